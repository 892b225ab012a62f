package plus.nail.radio;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep the specs in a list and add no indicator to
 * the TabWidget, where MainActivity.createTable reads them. These shadows add no method of their
 * own, so the framework's TabHost runs as on a device. robolectric.properties names both.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
