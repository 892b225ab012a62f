/*
 * Plays a network stream with a Vitamio MediaPlayer inside a bound service and reports its state
 * to the client through Messenger replies. Clients bind through onBind and send codes that
 * IncomingHandler dispatches: 2 carries url, names and captions and calls initializePlayer, 1
 * toggles pause, and 3 to 5 query state. Each incoming message overwrites replyTo, and all replies
 * go there. initializePlayer rebuilds the player and prepares it asynchronously, and onPrepared
 * moves the service to the foreground and starts playback. When a stream completes, onCompletion
 * schedules delayed reconnects on the retry handler, counted by the static attempt field. A Wi-Fi
 * lock is held from onCreate to onDestroy.
 */
package plus.nail.radio;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.Vitamio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyService extends Service implements OnPreparedListener,
		OnErrorListener, OnBufferingUpdateListener, OnCompletionListener {
	private String name;
	private String caption;
	/**
	 * Stream URL from message 2, reused by every reconnect in onCompletion.
	 */
	private String link;
	private String names = "";
	/**
	 * Reconnect limit; static, and overwritten from the "fail" preference (default 6) on each
	 * initializePlayer call.
	 */
	static int count = 6;
	/**
	 * Number of the next reconnect, starting at 1; reset on a successful start or once the limit
	 * is passed.
	 */
	static int attempt = 1;
	/**
	 * Reconnect delay in milliseconds; initializePlayer sets it to the "sleep" preference times
	 * 1000, so the default 2 gives 2000.
	 */
	static int inTime = 2000;// 2cek = 2000, 3cek = 3000
	WifiLock wifiLock;
	MediaPlayer mediaPlayer = null;
	/**
	 * Its binder is what onBind returns, so every client message reaches
	 * IncomingHandler.handleMessage.
	 */
	final Messenger inMessenger = new Messenger(new IncomingHandler());
	/** Runs the delayed reconnects; a pending one is dropped when the service is destroyed. */
	final Handler retry = new Handler();
	Messenger mService = inMessenger;
	/**
	 * Messenger of the sender of the latest incoming message.
	 */
	Messenger replyTo;
	/**
	 * True from initializePlayer until the player starts or reports an error; message 3 replies 3
	 * while it is true, otherwise 4.
	 */
	boolean flag_dowloads = false;
	/**
	 * Set only when message 1 pauses the player; it lets a later message 1 resume, and makes
	 * message 4 reply 1. A new stream clears it.
	 */
	boolean flag_button_contin_paus = false;

	@Override
	public IBinder onBind(Intent intent) {
		return inMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		Log.d("MyService", "onCreate()");
		// Vitamio is initialized before the first MediaPlayer is constructed below.
		if (!Vitamio.isInitialized(this)) {
			Vitamio.initialize(this);
		}
		mediaPlayer = new MediaPlayer(this);
		// Held until onDestroy so Wi-Fi stays on while streaming.
		wifiLock = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
		wifiLock.acquire();
		// Lets blocking work such as the HTTP request in getSongNameUrl run on the calling thread
		// without a StrictMode violation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("MyService", "onStartCommand()");
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d("MyService", "onDestroy()");
		wifiLock.release();
		// Drops a pending reconnect so it cannot call initializePlayer after the player is
		// released.
		retry.removeCallbacksAndMessages(null);
		stopMediaPlayer();
	}

	private void sendActivity(int what) {
		Message m = Message.obtain(null, what);
		try {
			// replyTo is null until a client has sent at least one message, so calling this before
			// that throws.
			replyTo.send(m);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns the text between the first pair of single quotes in the reply, "" when it contains
	 * S404, or null if the request fails or the reply holds no quoted title.
	 */
	public String getSongNameUrl(String urlStream) {
		String nameSong = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// The stream URL is appended as is to the "metadata" preference.
		String metadata = getSharedPreferences("connect", Activity.MODE_PRIVATE)
				.getString("metadata", "http://yp.shoutcast.com/Metadata_Info1.php?surl=");
		HttpGet httpget = new HttpGet(metadata + urlStream);
		Log.d("html", "ulr: " + metadata
				+ urlStream);
		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity ht = response.getEntity();

			BufferedHttpEntity buf = new BufferedHttpEntity(ht);

			InputStream is = buf.getContent();

			BufferedReader r = new BufferedReader(new InputStreamReader(is,
					"utf-8"));

			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				// Each line gets "\n", so even a one-line reply ends with a newline.
				total.append(line + "\n");
			}
			if (total.indexOf("S404") == -1) {
				// Example: for "x='Song'y\n" this first delete leaves "Song'y\n", the next keeps
				// "Song'", and the substring returns "Song".
				total = total.delete(0, total.indexOf("'") + 1);
				total = total
						.delete(total.indexOf("'") + 1, total.length());
				Log.d("html", "" + total.toString());
				Log.d("html", "" + total.toString());
				nameSong = total.substring(0, total.indexOf("'"));
			} else
				nameSong = "";
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (IndexOutOfBoundsException e1) {
			// A reply with no quoted title.
			e1.printStackTrace();
		}
		return nameSong;
	}

	public void initializePlayer(String streamUrl) throws IOException {
		Log.d("MyService", "initializePlayer()");
		// Both settings are reread on every call, so changes apply from the next connect or
		// reconnect.
		count = getSharedPreferences("connect",
				Activity.MODE_PRIVATE).getInt("fail", 6);
		Log.d("Dialog", "count = " + count);
		inTime = getSharedPreferences("connect",
				Activity.MODE_PRIVATE).getInt("sleep", 2)
				* 1000;
		Log.d("Dialog", "inTime = " + inTime);
		// Tells the client that loading began; replyTo must already be set.
		sendActivity(3);
		stopForeground(true);
		flag_button_contin_paus = false;
		// The old player is released and a new one built, so listeners are attached again below.
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer(this);
		flag_dowloads = true;
		mediaPlayer.setWakeMode(getApplicationContext(),
				PowerManager.PARTIAL_WAKE_LOCK);

		// 3 * 1024 = 3072 bytes.
		mediaPlayer.setBufferSize(3 * 1024);
		try {
			// A bad URL is logged and reported through onError; the player is not prepared.
			mediaPlayer.setDataSource(getApplicationContext(),
					Uri.parse(streamUrl));
		} catch (Exception e) {
			Log.e("MediaPlayerService", "error setting data source");
			onError(mediaPlayer, 1, 0);
			return;
		}
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);

		// Returns at once; onPrepared or onError follows when preparation ends.
		mediaPlayer.prepareAsync();
	}

	public boolean isPlaying() {
		Log.d("MyService", "isPlaying()");
		if (mediaPlayer == null)
			Log.d("MyService", "isPlaying() null");
		else
			Log.d("MyService", "isPlaying() no null");

		return mediaPlayer.isPlaying();
	}

	public void pauseMediaPlayer() {
		Log.d("MyService", " pauseMediaPlayer()");

		mediaPlayer.pause();
	}

	public void continium() {
		Log.d("MyService", " continium()");
		mediaPlayer.start();
	}

	public void startPlayer() {
		Log.d("MyService", "startPlayer()");
		// The station name is the ticker and title, the caption the text; tapping opens
		// MainActivity. The fixed id 1 replaces any earlier notification.
		Notification notification = new Notification(
				android.R.drawable.ic_media_play, name,
				System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, MainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, name, caption, pendingIntent);
		startForeground(1, notification);
		Log.d("MyService", "startPlayer()");
		// Playback starts after entering the foreground; code 0 then tells the client loading is
		// over.
		mediaPlayer.start();
		flag_dowloads = false;
		
		Message m = Message.obtain(null, 0);
		try {
			replyTo.send(m);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void stopMediaPlayer() {
		Log.d("MyService", "stopMediaPlayer()");
		mediaPlayer.release();
		stopForeground(true);
	}

	public void resetMediaPlayer() {
		Log.d("MyService", "resetMediaPlayer()");
		mediaPlayer.reset();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d("MyService", "onPrepared");
		startPlayer();
		// A successful start ends a reconnect series, so the next completion counts from 1 again.
		attempt = 1;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d("MyService", "onError what= " + what + "  extra= " + extra);
		// Sends the same code 0 as a successful start, then clears the loading state and shows the
		// codes in a toast.
		Message m = Message.obtain(null, 0);
		try {
			replyTo.send(m);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		flag_dowloads = false;
		stopForeground(true);
		Toast.makeText(getApplicationContext(), "Ошибка: " + what + " , "
				+ extra, Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each reconnect runs initializePlayer and prepareAsync again; if that stream completes
		// too, this method runs again, so attempts follow one another inTime apart.
		Log.d("Dialog", "Задержка = " + inTime);
		// Retries after the configured delay without blocking the main thread.
		retry.postDelayed(new Runnable() {
			public void run() {
				Log.d("Dialog", "Количество попыток = " + count);
				// With count = 6 there are up to six reconnects; the seventh completion resets attempt
				// and stops retrying.
				if (attempt <= count) {
					Log.d("Dialog", "Номер попытки = " + attempt);
					try {
						initializePlayer(link);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Counted right after initializePlayer returns, before the asynchronous
					// prepare succeeds or fails.
					attempt++;
				} else
					attempt = 1;
			}
		}, inTime);

		Log.d("MyService", "onCompletion() ");
	}

	/**
	 * Runs on the thread the service was created on; codes outside 1 to 5 are ignored, but they
	 * still update replyTo.
	 */
	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			replyTo = msg.replyTo;
			switch (msg.what) {
			// Toggles play and pause and reports the new state: 1 after pausing, 2 before
			// resuming. Only a player that the user paused is resumed, never one still loading.
			case 1:
				// cостояние play
				if (isPlaying()) {
					pauseMediaPlayer();
					Message m = Message.obtain(null, 1);
					try {
						replyTo.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					flag_button_contin_paus = true;
				} else if (flag_button_contin_paus) {
					Message m = Message.obtain(null, 2);
					try {
						replyTo.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					continium();
					flag_button_contin_paus = false;
				}
				break;
			// Stores the station fields from the bundle, then loads the new stream; absent keys
			// give null.
			case 2:
				Bundle data = msg.getData();
				link = data.getString("url");
				name = data.getString("names");
				caption = data.getString("captions");
				try {
					initializePlayer(link);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				break;
			case 3:
				if (flag_dowloads) {
					Message m = Message.obtain(null, 3);
					try {
						replyTo.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					Message m = Message.obtain(null, 4);
					try {
						replyTo.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			// Replies with the codes case 1 sends: 1 when the user has paused, otherwise 2.
			case 4:
				if (flag_button_contin_paus) {
					Message m = Message.obtain(null, 1);
					try {
						replyTo.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					Message m = Message.obtain(null, 2);
					try {
						replyTo.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			// Replies 5 only while playing; otherwise the client gets no reply.
			case 5:
				// запрос на status playe
				if (isPlaying()) {
					Message m = Message.obtain(null, 5);
					try {
						replyTo.send(m);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			}

		}
	}

}
