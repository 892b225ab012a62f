package plus.nail.radio;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

/**
 * Lets the user name a file to write: the list of OpenFileDialog to move between folders, and a
 * name field whose file, in the current folder and with the first extension added when it has
 * none, is handed to the listener. Picking a listed file puts its name in the field.
 */
public class SaveFileDialog extends OpenFileDialog {
	public interface OnNewFileSelectedListener {
		void onNewFileSelected(File f);
	}

	private final String extension;
	private final OnNewFileSelectedListener listener;
	private String fileName = "";

	public SaveFileDialog(Context context, String folder, String[] extensions,
			OnNewFileSelectedListener listener) {
		super(context, folder, extensions, null);
		this.extension = extensions[0];
		this.listener = listener;
	}

	@Override
	public void show() {
		final EditText edName = new EditText(context);
		edName.setText(fileName);
		builder().setView(edName)
				.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = edName.getText().toString().trim();
						if (name.length() == 0) {
							return;
						}
						if (!accepts(name)) {
							name += extension;
						}
						listener.onNewFileSelected(new File(folder, name));
					}
				}).show();
	}

	@Override
	protected void onFile(File f) {
		fileName = f.getName();
		show();
	}
}
