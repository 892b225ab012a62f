/*
 * Runs the app against a local HTTP copy of the catalogue and prints its screen instead of
 * asserting anything. The catalogue address goes into the "connect" preferences before
 * MainActivity starts. Once the station list has rows, the tabs, every row and the quality button
 * are printed. The first row is then clicked, and the service, the progress bar and the pause
 * button are reported.
 */
package plus.nail.radio;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: `mvn -q test -Dtest=Start` serves stubs/radio.xml on this machine, points
 * the catalogue setting at it, launches the app as on its first run, plays the first station and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Host.reset();
		// The path is relative, so the run must start in the folder that holds stubs.
		HttpServer server = Host.serve("/radio.xml", 200,
				Files.readAllBytes(Paths.get("stubs", "radio.xml")));
		try {
			// commit() writes at once, so the setting is already stored when the activity starts.
			Host.app().getSharedPreferences("connect", Context.MODE_PRIVATE).edit()
					.putString("catalogue", Host.address(server) + "/radio.xml").commit();
			final MainActivity activity = Host.start().get();
			final ListView list = (ListView) activity.findViewById(R.id.listView1);
			// Blocks until the list has at least one row, so the printing below never reads an
			// empty list.
			Host.waitFor(() -> list.getCount() > 0);

			TabHost tabHost = (TabHost) activity.findViewById(R.id.TabHost01);
			StringBuilder tabs = new StringBuilder();
			for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
				// The current tab is bracketed: with tabs A, B and C and the first current, the
				// line reads " [A]  B   C ".
				tabs.append(i == tabHost.getCurrentTab() ? " [" : "  ")
						.append(((TextView) tabHost.getTabWidget().getChildTabViewAt(i)
								.findViewById(android.R.id.title)).getText())
						.append(i == tabHost.getCurrentTab() ? "]" : " ");
			}
			System.out.println("Вкладки:" + tabs);
			for (int i = 0; i < list.getCount(); i++) {
				Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
				System.out.println("  " + row.get("name") + " — " + row.get("caption"));
			}
			Button btnSpeed = (Button) activity.findViewById(R.id.btnSpeed);
			Button pause = (Button) activity.findViewById(R.id.contin_pause);
			System.out.println("Качество: " + btnSpeed.getText());

			// Clicks position 0 with no view and id 0; idle lets the queued work run before the
			// service and views are read.
			list.performItemClick(null, 0, 0);
			Host.idle();
			System.out.println("Играет: " + Host.service.isPlaying() + ", загрузка: "
					+ (activity.findViewById(R.id.progressBar1).getVisibility() == View.VISIBLE)
					+ ", кнопка «" + pause.getText() + "» нажимается: " + pause.isClickable());
		} finally {
			// This sits in finally, so the server stops even when the wait or a cast throws.
			server.stop(0);
		}
	}
}
