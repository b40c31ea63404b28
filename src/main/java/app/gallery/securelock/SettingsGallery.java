/*
 * Settings screen with one entry, change password. onCreate styles the header and labels with two
 * asset fonts and makes the change-password image open ResetPasswordGallery. Ads are switched on
 * in onResume and off in onPause, and back returns to MainActivityGallery.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.gallery.lock.utility.Ad_Manager;

public class SettingsGallery extends Activity {

	private ImageView changePassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		Splash_Call_Activity s1=new Splash_Call_Activity();
		s1.showSlider(this);
		Typeface type = Typeface.createFromAsset(this.getAssets(),"proxima_novabold.ttf");
		TextView h=(TextView) findViewById(R.id.settingheader);
		h.setText("Setting");
		h.setTypeface(type);

		Typeface type2 = Typeface.createFromAsset(this.getAssets(),"proximanovacond_regular.ttf");
		TextView change=(TextView) findViewById(R.id.changepasstv);
		TextView desc=(TextView) findViewById(R.id.changepassdesctv);
		desc.setTypeface(type2);
		change.setTypeface(type);

		changePassword=(ImageView) findViewById(R.id.change_pass);
		changePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// NO_HISTORY keeps the reset screen off the back stack once the user leaves it;
				// its own back handler starts a new SettingsGallery.
				Intent returnIntent = new Intent(SettingsGallery.this,ResetPasswordGallery.class);
				returnIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(returnIntent);	
			}
		});
		new Splash_Call_Activity().Adcounter(SettingsGallery.this);
	}


	@Override
	protected void onResume() {
		// Marks the app as in the foreground before ads are allowed and shown, the reverse of what
		// onPause does.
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override 
	public void onBackPressed() {

		// Back starts MainActivityGallery without history and then lets super finish this screen,
		// so settings never stays under it.
		Intent returnIntent = new Intent(this,MainActivityGallery.class);
		returnIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(returnIntent);

		super.onBackPressed();
	}

}
