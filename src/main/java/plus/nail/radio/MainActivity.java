/*
 * Runs the main screen of a radio player with three tabs. Each tab lists stations from a different
 * source: an XML catalogue cached in preferences, a SQLite user list, or an .m3u playlist file.
 * Tapping a row sends a play request to the bound MyService over a Messenger. The service answers
 * through mMessenger, whose handler changes the pause button's label and clickability and the
 * progress bar. Static fields (cursor, mySQLiteAdapter, item_id, flag_bind, tabId) carry state
 * between callbacks: tabId decides what btnSpeed does, and cursor with item_id carries the
 * long-pressed user row into the edit and delete actions.
 */
package plus.nail.radio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import plus.nail.radio.OpenFileDialog.OnFileSelectedListener;
import plus.nail.radio.SaveFileDialog.OnNewFileSelectedListener;

@SuppressLint("ResourceAsColor")
public class MainActivity extends Activity {
	/**
	 * Null until onServiceConnected and again after a disconnect. sendService and all three list
	 * click handlers send through it.
	 */
	private Messenger mService = null;
	/**
	 * On connect, the binder is wrapped in a Messenger and codes 3, 4 and 5 are sent in that
	 * order. The pause button is disabled just before 5 and becomes clickable again when the
	 * handler gets reply 0, 1 or 5.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = new Messenger(service);
			sendService(3);
			sendService(4);
			contin_pause.setClickable(false);
			sendService(5);

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;

		}
	};
	/**
	 * Static so the static updateList can requery it. The user-list long-press replaces it with
	 * the object its adapter returns for the pressed position, and dialogEdit reads NAME and LINK
	 * from it.
	 */
	static Cursor cursor;
	static SQLiteAdapter mySQLiteAdapter;
	/**
	 * Stays -1 until a user-list row is long-pressed. That row's _id is then passed to delete_byID
	 * and edit_byID.
	 */
	static int item_id = -1;
	/**
	 * Becomes true after the first startService in onStart, so later onStart calls only bind. The
	 * exit menu item resets it so the next start launches the service again.
	 */
	static boolean flag_bind = false;
	/**
	 * Index of the selected tab. Being static, it survives recreation of the activity: createTable
	 * reselects it and onClick_speed branches on it.
	 */
	static byte tabId = 0;
	/**
	 * Quality code, where 1 means low and 3 means high. It holds 2 until sgSpeed(0) loads the
	 * saved value. While it is 2, neither case in ListView1's click handler matches, so the url
	 * sent is empty.
	 */
	int quality = 2;
	SimpleCursorAdapter adapter;
	Button contin_pause;
	Button btnSpeed;
	ListView ListView1;
	ListView ListView2;
	ListView ListView3;
	ProgressBar pb1;
	/**
	 * name, caption, linkGood and linkLow are parallel arrays of equal length, indexed by
	 * ListView1 position. getArray fills them from preferences and parseList fills them from the
	 * downloaded XML.
	 */
	String name[];
	String caption[];
	String linkGood[];
	String linkLow[];
	TabHost tabHost;

