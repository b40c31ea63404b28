/*
 * Shows the bundled privacy policy page from app assets in a WebView and switches ads with resume
 * and pause like the other screens.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import app.gallery.lock.utility.Ad_Manager;

public class PrivacyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacypolicy);
		
		WebView web = (WebView) findViewById(R.id.privacyweb);
		web.loadUrl("file:///android_asset/privacypolicy.html");
	}

	@Override
	protected void onResume() {
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// MainActivityGallery finishes itself in onPause when not sharing, so back reopens it here
		// before the default back handling finishes this screen.
		Intent i = new Intent(this , MainActivityGallery.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		super.onBackPressed();
	}
}
