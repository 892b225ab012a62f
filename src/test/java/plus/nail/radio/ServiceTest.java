/*
 * Plays the user list's single station, inserted before each launch, and checks what MyService
 * does. It covers the foreground notification, pause and continue, and the status a new screen
 * receives. It also covers the settings dialog and its effect on retries, and reading the song
 * title from a served metadata reply. Players are steered through ShadowMediaPlayer's media info,
 * whose second value is the preparation delay in milliseconds.
 */
package plus.nail.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** MyService as MainActivity drives it: play, pause, status, settings, retries, song title. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	private static final String LINK = "http://stream.example/live";

	@Before
	public void setUp() {
		Host.reset();
		// In the fresh database this row gets _id 1, the id that play passes with position 0.
		new SQLiteAdapter(Host.app()).openToWrite().insert("Своё радио", LINK);
	}

	/** Taps the user list's only row. */
	private static void play(MainActivity activity) {
		((ListView) activity.findViewById(R.id.listView2)).performItemClick(null, 0, 1);
		// Runs the queued work so the stream is opened before the test checks it.
		Host.idle();
	}

	private static Button pause(MainActivity activity) {
		return (Button) activity.findViewById(R.id.contin_pause);
	}

	@Test
	public void playStartsInTheForegroundWithTheStationsNotification() {
		MainActivity activity = Host.launch().get();
		play(activity);
		Host.assertPlaying(LINK);
		Notification notification = shadowOf(Host.service).getLastForegroundNotification();
		assertEquals("Своё радио", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(LINK, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(pause(activity).isClickable());
		// START_STICKY asks the system to recreate the service after it is killed.
		assertEquals(Service.START_STICKY, Host.service.onStartCommand(null, 0, 4));
	}

	@Test
	public void pauseButtonTogglesPauseAndContinue() {
		MainActivity activity = Host.launch().get();
		play(activity);
		pause(activity).performClick();
		Host.idle();
		assertEquals("Продолжить", pause(activity).getText().toString());
		assertFalse(Host.service.isPlaying());
		pause(activity).performClick();
		Host.idle();
		assertEquals("Пауза", pause(activity).getText().toString());
		assertTrue(Host.service.isPlaying());
	}

	@Test
	public void aNewScreenGetsTheStatusOfLoadingPausedAndPlaying() {
		ShadowMediaPlayer.setMediaInfoProvider(
				dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 5000));
		ActivityController<MainActivity> first = Host.launch();
		play(first.get());
		first.pause().stop().destroy();
		ActivityController<MainActivity> loading = Host.launch();
		assertEquals(View.VISIBLE, loading.get().findViewById(R.id.progressBar1).getVisibility());
		assertFalse(pause(loading.get()).isClickable());

		// After 5 seconds of looper time the stream is prepared, and the next screen must see it
		// playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		loading.pause().stop().destroy();
		ActivityController<MainActivity> playing = Host.launch();
		assertEquals(View.INVISIBLE, playing.get().findViewById(R.id.progressBar1).getVisibility());
		assertTrue(pause(playing.get()).isClickable());
		assertEquals("Пауза", pause(playing.get()).getText().toString());

		pause(playing.get()).performClick();
		Host.idle();
		playing.pause().stop().destroy();
		// A paused stream must give "Продолжить" and leave the button on.
		MainActivity paused = Host.launch().get();
		assertEquals("Продолжить", pause(paused).getText().toString());
		assertTrue(pause(paused).isClickable());
	}

	@Test
	public void settingsAreShownSavedAndReadAtTheNextPlay() {
		MainActivity activity = Host.launch().get();
		shadowOf(activity).clickMenuItem(5);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView tvConnect = (TextView) dialog.findViewById(R.id.tvConnect);
		TextView tvSleep = (TextView) dialog.findViewById(R.id.tvSleep);
		// The dialog opens with 6 attempts and a 2 second delay before any setting is saved.
		assertEquals("Попытки подключений: 6", tvConnect.getText().toString());
		assertEquals("Задержка: 2 сек", tvSleep.getText().toString());
		assertEquals(6, ((SeekBar) dialog.findViewById(R.id.seekBar1)).getProgress());

		((SeekBar) dialog.findViewById(R.id.seekBar1)).setProgress(3);
		((SeekBar) dialog.findViewById(R.id.seekBar2)).setProgress(1);
		((SeekBar) dialog.findViewById(R.id.SeekBar3)).setProgress(4);
		// Moving a bar updates its label at once, and the volume bar sets the music stream's
		// volume as it moves.
		assertEquals("Попытки подключений: 3", tvConnect.getText().toString());
		assertEquals("Задержка: 1 сек", tvSleep.getText().toString());
		assertEquals("Громкость: 4 ", ((TextView) dialog.findViewById(R.id.TextView3)).getText().toString());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		play(activity);
		// The next play reads the saved settings: 3 attempts, and a 1 second delay kept as 1000
		// ms.
		assertEquals(3, MyService.count);
		assertEquals(1000, MyService.inTime);
		// A stream that ends is tried again after the delay, and the main thread runs on meanwhile.
		int opened = Host.opened.size();
		Host.service.onCompletion(Host.service.mediaPlayer);
		// Nothing is opened at the call itself; idling exactly the 1000 ms delay opens one more
		// stream.
		assertEquals(opened, Host.opened.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(opened + 1, Host.opened.size());
	}

	@Test
	public void failuresAreRetriedUpToTheSettingAndAPlayStartsTheCountAgain() {
		Host.app().getSharedPreferences("connect", Context.MODE_PRIVATE).edit()
				.putInt("fail", 2).putInt("sleep", 0).commit();
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every player created, the service's own included, is recorded in order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The stream never prepares, and each player fails until no new one is made.
		ShadowMediaPlayer.setMediaInfoProvider(
				dataSource -> new ShadowMediaPlayer.MediaInfo(1000, -1));
		MainActivity activity = Host.launch().get();
		play(activity);
		// A press while the retry loads does not start the unprepared player.
		players.get(1).invokeErrorListener(1, -1004);
		Host.idle();
		pause(activity).performClick();
		Host.idle();
		assertFalse(Host.service.isPlaying());
		int made;
		do {
			made = players.size();
			players.get(made - 1).invokeErrorListener(1, -1004);
			Host.idle();
		} while (players.size() > made);
		// The service's first player, then the first try and two retries.
		assertEquals(1 + 3, players.size());
		// After the last retry fails, the error's two codes are shown and the pause button is
		// turned back on.
		assertEquals("Ошибка: 1 , -1004", ShadowToast.getTextOfLatestToast());
		assertTrue(pause(activity).isClickable());

		// Now the stream plays, and ends after each second of play.
		ShadowMediaPlayer.setMediaInfoProvider(
				dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		play(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		// 5500 ms holds five completions of one second each, and with no delay each one makes a
		// new player. That gives 1 for the service, 3 failed, 1 for the new play and 5 more, 10 in
		// all.
		assertEquals(1 + 3 + 1 + 5, players.size());
		assertTrue(Host.service.isPlaying());
	}

	@Test
	public void songTitleIsTheTextBetweenTheFirstQuotes() throws Exception {
		Host.launch();
		// The title is the reply's text between the first pair of quotes, and a reply without
		// quotes gives the empty string.
		HttpServer title = Host.serve("/meta", 200, "StreamTitle='Кино - Группа крови';Url='x';".getBytes("utf-8"));
		HttpServer none = Host.serve("/meta", 200, "S404 no title".getBytes("utf-8"));
		try {
			assertEquals("Кино - Группа крови", songName(title));
			assertEquals("", songName(none));
		} finally {
			title.stop(0);
			none.stop(0);
		}
		// With the server stopped the request fails, and the method gives null.
		assertNull(songName(title));
	}

	private static String songName(HttpServer server) {
		Host.app().getSharedPreferences("connect", Context.MODE_PRIVATE).edit()
				.putString("metadata", Host.address(server) + "/meta?surl=").commit();
		return Host.service.getSongNameUrl(LINK);
	}
}
