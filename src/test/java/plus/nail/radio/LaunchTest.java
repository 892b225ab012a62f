/*
 * Launches MainActivity once with a saved quality. It checks the three tabs, the quality button's
 * text, and that binding reached the service.
 */
package plus.nail.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void launchShowsThreeTabsSavedQualityAndBindsTheService() {
		// A stored click of 3 is what the button shows as "Высокое".
		Host.app().getSharedPreferences("speed", Context.MODE_PRIVATE).edit()
				.putInt("click", 3).commit();
		MainActivity activity = Host.launch().get();

		TabHost tabHost = (TabHost) activity.findViewById(R.id.TabHost01);
		// The count comes from the framework's TabHost, which runs because the RealTabHost shadows
		// add nothing of their own.
		assertEquals(3, tabHost.getTabWidget().getTabCount());
		assertEquals("Высокое", ((Button) activity.findViewById(R.id.btnSpeed)).getText().toString());
		// onServiceConnected asked for the status; the service, playing nothing, left the pause
		// button off and the progress bar hidden.
		assertNotNull(Host.service.replyTo);
		assertFalse(activity.findViewById(R.id.contin_pause).isClickable());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
	}
}
