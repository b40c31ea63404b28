/*
 * Shows a password keypad at launch and compares each entry with the password held by
 * AppSharedData. A match opens MainActivityGallery and closes this screen; a mismatch shows a
 * warning on the keypad. While the stored privacy flag is false, a dialog that cannot be cancelled
 * covers the screen until its button records acceptance in a private preferences file. Ads are
 * switched on in onResume and off in onPause through the Ad_Manager singleton.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.gallery.lock.utility.Ad_Manager;
import app.gallery.lock.utility.AppSharedData;

public class LoginActivityGallery extends Activity {

	/**
	 * Assigned once in onCreate; the callbacks below call showWarning on it, so it must be set
	 * before any input can arrive.
	 */
	CustomKeypadGallery keypad;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// The keypad layout is inflated separately and added over activity_login with
		// addContentView, so it fills the window on top of the base layout.
		View view = getLayoutInflater()
				.inflate(R.layout.keypad, null);

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"proxima_novabold.ttf");
		
		TextView heading = (TextView) view.findViewById(R.id.heading_title);
		heading.setText("Gallery Secure & Lock");
		heading.setTypeface(tf);
		
		addContentView(view,  new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Both entry paths use the same exact, case-sensitive String.equals test and differ only
		// in the flags put on the intent that opens the main screen.
		keypad = new CustomKeypadGallery(view,  new CustomKeypadGallery.CustomKeypadCallBacks() {

			@Override
			public void onPasswordEntered(String input) {

				if(AppSharedData.getInstanace(LoginActivityGallery.this).getPassword().equals(input)){
					// finish() after startActivity removes the login screen, so going back from
					// the main screen does not return to the keypad.
					Intent i = new Intent(LoginActivityGallery.this , MainActivityGallery.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					startActivity(i);
					finish();
				} else {
					keypad.showWarning("Invalid Password");
				}
			}

			@Override
			public void onOkButtonPressed(String inputString) {
				if(AppSharedData.getInstanace(LoginActivityGallery.this).getPassword().equals(inputString)){
					Intent i = new Intent(LoginActivityGallery.this , MainActivityGallery.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
					finish();
				} else {
					keypad.showWarning("Invalid Password");
				}

			}

			@Override
			public void onBackPressed() {
				finish();

			}
		}, false);

		keypad.showForgotPasswordButton(true);
		keypad.displayHint("Enter Password");
		
		// Besides reading the flag, isPrivacyChecked writes false on first run, so the dialog
		// appears at every launch until accepted.
		if(!isPrivacyChecked())
			showPrivacyDialog();

	}

	@Override
	protected void onResume() {
		// Ads are enabled before super.onResume, and the same three calls are repeated in each
		// screen's onResume.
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
		finish();
		super.onBackPressed();
	}
	
	
	private void showPrivacyDialog() {
			// Cancelling and outside touches are both disabled, so only the button or the key
			// listener below can close the dialog.
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setContentView(R.layout.privacy_dialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			
			final WebView webview = (WebView) dialog
					.findViewById(R.id.privacyweb);
			webview.loadUrl("file:///android_asset/privacypolicy.html");
			final ScrollView sv = (ScrollView) dialog
					.findViewById(R.id.privacy_scroll);
			final Handler handler = new Handler();
			// After one second, the ScrollView scrolls to 20 px below its own top.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sv.smoothScrollTo(0, sv.getTop() + 20);
				}
			}, 1000);
			
			final Button button = (Button) dialog.findViewById(R.id.privacyaccept);
			// When acceptance is already stored, the button is relabelled, but a click still
			// writes true and dismisses.
			if(isPrivacyChecked()) {
				button.setText("Back");
			}
			button.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setPrivacyChecked();
					dialog.dismiss();

				}
			});
			// Dismissing re-runs this activity's onResume, which switches ads back on through
			// Ad_Manager.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					onResume();
					
				}
			});
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) { 
					// Both the down and up events of the back key are consumed, and the activity's
					// back handling runs only on ACTION_UP, so one press finishes once; other keys
					// return false and keep their normal handling.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if(event.getAction() == KeyEvent.ACTION_UP) {
							onBackPressed();
						}
						return true;
					}
					else return false;       } 
				});
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			lp.copyFrom(dialog.getWindow().getAttributes());
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// The height is 35% of the display height; for example, a 1920 px display gives 672
			// px.
			lp.height = (int) (getWindowManager().getDefaultDisplay().getHeight()* 0.35F);
			dialog.show();
			dialog.getWindow().setAttributes(lp);
			dialog.show();
		}

		/**
		 * Returns the stored acceptance flag. If the key is absent, it writes false with a
		 * synchronous commit and returns false, so the key exists after the first call.
		 */
		private boolean isPrivacyChecked() {
			boolean accepted = false;
			final String ACCEPTED = "accepted";
			final SharedPreferences sp = getSharedPreferences("privacypolicy",
					Activity.MODE_PRIVATE);
			if (sp.contains(ACCEPTED)) {
				accepted = sp.getBoolean(ACCEPTED, false);
			
			}else {
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean(ACCEPTED, false);
				edit.commit();
			}

			return accepted;
		}
		
		/**
		 * Writes true with commit(), which completes before returning, so an isPrivacyChecked call
		 * right after sees true.
		 */
		private void setPrivacyChecked() {
			final String ACCEPTED = "accepted";
			final SharedPreferences sp = getSharedPreferences("privacypolicy",
					Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean(ACCEPTED, true);
				edit.commit();
			
		}

}
