/*
 * Before each test, writes a three-entry .m3u file to external storage. The tests open it from the
 * third tab through the file dialog. They check the listed names and links, playback, reopening at
 * the next launch, and copying entries into the user list.
 */
package plus.nail.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The third tab: an .m3u playlist, played and copied into the user list. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	private File file;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		file = new File(Environment.getExternalStorageDirectory(), "радио.m3u");
		// The file has a Cyrillic name and is encoded as windows-1251. Its first title holds a
		// second comma, so the list must keep all the text after the comma that follows -1.
		Files.write(file.toPath(), ("#EXTM3U\n#EXTINF:-1,Первое, с запятой\nhttp://first.example/\n"
				+ "#EXTINF:-1,Второе\nhttp://second.example/\n#EXTINF:-1,Третье\nhttp://third.example/\n")
				.getBytes(Charset.forName("windows-1251")));
	}

	private static ListView playlist(MainActivity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listView3);
		// Runs the looper until the list has a row. The test that expects an empty list reads the
		// count directly instead.
		Host.waitFor(() -> list.getCount() > 0);
		return list;
	}

	/** Opens the playlist through the tab's button and the file dialog. */
	private MainActivity open() throws Exception {
		MainActivity activity = Host.launch().get();
		((TabHost) activity.findViewById(R.id.TabHost01)).setCurrentTab(2);
		// On the third tab the quality button serves as the open button.
		Button open = (Button) activity.findViewById(R.id.btnSpeed);
		assertEquals("Открыть", open.getText().toString());
		open.performClick();
		// The dialog starts at /sdcard, so openFolder climbs to / and walks down to the file's
		// folder. Files are listed without the trailing slash that folders get.
		ShadowAlertDialog folder = shadowOf(Host.openFolder(file.getParentFile()));
		folder.clickOnItem(Arrays.asList(folder.getItems()).indexOf(file.getName()));
		return activity;
	}

	@Test
	public void openShowsEachNameWithItsLinkAndReopensAtTheNextLaunch() throws Exception {
		ListView list = playlist(open());
		assertEquals(3, list.getCount());
		assertEquals("Первое, с запятой", Host.row(list, 0, "name"));
		assertEquals("http://first.example/", Host.row(list, 0, "caption"));
		assertEquals("Второе", Host.row(list, 1, "name"));
		assertEquals("http://second.example/", Host.row(list, 1, "caption"));
		assertEquals("Третье", Host.row(list, 2, "name"));
		assertEquals("http://third.example/", Host.row(list, 2, "caption"));

		// The next launch lists the same file again without going through the dialog.
		ListView reopened = playlist(Host.launch().get());
		assertEquals(3, reopened.getCount());
		assertEquals("http://third.example/", Host.row(reopened, 2, "caption"));
	}

	@Test
	public void aMissingOrEmptyFileGivesAnEmptyList() throws Exception {
		// A path with no file behind it, and a file of zero bytes, must each give an empty list.
		Host.app().getSharedPreferences("playlist", Context.MODE_PRIVATE).edit()
				.putString("m3u", new File(file.getParentFile(), "нет.m3u").getPath()).commit();
		ActivityController<MainActivity> missing = Host.launch();
		assertEquals(0, ((ListView) missing.get().findViewById(R.id.listView3)).getCount());
		missing.pause().stop().destroy();

		Files.write(file.toPath(), new byte[0]);
		Host.app().getSharedPreferences("playlist", Context.MODE_PRIVATE).edit()
				.putString("m3u", file.getPath()).commit();
		assertEquals(0, ((ListView) Host.launch().get().findViewById(R.id.listView3)).getCount());
	}

	@Test
	public void tappingAnEntryPlaysItsLink() throws Exception {
		ListView list = playlist(open());
		list.performItemClick(null, 1, 1);
		Host.idle();
		Host.assertPlaying("http://second.example/");
	}

	@Test
	public void addCopiesOneEntryAndAddAllCopiesEachOnce() throws Exception {
		MainActivity activity = open();
		ListView list = playlist(activity);
		final ListView user = (ListView) activity.findViewById(R.id.listView2);
		// The long click is consumed, and item 0 of its menu adds that one entry, here the third.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Добавлено в свой список", ShadowToast.getTextOfLatestToast());
		assertEquals(1, user.getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Item 1 adds every entry under a progress dialog, so the user list grows from 1 row to 4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		final Dialog progress = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> !progress.isShowing() && user.getCount() == 4);
		// Nothing is skipped as a duplicate: the single add comes first, then all three entries in
		// file order. The link check maps user row i to playlist row (i + 2) % 3, so i = 0 gives
		// 2, i = 1 gives 0 and i = 3 gives 2.
		String[] names = { "Третье", "Первое, с запятой", "Второе", "Третье" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], Host.column(user, i, "NAME"));
			assertEquals(Host.row(list, (i + 2) % 3, "caption"), Host.column(user, i, "LINK"));
		}
	}
}
