/*
 * Lays the keypad over the login layout and checks the entry against the stored password only when
 * OK is pressed. On a match it sets the static AppCallHandlerGallery.isPasswordSame and closes.
 * AppLockerService reads that flag on each poll, so it stops reopening this screen over the app.
 * On a mismatch the keypad shakes a warning and clears the entry. Both ways of going back end on
 * the home screen.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.gallery.lock.utility.AppCallHandlerGallery;
import app.gallery.lock.utility.AppSharedData;

/**
 * Lock screen over a locked app. The right password uncovers the app until another app comes to
 * the front; Back goes to the home screen instead.
 */
public class LockAppActivityGallery extends Activity {

	CustomKeypadGallery keypad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		// The view is inflated without a parent and then added with MATCH_PARENT, so the keypad
		// fills the window on top of activity_login.
		View view = getLayoutInflater().inflate(R.layout.keypad, null);
		TextView heading = (TextView) view.findViewById(R.id.heading_title);
		heading.setText("Gallery Secure & Lock");
		heading.setTypeface(Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf"));
		addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// false keeps onPasswordEntered silent, so a check happens only on OK.
		keypad = new CustomKeypadGallery(view, new CustomKeypadGallery.CustomKeypadCallBacks() {

			@Override
			public void onPasswordEntered(String input) {
			}

			@Override
			public void onOkButtonPressed(String inputString) {
				// Only an exact match counts. For example, a stored "1234" and an entry of "4321"
				// show "Invalid Password" and leave the flag false, as LockTest checks.
				if (AppSharedData.getInstanace(LockAppActivityGallery.this).getPassword().equals(inputString)) {
					// The flag is set before finish, so the service's next poll finds it and does
					// not start this screen again over the same app.
					AppCallHandlerGallery.isPasswordSame = true;
					finish();
				} else {
					keypad.showWarning("Invalid Password");
				}
			}

			@Override
			public void onBackPressed() {
				// The delete key with an empty entry leaves through the same home-screen Back as
				// the system key.
				LockAppActivityGallery.this.onBackPressed();
			}
		}, false);
		keypad.displayHint("Enter Password");
	}

	@Override
	public void onBackPressed() {
		// The launcher is started rather than returning to the locked app still underneath. finish
		// then removes the lock screen, and isPasswordSame stays as it was.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		finish();
	}
}