	/**
	 * Reply codes from the service. 0 enables the button and hides the bar. 1 enables the button
	 * and shows the continue label. 2 shows the pause label. 3 shows the bar, 4 hides it, and 5
	 * only enables the button. The Handler is built during construction on the main thread, so
	 * these UI changes run there.
	 */
	private Messenger mMessenger = new Messenger(new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				contin_pause.setClickable(true);
				pb1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				contin_pause.setClickable(true);
				contin_pause.setText("Продолжить");
				break;
			case 2:
				contin_pause.setText("Пауза");
				break;
			case 3:
				pb1.setVisibility(View.VISIBLE);
				break;
			case 4:
				pb1.setVisibility(View.INVISIBLE);
				break;
			case 5:
				contin_pause.setClickable(true);
				break;
			}
		}
	});

	/**
	 * Sends an empty bundle with replyTo set, so the service can answer through mMessenger.
	 * mService must already be bound. A RemoteException is ignored.
	 */
	private void sendService(int what) {
		Bundle bundle = new Bundle();
		Message msg = Message.obtain(null, what);
		msg.setData(bundle);
		msg.replyTo = mMessenger;
		try {
			mService.send(msg);
		} catch (RemoteException e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window feature requests are made before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy); // /параметры для ссединений без
											// фоновых служб

		contin_pause = findViewById(R.id.contin_pause);
		pb1 = findViewById(R.id.progressBar1);
		btnSpeed = findViewById(R.id.btnSpeed);
		tabHost = findViewById(R.id.TabHost01);
		// createTable needs tabHost to be found first. It selects tab tabId, and the switch below
		// then sets the matching btnSpeed label.
		createTable();
		switch (tabId) {
		case 0:
			sgSpeed(0);
			break;
		case 1:
			btnSpeed.setText("Добавить");
			break;
		case 2:
			btnSpeed.setText("Открыть");
			break;
		}

		// Repeats the startup label mapping on every tab change and records the tab in the static
		// field. The parameter named tabId shadows that field, so the field is written as
		// MainActivity.tabId.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Log.i("tabs", "tabId: " + tabId);
				switch (tabHost.getCurrentTab()) {
				case 0:
					sgSpeed(0);
					MainActivity.tabId = 0;
					break;
				case 1:
					btnSpeed.setText("Добавить");
					MainActivity.tabId = 1;
					break;
				case 2:
					btnSpeed.setText("Открыть");
					MainActivity.tabId = 2;
					break;
				}
			}
		});
		// ///////////////////////////SQL////////////////////////////////
		mySQLiteAdapter = new SQLiteAdapter(this);
		// The database is opened and the all-rows cursor created before getListSQL binds that
		// cursor to ListView2.
		mySQLiteAdapter.openToWrite();
		cursor = mySQLiteAdapter.queueAll();
		// //////////////////////////SQL////////////////////////////////
		// ///////////////////////////listView SQL//////////////////
		ListView2 = findViewById(R.id.listView2);
		ListView2.setEmptyView(findViewById(R.id.empty2));
		// Also restores ListView2's scroll position saved by onPause.
		getListSQL(ListView2);
		// Plays a user-list row. The button is disabled until the service replies. The row's LINK
		// is sent both as url and as captions, because user rows store only a name and a link.
		ListView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parents, View v,
					int position, long id) {
				contin_pause.setText("Пауза");
				contin_pause.setClickable(false);
				// This local cursor shadows the static field.
				Cursor cursor = (Cursor) parents.getItemAtPosition(position);
				String names = cursor.getString(cursor.getColumnIndex("NAME"));
				String url = cursor.getString(cursor.getColumnIndex("LINK"));
				Message msg = Message.obtain(null, 2);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("names", names);
				bundle.putString("captions", url);
				msg.setData(bundle);
				msg.replyTo = mMessenger;
				try {
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		// Offers edit, delete, delete all and save all for the pressed row. The row's _id and
		// cursor are stored in statics first, because the dialog callbacks run later. Returning
		// true consumes the press, so the row does not also play.
		ListView2.setOnItemLongClickListener(new OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View arg1,
					int position, long id) {

				// Понять какое id строки в базе
				cursor = (Cursor) parent.getItemAtPosition(position);
				item_id = cursor.getInt(cursor.getColumnIndex("_id"));

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				String[] item = { "Изменить", "Удалить", "Удалить все",
						"Сохранить все" };
				builder.setItems(item, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							dialogEdit();
							break;
						case 1:
							mySQLiteAdapter.delete_byID(MainActivity.item_id);
							// Requery so ListView2 drops the deleted row at once.
							updateList(); // Обновление данных
							Toast.makeText(MainActivity.this
									.getApplicationContext(), "Удалено", 10)
									.show();
							break;

						case 2:
							mySQLiteAdapter.deleteAll();
							updateList(); // Обновление данных
							Toast.makeText(MainActivity.this
									.getApplicationContext(),
									"Список пуст!", 10).show();
							break;

						case 3:
							// Opens a save dialog rooted at /sdcard and filtered to .m3u. The
							// chosen file receives the whole user list through saveFile.
							SaveFileDialog sfd = new SaveFileDialog(
									MainActivity.this, "/sdcard",
									new String[] { ".m3u" },
									new OnNewFileSelectedListener() {
										@Override
										public void onNewFileSelected(File f) {
											saveFile(f);
										}
									});
							sfd.show();
							break;
						}
					}
				});
				builder.show();
				return true;

			}
		});

		// ///////////////////////////listView SQL//////////////////

		// ////////////////////////Стандартный
		// ListView/////////////////////////////////////
		ListView1 = findViewById(R.id.listView1);
		ListView1.setEmptyView(findViewById(R.id.empty1));
		// The standard list is filled from the preference cache, so it shows without a network
		// fetch.
		getListStandart(ListView1);
		// The first-run download posts its result to ListView1, so it starts once ListView1 is found.
		firsRun();

		// position indexes the parallel arrays, and quality picks the link: 3 selects
		// linkGood[position] and 1 selects linkLow[position].
		ListView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parents, View v,
					int position, long id) {
				contin_pause.setText("Пауза");
				contin_pause.setClickable(false);
				String names = name[position];
				String captions = caption[position];
				String url = "";
				switch (quality) {
				case 1:
					url = linkLow[position];
					break;
				case 3:
					url = linkGood[position];
					break;
				}

				Log.d("play", "url: " + url);
				Message msg = Message.obtain(null, 2);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("names", names);
				bundle.putString("captions", captions);
				msg.setData(bundle);
				msg.replyTo = mMessenger;
				try {
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
		// Long-press on the standard list does nothing.
		ListView1.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				return false;

			}
		});
		// ///////////////////Заполнение ListView3 с
		// Playlist/////////////////////
		ListView3 = findViewById(R.id.listView3);
		ListView3.setEmptyView(findViewById(R.id.empty3));

		// Rows are the maps built by CreateAdapterListView3. Their "caption" key holds the stream
		// link, so it is sent as both url and captions.
		ListView3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parents, View v,
					int position, long id) {
				contin_pause.setText("Пауза");
				contin_pause.setClickable(false);
				String names = ((Map<String, String>) parents
						.getItemAtPosition(position)).get("name").toString();
				String url =

				((Map<String, String>) parents.getItemAtPosition(position))
						.get("caption").toString();

				Message msg = Message.obtain(null, 2);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("names", names);
				bundle.putString("captions", url);
				msg.setData(bundle);
				msg.replyTo = mMessenger;
				try {
					mService.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			}
		});

		// Copies one playlist entry, or all of them, into the SQLite user list.
		ListView3.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(final AdapterView<?> parents,
					View v, final int position, long id) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						MainActivity.this);
				String[] item = { "Добавить", "Добавить все" };
				builder.setItems(item, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							String names = ((Map<String, String>) parents
									.getItemAtPosition(position)).get("name")
									.toString(); // name
							String url = ((Map<String, String>) parents
									.getItemAtPosition(position)).get(
									"caption").toString(); // url

							// Insert first, then requery, so ListView2 shows the new row.
							mySQLiteAdapter.insert(names, url);
							updateList(); // Обновить данные
							Toast.makeText(
									MainActivity.this.getApplicationContext(),
									"Добавлено в свой список", 10).show();
							break;

						case 1:
							// A progress dialog stays up while a worker thread inserts every
							// playlist row.
							final AlertDialog alertDialog = new ProgressDialog(
									MainActivity.this);
							alertDialog
									.setMessage("Пожалуйста подождите, будет добавлено "
											+ ListView3.getCount()
											+ " записей в пользовательский список!");
							alertDialog.show();
							new Thread(new Runnable() {
								public void run() {
									// Reads rows by index from the same adapter view the
									// long-press came from.
									for (int i = 0; i < ListView3.getCount(); i++) {
										String names = ((Map<String, String>) parents
												.getItemAtPosition(i)).get(
												"name").toString(); // name
										String url = ((Map<String, String>) parents
												.getItemAtPosition(i)).get(
												"caption").toString(); // url

										mySQLiteAdapter.insert(names, url);

									}
									alertDialog.dismiss();
									// The requery is posted to ListView2 so it runs on the UI
									// thread, after the worker has inserted all rows.
									ListView2.post(new Runnable() {
										@Override
										public void run() {
											updateList(); // Обновить данные

										}
									});
								}
							}).start();

							break;
						}
					}
				});
				builder.show();
				return true;
			}
		});
		// Reloads the playlist path that was saved when a file was picked in onClick_speed.
		String path = getSharedPreferences("playlist", MODE_PRIVATE)
				.getString("m3u", "");
		Log.d("getPlaylistm3u", "load= " + path);
		getPlaylistm3u(path);

	}

	/**
	 * Writes the user list as an extended M3U file in windows-1251. The file starts with a #EXTM3U
	 * header, followed by an #EXTINF line and a link line per row. For two rows A and B this gives
	 * header, "#EXTINF:0,A", A's link, "#EXTINF:1,B", B's link. getPlaylistm3u reads back exactly
	 * this layout. The file is created if missing, and FileOutputStream overwrites any existing
	 * content.
	 */
	public void saveFile(File f) {
		File file = new File(f.getPath().toString());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			BufferedWriter buf = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file),
							"windows-1251"));

			Cursor cursor = mySQLiteAdapter.queueAll();
			buf.append("#EXTM3U");
			// i counts rows from 0 and fills the field after the colon in each #EXTINF line.
			for (int i = 0; cursor.moveToNext(); i++) {
				buf.append('\n');
				buf.append("#EXTINF:" + i + ","
						+ cursor.getString(cursor.getColumnIndex("NAME")));
				buf.append('\n');
				buf.append((cursor.getString(cursor.getColumnIndex("LINK"))));

			}
			cursor.close();
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds three tabs, tab1 to tab3, each with its own content view and icon. tabHost.setup() must
	 * run before addTab because the TabHost comes from a layout.
	 */
	public void createTable() {
		tabHost.setup();

		// Первая вкладка
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
		spec1.setContent(R.id.tab1);
		spec1.setIndicator("Стандратный", getResources().getDrawable(
				R.drawable.tab1));
		tabHost.addTab(spec1);

		// Вторая вкладка
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
		spec2.setContent(R.id.tab2);
		spec2.setIndicator("Пользовательский",
				getResources().getDrawable(R.drawable.tab2));
		tabHost.addTab(spec2);

		TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3");
		spec3.setContent(R.id.tab3);
		spec3.setIndicator("Плейлист",
				getResources().getDrawable(R.drawable.tab3));
		tabHost.addTab(spec3);

		// Установка размера для кнопок
		tabHost.getTabWidget().getChildAt(1).getLayoutParams().width = tabHost
				.getTabWidget().getChildAt(1).getWidth() + 30;

		// Restores the tab kept in the static tabId.
		tabHost.setCurrentTab(tabId);

	}

	@Override
	public void onResume() {
		Log.d("MainActivity", "onResume()");
		super.onResume();
	}

	@Override
	public void onPause() { // фокус потерян, окно не на переднем плане, не
							// видно
		Log.d("MainActivity", "onPause()");
		super.onPause();
		// Saves each list's first visible row under keys select, select2 and select1.
		// CreateAdapterListView3, getListSQL and CreateAdapterListView1 read these keys back to
		// restore the scroll position.
		getSharedPreferences("ListView", MODE_PRIVATE)
				.edit()
				.putInt("select", ListView3.getFirstVisiblePosition()).commit();
		getSharedPreferences("ListView", MODE_PRIVATE)
				.edit()
				.putInt("select2", ListView2.getFirstVisiblePosition())
				.commit();
		getSharedPreferences("ListView", MODE_PRIVATE)
				.edit()
				.putInt("select1", ListView1.getFirstVisiblePosition())
				.commit();
	}

	/**
	 * The "firstRun" preference defaults to true. On first launch the catalogue download starts
	 * and a notice dialog is shown. The flag is then cleared right away, while parseList is still
	 * working on its own thread.
	 */
	public void firsRun() {
		boolean firstRun = getSharedPreferences("firstRun", MODE_PRIVATE)
				.getBoolean("firstRun", true);
		if (firstRun) {
			parseList();

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					MainActivity.this);
			alertDialog
					.setMessage(Html
							.fromHtml("Радио++ Beta 4 <br> - Стандартный список радиостанций <br> - Пользовательский список <br> - Плейлист <br> - Теперь вам не нужно искать плейлист! Скачать можно прямо с программы, Меню - Загрузить плейлист"));
			alertDialog.show();
			getSharedPreferences("firstRun", MODE_PRIVATE).edit()
					.putBoolean("firstRun", false).commit();
		}
	}

	/**
	 * Whichever mode runs, the button label is refreshed afterwards. With no saved value, quality
	 * becomes 1 and the label shows low quality.
	 */
	public void sgSpeed(int mode) { // 0 - загрузить, 1 - сохранить выбранное качество

		switch (mode) {
		case 0:
			quality = getSharedPreferences("speed", MODE_PRIVATE).getInt(
					"click", 1);
			break;
		case 1:
			getSharedPreferences("speed", MODE_PRIVATE).edit()
					.putInt("click", quality).commit();
			break;
		}

		// A value other than 1 or 3 leaves the label as it was.
		switch (quality) { // потом его вывели
		case 1:
			btnSpeed.setText("Низкое");
			break;
		case 3:
			btnSpeed.setText("Высокое");
			break;
		}
	}


	/**
	 * Re-runs the query behind the shared cursor, so ListView2's cursor adapter picks up inserts,
	 * edits and deletes. It is static so callbacks and worker posts can call it directly.
	 */
	public static void updateList() {
		cursor.requery();
	}

	/**
	 * The item ids 3 to 7 are the ones onOptionsItemSelected switches on. The third argument sets
	 * the display order.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(3, 3, 0, "Обновить").setIcon(R.drawable.ic_update);
		menu.add(5, 5, 1, "Настройки").setIcon(R.drawable.ic_setting);
		menu.add(6, 6, 2, "О программе").setIcon(R.drawable.ic_info);
		menu.add(4, 4, 3, "Выход").setIcon(R.drawable.ic_exit);
		menu.add(7, 7, 4, "Загрузить плейлисты").setIcon(
				R.drawable.ic_menu_dowload);
		return true;

	}

	/**
	 * 3 reloads the catalogue. 4 exits: it clears flag_bind, closes the cursor, stops MyService
	 * and finishes. 5 opens settings, 6 opens InfoActivity and 7 opens DowloadActivity.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 3:
			parseList();
			break;
		case 4: // выход
			flag_bind = false;
			cursor.close();
			Intent intent0 = new Intent(this, MyService.class);
			stopService(intent0);
			finish();
			break;
		case 5: // Настройки
			dialogSetting();
			break;
		case 6: // Info
			Intent intent1 = new Intent(this, InfoActivity.class);
			startActivity(intent1);

			break;
		case 7:
			Intent intent2 = new Intent(this, DowloadActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Pre-fills the fields from the static cursor, which the long-press placed on the chosen row.
	 * The button labelled save is the negative one. It writes edit_byID(item_id, …) only when both
	 * fields have text.
	 */
	public void dialogEdit() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.edit_layout,
				findViewById(R.id.linearLayout1));
		dialog.setTitle("Изменение");
		final EditText edName = layout.findViewById(R.id.edName);
		final EditText edLink = layout.findViewById(R.id.edLink);
		edName.setText((cursor.getString(cursor.getColumnIndex("NAME")))
				.toString());
		edLink.setText((cursor.getString(cursor.getColumnIndex("LINK")))
				.toString());

		dialog.setView(layout);
		dialog.setNegativeButton("Сохранить",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean filled = edName.length() != 0;
						filled &= edLink.length() != 0;
						if (filled) {
							mySQLiteAdapter.edit_byID(MainActivity.item_id,
									edName.getText().toString(), edLink
											.getText().toString());
							updateList(); // Обновление данных
							Toast.makeText(
									MainActivity.this.getApplicationContext(),
									"Изменено", 10).show();

						} else {
							Toast.makeText(
									MainActivity.this.getApplicationContext(),
									"Заполните все поля! ", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
		dialog.setPositiveButton("Отмена", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog.create();
		dialog.show();

	}

	/**
	 * Builds the same kind of form as dialogEdit, but starts it empty. A new row is inserted and
	 * the list requeried only when both fields are filled.
	 */
	public void dialogAdd() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.add_layout,
				findViewById(R.id.linearLayout1));
		dialog.setTitle("Добавление");
		final EditText edName = layout.findViewById(R.id.edName);
		final EditText edLink = layout.findViewById(R.id.edLink);
		dialog.setView(layout);
		dialog.setNegativeButton("Добавить",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean filled = edName.length() != 0;
						filled &= edLink.length() != 0;
						if (filled) {
							mySQLiteAdapter.insert(edName.getText().toString(),
									edLink.getText().toString());
							updateList();
							dialog.dismiss();
						} else {
							Toast.makeText(
									MainActivity.this.getApplicationContext(),
									"Заполните все поля! ", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
		dialog.setPositiveButton("Отмена", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		dialog.create();
		dialog.show();

	}

	@SuppressWarnings("deprecation")
	public void dialogSetting() {
		final Dialog dialog = new Dialog(this);

		dialog.setContentView(R.layout.dialog_setting);
		dialog.setTitle("Настройки");
		final SeekBar seekBar1 = dialog.findViewById(R.id.seekBar1);
		final SeekBar seekBar2 = dialog.findViewById(R.id.seekBar2);
		final SeekBar seekBar3 = dialog.findViewById(R.id.SeekBar3);
		final TextView tvConnect = dialog.findViewById(R.id.tvConnect);
		final TextView tvSleep = dialog.findViewById(R.id.tvSleep);
		final TextView tvVolume = dialog.findViewById(R.id.TextView3);

		final int count = getSharedPreferences("connect", MODE_PRIVATE).getInt(
				"fail", 6);
		int inTime = getSharedPreferences("connect", MODE_PRIVATE).getInt(
				"sleep", 2);

		tvConnect.setText("Попытки подключений: " + count);
		tvSleep.setText("Задержка: " + inTime + " сек");

		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		tvVolume.setText("Громкость: " + String.valueOf(volume));

		seekBar1.setProgress(count);
		seekBar2.setProgress(inTime);
		// The volume bar's range is the music stream's own maximum, so progress maps one-to-one
		// onto volume steps.
		seekBar3.setMax(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBar3.setProgress(volume);

		Log.d("Dialog", "Значения при загрузки count = " + count);
		Log.d("Dialog", "Значения при загрузки inTime = " + inTime);

		seekBar1.setOnSeekBarChangeListener(new OnSeekBarChangeListener() { // пользователь
																			// попыток
																			// подключений

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						tvConnect.setText("Попытки подключений: " + progress);
						// Committed on every progress change.
						getSharedPreferences("connect", MODE_PRIVATE).edit().putInt("fail", progress)
						.commit();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}
				});

		seekBar2.setOnSeekBarChangeListener(new OnSeekBarChangeListener() { // задержка
																			// между
																			// попытками

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tvSleep.setText("Задержка: " + progress + " сек");
				getSharedPreferences("connect", MODE_PRIVATE).edit().putInt("sleep", progress)
						.commit();

			}
		});

		seekBar3.setOnSeekBarChangeListener(new OnSeekBarChangeListener() { // ползунок
																			// громкости

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						progress, AudioManager.FLAG_SHOW_UI);
				tvVolume.setText("Громкость: " + String.valueOf(progress) + " ");
			}
		});

		dialog.show();

	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then returns
	 * null.
	 */
	public boolean isOnline() { // проверка интернета и состояние
						// подключения
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return (netInfo != null && netInfo.isConnectedOrConnecting());
	}

	/**
	 * When offline, only a toast is shown. When online, a worker thread downloads and parses the
	 * catalogue, caches it with saveArray, and posts to the UI thread the replacement of the four
	 * arrays and the ListView1 rebuild. If the download or parse fails, doc stays null, the dialog
	 * closes and the old lists remain.
	 */
	public void parseList() { // параметры проверки загрузки полного списка
								// станций
		if (isOnline()) {
			final AlertDialog alertDialog = new ProgressDialog(
					MainActivity.this);
			alertDialog.setMessage("Пожалуйста подождите... ");
			alertDialog.show();
			new Thread(new Runnable() {
				public void run() {
					Document doc = null;
					try {
						doc = getDocument(getSharedPreferences("connect", MODE_PRIVATE).getString("catalogue", "https://radio.example/radio.xml"));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// список не загружен
					if (doc == null) {
						alertDialog.dismiss();
						return;
					}
					// The number of <name> elements sets the array sizes. The i-th description,
					// linkGood and linkLow are paired with the i-th name, so each station needs
					// one of every tag, in the same order, and each with a text child.
					NodeList nodes = doc.getElementsByTagName("name");

					String[] namesTag = new String[nodes.getLength()];
					String[] captionsTag = new String[nodes.getLength()];
					String[] linksGoodTag = new String[nodes.getLength()];
					String[] linksLowTag = new String[nodes.getLength()];

					for (int i = 0; i < nodes.getLength(); i++) {
						NodeList name = doc.getElementsByTagName("name");
						NodeList description = doc
								.getElementsByTagName("description");
						NodeList linkGood = doc.getElementsByTagName("linkGood");
						NodeList linkLow = doc.getElementsByTagName("linkLow");

						namesTag[i] = name.item(i).getFirstChild()
								.getNodeValue().trim();
						captionsTag[i] = description.item(i).getFirstChild()
								.getNodeValue().trim();
						linksGoodTag[i] = linkGood.item(i).getFirstChild()
								.getNodeValue().trim();
						linksLowTag[i] = linkLow.item(i).getFirstChild()
								.getNodeValue().trim();
						Log.d("parse", "lingGood= " + linksGoodTag[i]);

					}
					// Fields are replaced on the UI thread together with the adapter, so a tap
					// never indexes arrays that its list does not show.
					saveArray(namesTag, captionsTag, linksGoodTag, linksLowTag);
					ListView1.post(new Runnable() {
						@Override
						public void run() {
							name = namesTag;
							caption = captionsTag;
							linkGood = linksGoodTag;
							linkLow = linksLowTag;
							CreateAdapterListView1(ListView1, name, caption);
							alertDialog.dismiss();
						}
					});
				}
			}).start();
		} else { // вывод сообщения о подключении к интернету
			Toast.makeText(MainActivity.this.getApplicationContext(),
					"Подключитесь к интернету.. ", 10).show();
		}
	}

	/**
	 * Opens the URL and parses the response as DOM. DOCTYPE declarations are rejected. If the
	 * parser does not support that feature, entity references are left unexpanded instead. The
	 * stream is closed in finally even when parsing throws, and exceptions go to the caller.
	 */
	public static Document getDocument(String url) throws MalformedURLException,
			IOException, Exception {
		URL documentUrl = new URL(url);
		URLConnection conn = documentUrl.openConnection();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// запрет DOCTYPE и внешних сущностей
		try {
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
			factory.setExpandEntityReferences(false);
		}
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputStream stream = null;
		Document document = null;

		try {
			stream = conn.getInputStream();
			document = builder.parse(stream);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}

		return document;
	}

	public void saveArray(String[] name, String[] caption, String[] linkGood,
			String[] linkLow) {
		// getPreferences uses this activity's own preference file.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		// For 2 stations this stores array_size=2 and keys name_0, caption_0, linkGood_0,
		// linkLow_0, then the same keys with _1. Keys from a longer earlier list stay behind, but
		// getArray never reads past array_size.
		edit.putInt("array_size", name.length);
		for (int i = 0; i < name.length; i++) {
			edit.putString("name_" + i, name[i]);
			edit.putString("caption_" + i, caption[i]);
			edit.putString("linkGood_" + i, linkGood[i]);
			edit.putString("linkLow_" + i, linkLow[i]);
		}

		edit.commit();
	}

	/**
	 * Reverses saveArray. If nothing was saved, the size is 0, all four arrays are empty, and
	 * ListView1 shows its empty view.
	 */
	public void getArray() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		int size = prefs.getInt("array_size", 0);
		name = new String[size];
		caption = new String[size];
		linkGood = new String[size];
		linkLow = new String[size];
		for (int i = 0; i < size; i++) {

			name[i] = prefs.getString("name_" + i, null);
			caption[i] = prefs.getString("caption_" + i, null);
			linkGood[i] = prefs.getString("linkGood_" + i, null);
			linkLow[i] = prefs.getString("linkLow_" + i, null);
		}

	}

	/**
	 * Binds the static cursor's NAME and LINK columns to item_sql rows, then restores the saved
	 * select2 position.
	 */
	public void getListSQL(ListView v) {
		String[] from = new String[] { "NAME", "LINK" };
		SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(this,
				R.layout.item_sql, cursor, from, new int[] { R.id.tvName1,
						R.id.tvLink1 });
		v.setAdapter(simpleCursorAdapter);
		int index = getSharedPreferences("ListView", MODE_PRIVATE).getInt(
				"select2", 0);
		ListView2.setSelection(index);
	}

	public void getListStandart(ListView v) {
		getArray();
		CreateAdapterListView1(v, name, caption);
	}

	/**
	 * Each map carries the station name and caption. The adapter shows them in tvName and
	 * tvCaption, and the saved select1 position is restored.
	 */
	private void CreateAdapterListView1(ListView v, String[] name,
			String[] caption) {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				name.length);
		Map<String, Object> map;

		for (int i = 0; i < name.length; i++) {
			map = new HashMap<String, Object>();
			map.put("name", name[i]);
			map.put("caption", caption[i]);
			data.add(map);
		}
		String[] from = { "name", "caption", "link" };
		SimpleAdapter adapter;
		adapter = new SimpleAdapter(this, data, R.layout.item, from, new int[] {
				R.id.tvName, R.id.tvCaption });
		v.setAdapter(adapter);
		int index = getSharedPreferences("ListView", MODE_PRIVATE).getInt(
				"select1", 0);
		ListView1.setSelection(index);
	}

	/**
	 * Starts the analytics session. The service is started only once (see flag_bind) but bound on
	 * every start, so it keeps running when the activity unbinds.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);

		Log.d("bind", "bindService()");
		Intent intent = new Intent(this, MyService.class);
		if (!flag_bind) {
			Log.d("bind", "startService()");
			startService(intent);
			flag_bind = true;
		}
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		Log.d("bind", "unbindService");
		// Unbinding does not stop the service, because it was also started with startService; only
		// the exit menu stops it.
		unbindService(mConnection);
		cursor.close();
		super.onDestroy();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getWindow().setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Sends code 1 to the service. The label changes when the service replies through the handler.
	 */
	public void onClick_Pause(View v) throws RemoteException {
		sendService(1);

	}

	/**
	 * What the button does depends on the current tab. On tab 0 it picks quality: item 0 sets
	 * quality to 3 and item 1 sets it to 1, and sgSpeed(1) saves the choice. On tab 1 it opens the
	 * add dialog. On tab 2 it opens an .m3u file picker.
	 */
	public void onClick_speed(View v) {// Загрузка значений качества
		switch (tabId) {
		case 0: // Стандартный
			String item_name[] = { "Высокое", "Низкое" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Качество");
			builder.setItems(item_name, new OnClickListener() { // 0 высокое, 1 низкое
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0: // Высокое качество
						Log.d("play", "3");
						quality = 3;
						btnSpeed.setText("Высокое");
						break;
					case 1: // Низкое качество
						Log.d("play", "1");
						quality = 1;
						btnSpeed.setText("Низкое");
						break;
					}
					sgSpeed(1);// записать в настройку
				}
			});
			builder.show();
			break;

		case 1:
			dialogAdd();

			break;
		case 2: // Плейлист
			OpenFileDialog ofd = new OpenFileDialog(MainActivity.this,"/sdcard", new String[] { ".m3u" }, new OnFileSelectedListener() {
				@Override
				public void onFileSelected(File f) {
					// Loads the picked playlist and saves its path, so onCreate can reopen it next
					// time.
					getPlaylistm3u(f.getPath().toString());
					Log.d("getPlaylistm3u", "save= " + f.getPath().toString());
					getSharedPreferences("playlist", Context.MODE_PRIVATE)
							.edit().putString("m3u", f.getPath().toString())
							.commit();

				}

			});
			ofd.show();
			break;
		}
	}

	public void getPlaylistm3u(final String path) {
		class LoadListView3 extends AsyncTask<Void, Void, Void> {

			ProgressDialog dialog;
			String name[];
			String link[];

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				Log.d("getPlaylistm3u", "1");
				Log.d("getPlaylistm3u", "getPlaylistm3u(" + path + ")");
				dialog = ProgressDialog.show(MainActivity.this, "",
						"Загрузка. Пожалуйста подождите!", true);
				Log.d("getPlaylistm3u", "Open");
				File file = new File(path);
				StringBuilder text = new StringBuilder();
				try {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(new FileInputStream(file),
									"windows-1251"));
					String line;
					while ((line = br.readLine()) != null) {
						text.append(line);
						text.append('\n');
					}
					br.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.d("getPlaylistm3u", "parse");
				// If nothing was read, the split gives one element, so both arrays have length 0
				// and the list is empty.
				String[] lines = text.toString().split("\n");
				name = new String[lines.length / 2]; // выделение новых массивов
				link = new String[lines.length / 2];
				// count advances only after a link line, so each title and the link after it share
				// the same index.
				for (int i = 1, count = 0; i < lines.length; i++) {
					if (i % 2 == 0) {
						link[count] = lines[i];
						count++;
					} else {
						// Keeps the text after the first comma. With no comma, indexOf returns -1
						// and the whole line is kept.
						name[count] = lines[i].substring(
								lines[i].indexOf(',') + 1, lines[i].length());
					}
				}
				Log.d("getPlaylistm3u", "post");
			}

			@Override
			protected Void doInBackground(Void... params) {
				Log.d("getPlaylistm3u", "2");

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				Log.d("getPlaylistm3u", "3");
				Log.d("getPlaylistm3u", "CreateAdapterListView3(ListView3, name, link)");
				CreateAdapterListView3(ListView3, name, link);
				dialog.dismiss();

			}
		}
		new LoadListView3().execute();
	}

	/**
	 * Each map stores the link under "caption". The adapter shows the map in item_sql's name and
	 * link views, and the saved select position is restored.
	 */
	private void CreateAdapterListView3(ListView v, String[] name,
			String[] link) {
		ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(
				name.length);
		Map<String, Object> map;

		for (int i = 0; i < name.length; i++) {
			map = new HashMap<String, Object>();
			map.put("name", name[i]);
			map.put("caption", link[i]);
			data.add(map);
		}
		String[] from = { "name", "caption" };
		SimpleAdapter adapter;
		adapter = new SimpleAdapter(this, data, R.layout.item_sql, from,
				new int[] { R.id.tvName1, R.id.tvLink1 });
		v.setAdapter(adapter);
		int index = getSharedPreferences("ListView", MODE_PRIVATE).getInt(
				"select", 0);
		ListView3.setSelection(index);
	}
}
