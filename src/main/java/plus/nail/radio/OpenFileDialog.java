package plus.nail.radio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick a file: the dialog lists ".." (the folder above), then the current folder's
 * subfolders and its files with one of the given extensions. A folder is opened in place; a file is
 * handed to the listener.
 */
public class OpenFileDialog {
	public interface OnFileSelectedListener {
		void onFileSelected(File f);
	}

	protected final Context context;
	protected File folder;
	private final String[] extensions;
	private final OnFileSelectedListener listener;

	public OpenFileDialog(Context context, String folder, String[] extensions,
			OnFileSelectedListener listener) {
		this.context = context;
		this.folder = new File(folder);
		this.extensions = extensions;
		this.listener = listener;
	}

	public void show() {
		builder().show();
	}

	/** The folder's list; a click goes up, opens a folder or picks a file. */
	protected AlertDialog.Builder builder() {
		final List<File> files = list();
		String[] items = new String[files.size() + 1];
		items[0] = "..";
		for (int i = 0; i < files.size(); i++) {
			File f = files.get(i);
			items[i + 1] = f.isDirectory() ? f.getName() + "/" : f.getName();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(folder.getPath());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				File f = which == 0 ? folder.getAbsoluteFile().getParentFile()
						: files.get(which - 1);
				if (f == null) {
					show();
				} else if (f.isDirectory()) {
					folder = f;
					show();
				} else {
					onFile(f);
				}
			}
		});
		return builder;
	}

	protected void onFile(File f) {
		listener.onFileSelected(f);
	}

	/** Subfolders first, then the files with a wanted extension, each group by name. */
	private List<File> list() {
		List<File> folders = new ArrayList<File>();
		List<File> files = new ArrayList<File>();
		File[] all = folder.listFiles();
		if (all != null) {
			Arrays.sort(all);
			for (File f : all) {
				if (f.isDirectory()) {
					folders.add(f);
				} else if (accepts(f.getName())) {
					files.add(f);
				}
			}
		}
		folders.addAll(files);
		return folders;
	}

	protected boolean accepts(String name) {
		for (String extension : extensions) {
			if (name.toLowerCase().endsWith(extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
