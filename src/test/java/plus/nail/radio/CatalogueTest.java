/*
 * Drives MainActivity's first tab against a catalogue served on the loopback address. Each test
 * points the "connect" preferences at a Host server, launches the activity, and then picks the
 * update item or taps rows. It checks the list, the dialogs and the stream the service opened.
 * Host.reset runs before each test, and every server started is kept so tearDown can stop it.
 */
package plus.nail.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The first tab: the catalogue's download and cache, the quality choice and playing a station. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	@Before
	public void setUp() {
		Host.reset();
	}

	@After
	public void tearDown() {
		for (HttpServer server : servers) {
			// stop(0) closes the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	/** Points the catalogue setting at a local server that gives this reply. */
	private void catalogue(int status, byte[] body) throws Exception {
		HttpServer server = Host.serve("/radio.xml", status, body);
		servers.add(server);
		// commit writes before it returns, so the activity launched or updated next reads this
		// address.
		Host.app().getSharedPreferences("connect", Context.MODE_PRIVATE).edit()
				.putString("catalogue", Host.address(server) + "/radio.xml").commit();
	}

	private static byte[] sample() throws Exception {
		// The sample is read from the stubs folder under the working directory, and the tests
		// expect it to give three stations.
		return Files.readAllBytes(Paths.get("stubs", "radio.xml"));
	}

	private static ListView list(MainActivity activity) {
		return (ListView) activity.findViewById(R.id.listView1);
	}

	/** Picks "Обновить" and waits for its progress dialog to close. */
	private static void update(MainActivity activity) throws Exception {
		shadowOf(activity).clickMenuItem(3);
		// Taken right after the click, the latest dialog is the update's progress dialog. The
		// download is posted from another thread, so waitFor keeps running the looper until that
		// dialog stops showing.
		final Dialog progress = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !progress.isShowing());
	}

	@Test
	public void firstLaunchDownloadsTheCatalogueAndTheNextShowsItsCache() throws Exception {
		catalogue(200, sample());
		// start, unlike launch, leaves the firstRun flag unset, so this is the run that downloads.
		ActivityController<MainActivity> first = Host.start();
		final ListView list = list(first.get());
		Host.waitFor(() -> list.getCount() == 3);
		assertEquals("Второе тестовое", Host.row(list, 1, "name"));
		assertEquals("Рок", Host.row(list, 1, "caption"));
		// The first run also shows a message dialog whose text starts with "Радио++ Beta 4".
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
				&& shadowOf((AlertDialog) dialog).getMessage().toString().startsWith("Радио++ Beta 4")));
		first.pause().stop().destroy();

		// With the server down, the second start can only fill the list from what the first one
		// saved.
		servers.get(0).stop(0);
		ListView cached = list(Host.start().get());
		assertEquals(3, cached.getCount());
		assertEquals("Третье тестовое", Host.row(cached, 2, "name"));
		assertEquals("Новости и разговоры", Host.row(cached, 2, "caption"));
	}

	@Test
	public void failedDownloadKeepsTheListAndClosesTheDialog() throws Exception {
		MainActivity activity = Host.launch().get();
		catalogue(200, sample());
		update(activity);
		assertEquals(3, list(activity).getCount());

		// A 500 reply, and then a body that is not the catalogue, must each leave the three loaded
		// rows in place. update returning shows that the progress dialog closed too.
		catalogue(500, "down".getBytes());
		update(activity);
		assertEquals(3, list(activity).getCount());
		catalogue(200, "<html>no catalogue".getBytes());
		update(activity);
		assertEquals(3, list(activity).getCount());
		assertEquals("Первое тестовое", Host.row(list(activity), 0, "name"));
	}

	@Test
	public void offlineUpdateOnlyShowsTheToast() {
		MainActivity activity = Host.launch().get();
		Dialog before = ShadowDialog.getLatestDialog();
		shadowOf((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(3);
		assertEquals("Подключитесь к интернету.. ", ShadowToast.getTextOfLatestToast());
		// No new dialog means the offline check stopped the update before any progress dialog
		// appeared.
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void qualityIsSavedAndPicksTheLinkThatIsPlayed() throws Exception {
		catalogue(200, sample());
		ActivityController<MainActivity> controller = Host.launch();
		MainActivity activity = controller.get();
		update(activity);
		Button btnSpeed = (Button) activity.findViewById(R.id.btnSpeed);
		assertEquals("Низкое", btnSpeed.getText().toString());
		// With the default quality "Низкое", row 0 plays its 64 link. After item 0 of the quality
		// dialog sets "Высокое", row 1 plays its 128 link.
		list(activity).performItemClick(null, 0, 0);
		Host.idle();
		Host.assertPlaying("http://stream.example/first-64");

		btnSpeed.performClick();
		AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Качество", shadowOf(quality).getTitle().toString());
		shadowOf(quality).clickOnItem(0);
		assertEquals("Высокое", btnSpeed.getText().toString());
		list(activity).performItemClick(null, 1, 1);
		Host.idle();
		Host.assertPlaying("http://stream.example/second-128");

		controller.pause().stop().destroy();
		// A fresh launch restores the choice, so it was saved and not only held by the destroyed
		// activity.
		Button restored = (Button) Host.launch().get().findViewById(R.id.btnSpeed);
		assertEquals("Высокое", restored.getText().toString());
	}

	@Test
	public void playingShowsTheBarWhileLoadingThenEnablesPause() throws Exception {
		catalogue(200, sample());
		MainActivity activity = Host.launch().get();
		update(activity);
		View bar = activity.findViewById(R.id.progressBar1);
		View pause = activity.findViewById(R.id.contin_pause);
		list(activity).performItemClick(null, 2, 2);
		// Right after the tap, and before the looper runs anything, the pause button is off.
		assertFalse(pause.isClickable());
		// The service's reply 3 comes first, then the player's prepare, then reply 0.
		shadowOf(Looper.getMainLooper()).runOneTask();
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, bar.getVisibility());
		Host.idle();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertTrue(pause.isClickable());
		Host.assertPlaying("http://stream.example/third-64");
	}
}
