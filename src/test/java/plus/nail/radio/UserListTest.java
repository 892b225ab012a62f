/*
 * Drives the second tab of MainActivity: stations are added with the button that this tab labels
 * "Добавить", then changed or removed through the menu a long press opens, and finally written to
 * an M3U file. Each test starts with Host.reset and a fresh launch switched to tab 1. fill runs
 * Host.idle after each write, so the list and toasts are read only after the queued work has run.
 */
package plus.nail.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The second tab: the user list in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class UserListTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		Host.reset();
		controller = Host.launch();
		activity = controller.get();
		((TabHost) activity.findViewById(R.id.TabHost01)).setCurrentTab(1);
		list = (ListView) activity.findViewById(R.id.listView2);
	}

	/** Fills the dialog's two fields and presses its button that writes. */
	private static void fill(AlertDialog dialog, String name, String link) {
		((EditText) dialog.findViewById(R.id.edName)).setText(name);
		((EditText) dialog.findViewById(R.id.edLink)).setText(link);
		// The negative button is the one that writes; Host.idle then lets the list and any toast
		// catch up before a test reads them.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
	}

	private void add(String name, String link) {
		activity.findViewById(R.id.btnSpeed).performClick();
		fill(ShadowAlertDialog.getLatestAlertDialog(), name, link);
	}

	/** Long-presses a row and picks an item of its menu. */
	private void longPress(int position, int item) {
		// Consumed, so the press does not also play the row.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position,
				list.getItemIdAtPosition(position)));
		// The menu is the latest dialog, so this must come straight after the long press; item 0
		// edits, 1 deletes the row, 2 deletes all, 3 saves all.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private void addThree() {
		add("Один", "http://one.example/");
		add("Два", "http://two.example/");
		add("Три", "http://three.example/");
	}

	@Test
	public void addInsertsOnlyWithBothFields() {
		assertEquals("Добавить", ((Button) activity.findViewById(R.id.btnSpeed)).getText().toString());
		add("Своё радио", "http://own.example/live");
		assertEquals(1, list.getCount());
		assertEquals("Своё радио", Host.column(list, 0, "NAME"));
		assertEquals("http://own.example/live", Host.column(list, 0, "LINK"));

		// An empty link is refused: the toast appears, and its trailing space must match exactly,
		// and no second row is added.
		add("Без ссылки", "");
		assertEquals("Заполните все поля! ", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
	}

	@Test
	public void tappingARowPlaysItsLink() {
		add("Своё радио", "http://own.example/live");
		list.performItemClick(null, 0, list.getItemIdAtPosition(0));
		Host.idle();
		Host.assertPlaying("http://own.example/live");
	}

	@Test
	public void editWritesThePressedRowOnly() {
		addThree();
		// Item 0 on row 1 opens an edit dialog prefilled with that row's name and link; saving
		// must leave rows 0 and 2 as they were.
		longPress(1, 0);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Два", ((EditText) edit.findViewById(R.id.edName)).getText().toString());
		assertEquals("http://two.example/", ((EditText) edit.findViewById(R.id.edLink)).getText().toString());
		fill(edit, "Два новое", "http://two.example/new");
		assertEquals("Один", Host.column(list, 0, "NAME"));
		assertEquals("Два новое", Host.column(list, 1, "NAME"));
		assertEquals("http://two.example/new", Host.column(list, 1, "LINK"));
		assertEquals("Три", Host.column(list, 2, "NAME"));

		longPress(2, 0);
		// An empty name is refused when editing, just as an empty link is when adding, and row 2
		// keeps its old name.
		fill(ShadowAlertDialog.getLatestAlertDialog(), "", "http://three.example/");
		assertEquals("Заполните все поля! ", ShadowToast.getTextOfLatestToast());
		assertEquals("Три", Host.column(list, 2, "NAME"));
	}

	@Test
	public void deleteRemovesThePressedRowAndDeleteAllEmptiesTheList() {
		addThree();
		longPress(1, 1);
		assertEquals(2, list.getCount());
		assertEquals("Один", Host.column(list, 0, "NAME"));
		assertEquals("Три", Host.column(list, 1, "NAME"));
		// The empty-list view stays hidden while rows remain and shows once delete-all has run.
		assertFalse(activity.findViewById(R.id.empty2).getVisibility() == View.VISIBLE);

		longPress(0, 2);
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty2).getVisibility());
	}

	@Test
	public void saveAllWritesAnM3uThatReadsBackAndTheListSurvivesARestart() throws Exception {
		addThree();
		File folder = Environment.getExternalStorageDirectory();
		longPress(0, 3);
		AlertDialog save = Host.openFolder(folder);
		((EditText) shadowOf(save).getView()).setText("мой");
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();

		File file = new File(folder, "мой.m3u");
		// Each row i becomes "#EXTINF:i,name" followed by its link, so Два on row 1 gives
		// "#EXTINF:1,Два". The file is decoded as windows-1251, the charset its Cyrillic names are
		// written in.
		assertEquals("#EXTM3U\n#EXTINF:0,Один\nhttp://one.example/\n#EXTINF:1,Два\nhttp://two.example/\n"
				+ "#EXTINF:2,Три\nhttp://three.example/\n",
				new String(Files.readAllBytes(file.toPath()), Charset.forName("windows-1251")));
		// Reading the file back fills the third list in the same order, with names under "name"
		// and links under "caption".
		activity.getPlaylistm3u(file.getPath());
		final ListView playlist = (ListView) activity.findViewById(R.id.listView3);
		Host.waitFor(() -> playlist.getCount() == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(Host.column(list, i, "NAME"), Host.row(playlist, i, "name"));
			assertEquals(Host.column(list, i, "LINK"), Host.row(playlist, i, "caption"));
		}

		// After a full destroy, a new activity still shows three rows, and its adapter items are
		// Cursors. So the list is read from the database, not held by the old activity.
		controller.pause().stop().destroy();
		ListView restarted = (ListView) Host.launch().get().findViewById(R.id.listView2);
		assertEquals(3, restarted.getCount());
		assertTrue(restarted.getAdapter().getItem(2) instanceof Cursor);
	}
}
