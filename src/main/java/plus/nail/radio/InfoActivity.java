package plus.nail.radio;

import android.app.Activity;
import android.os.Bundle;

/**
 * The about screen: the program's name and what it offers.
 */
public class InfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	}
}
