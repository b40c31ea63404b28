/*
 * Full-screen portrait activity that shows an HTML ad passed in the "data" extra. Pressing down
 * anywhere on the web view opens the "url" extra, or defaultAd_ClickUrl, in an external viewer and
 * finishes. Any touch on the close button finishes. Above API 19, links followed inside the page
 * are also sent to an external viewer.
 */
package app.gallery.lock.utility;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import app.gallery.securelock.R;

public class PotraitWebViewActivity extends Activity {

	private String url = null;
	private String data = null;

	public String defaultAd_ClickUrl = "http://www.adserver.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before content is set, so these come before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.vertical_layout);

		Bundle extras = getIntent().getExtras();

		// Without extras the layout stays empty and no listeners are attached, so the close button
		// does nothing.
		if (extras != null) {

			url = extras.getString("url");
			data = extras.getString("data");

			WebView web_View = (WebView) findViewById(R.id.webView_intertital);

			// With a null base URL, relative links in the HTML have nothing to resolve against.
			web_View.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
			
			this.configure_interstitalWebViews(web_View);
			web_View.setOnTouchListener(touch_Listener);

			Button close = (Button) findViewById(R.id.closebutton);
			close.setOnTouchListener(closeListener);
		}
	}

	private void configure_interstitalWebViews(WebView wViews) {
		WebSettings web_Settings = wViews.getSettings();
		web_Settings.setSupportZoom(false);
		web_Settings.setJavaScriptEnabled(true);
		web_Settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// At API 19 and below no client is set, so the WebView's default handling applies to link
		// loads.
		if(Build.VERSION.SDK_INT>19){
			wViews.setWebViewClient(new WViewClient());
		}
		
		wViews.setBackgroundColor(Color.TRANSPARENT);
		// A software layer lets the transparent background render behind the ad.
		if (Build.VERSION.SDK_INT >= 11)
			wViews.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Returning true consumes every event, so the page never scrolls; only ACTION_DOWN opens the
	 * link.
	 */
	public View.OnTouchListener touch_Listener = new View.OnTouchListener() {

		public boolean onTouch(View view, MotionEvent evnt) {

			if (evnt.getAction() == MotionEvent.ACTION_DOWN) {

				try {

					String _url = url;
					if (_url == null) {
						_url = defaultAd_ClickUrl;
					}

					Intent inten = new Intent("android.intent.action.VIEW",Uri.parse(_url));
					startActivity(inten);
					// Finishes only after the viewer starts; if startActivity throws (for example,
					// no app handles the URI), the error is printed and the ad stays open.
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return true;
		}
	};

	private class WViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent inten = new Intent("android.intent.action.VIEW",
					Uri.parse(url));
			startActivity(inten);
			return true;
		}
	}

	/**
	 * Finishes on the first event of any kind, including the initial press, then passes the event
	 * on to the button itself.
	 */
	public View.OnTouchListener closeListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			finish();
			return v.onTouchEvent(event);
		}
	};

}
