/*
 * Shows a fixed web page in the WebView of the activity_dowload layout, next to a text view that
 * scrolls its own content.
 */
package plus.nail.radio;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.webkit.WebView;
import android.widget.TextView;

public class DowloadActivity extends Activity {
	WebView webView;
	TextView outText;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_dowload);
	        
	        webView = findViewById(R.id.webView1);
	        // loadUrl returns at once and the page loads after onCreate ends.
	        webView.loadUrl("http://station.example/site.html"); 
	       
	        
	        outText = findViewById(R.id.textOut);
	        // Without this movement method, text taller than the view would be cut off instead of
	        // scrolled.
	        outText.setMovementMethod(new ScrollingMovementMethod());
	 }
}
