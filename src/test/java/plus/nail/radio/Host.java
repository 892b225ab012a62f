package plus.nail.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the host's part of a run, as NOTES.md tells: creates MyService and lets bindService reach
 * it, launches MainActivity, runs the main looper, and serves HTTP replies on this machine.
 */
class Host {
	static MyService service;
	/** The streams that the player was asked to open, oldest first. */
	static final List<DataSource> opened = new ArrayList<DataSource>();

	/** Clears what the app keeps in statics, so each run starts as a new process would. */
	static void reset() {
		MainActivity.tabId = 0;
		MainActivity.flag_bind = false;
		MainActivity.item_id = -1;
		MyService.attempt = 1;
		opened.clear();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
			opened.add(dataSource);
			return new ShadowMediaPlayer.MediaInfo(3600000, 0);
		});
		service = null;
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A launch after the first: no first-run download. */
	static ActivityController<MainActivity> launch() {
		app().getSharedPreferences("firstRun", Context.MODE_PRIVATE).edit()
				.putBoolean("firstRun", false).commit();
		return start();
	}

	/** Starts MainActivity as a user would, with MyService created once and bound. */
	static ActivityController<MainActivity> start() {
		if (service == null) {
			ServiceController<MyService> controller = Robolectric
					.buildService(MyService.class).create();
			service = controller.get();
			shadowOf(app()).setComponentNameAndServiceForBindService(
					new ComponentName(app(), MyService.class),
					service.onBind(new Intent(app(), MyService.class)));
		}
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	/** The value under key in the list's row at position, as the lists built from maps hold it. */
	static String row(ListView list, int position, String key) {
		return (String) ((Map<?, ?>) list.getItemAtPosition(position)).get(key);
	}

	/** The column's value in the user list's row at position, which is a cursor. */
	static String column(ListView list, int position, String name) {
		Cursor row = (Cursor) list.getItemAtPosition(position);
		return row.getString(row.getColumnIndex(name));
	}

	/** Fails unless the service plays link. */
	static void assertPlaying(String link) {
		assertEquals(DataSource.toDataSource(app(), Uri.parse(link)),
				opened.get(opened.size() - 1));
		assertTrue(service.isPlaying());
	}

	/**
	 * In the file dialog that is showing, goes from "/sdcard" up to "/" and down into folder, as a
	 * user would; returns the dialog that lists folder.
	 */
	static AlertDialog openFolder(File folder) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		for (String name : folder.getAbsolutePath().substring(1).split("/")) {
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(name + "/"));
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work that other threads post. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Serves one reply at path on the loopback address; returns the server. */
	static HttpServer serve(String path, int status, byte[] body) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String address(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
