/*
 * Checks MainActivity's options menu item by item. Each test launches a fresh activity and picks
 * an item through the shadow by id. It then follows the intent the item starts, or the service and
 * lifecycle effects it leaves.
 */
package plus.nail.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

/** MainActivity's menu: about screen, playlist download page, exit, and the analytics session. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Kept so a test can move the same activity through pause, stop and destroy.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		Host.reset();
		controller = Host.launch();
		activity = controller.get();
	}

	/** Picks the menu item and returns the screen it asks for. */
	private Intent pick(int id) {
		shadowOf(activity).clickMenuItem(id);
		// Gives null when the item started no activity, so the calling test would then fail at
		// getComponent.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theMenuHasItsFiveItemsWithTheirIcons() {
		RoboMenu menu = new RoboMenu(activity);
		// A fresh RoboMenu is filled directly, so the count and the icons come from
		// onCreateOptionsMenu alone.
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(5, menu.size());
		for (int i = 0; i < menu.size(); i++) {
			assertNotNull(menu.getItem(i).getTitle().toString(), menu.getItem(i).getIcon());
		}
		assertEquals("Загрузить плейлисты", menu.findItem(7).getTitle().toString());
	}

	@Test
	public void aboutShowsTheNameAndWhatTheProgramOffers() {
		Intent intent = pick(6);
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		// The content frame's first child is the info layout's root. Its first two text views hold
		// the name and the first feature offered.
		ViewGroup screen = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Радио++", ((TextView) screen.getChildAt(0)).getText().toString());
		assertEquals("- Стандартный список радиостанций", ((TextView) screen.getChildAt(1)).getText().toString());
	}

	@Test
	public void downloadPageLoadsTheStationsSiteAndItsTextScrolls() {
		Intent intent = pick(7);
		assertEquals(DowloadActivity.class.getName(), intent.getComponent().getClassName());
		DowloadActivity page = Robolectric.buildActivity(DowloadActivity.class, intent).setup().get();
		assertEquals("http://station.example/site.html",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertTrue(((TextView) page.findViewById(R.id.textOut)).getMovementMethod() instanceof ScrollingMovementMethod);
	}

	@Test
	public void exitStopsTheServiceAndTheNextLaunchStartsItAgain() {
		assertEquals(MyService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
		// Item 4 must stop the service, close the shared cursor and finish the activity.
		shadowOf(activity).clickMenuItem(4);
		assertEquals(MyService.class.getName(),
				shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(MainActivity.cursor.isClosed());
		assertTrue(activity.isFinishing());
		// The old activity is destroyed before the relaunch, as after a real exit.
		controller.pause().stop().destroy();

		Host.launch();
		assertEquals(MyService.class.getName(),
				shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theAnalyticsSessionStartsAndEndsWithTheScreen() {
		controller.pause().stop();
		// Pausing and stopping without destroy must log exactly one session start and then one end
		// under the FlurryAgent tag.
		List<String> logs = ShadowLog.getLogsForTag("FlurryAgent").stream()
				.map(log -> log.msg).collect(Collectors.toList());
		assertEquals(List.of("session started: MainActivity", "session ended: MainActivity"), logs);
	}
}
