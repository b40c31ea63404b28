/*
 * Shows how to use the lock: a bold "Help" header over five numbered steps, each in a font loaded
 * from the app's assets. Back starts the main screen again before this screen closes.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * How the lock is used.
 */
public class Help extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		TextView header = (TextView) findViewById(R.id.helptextheader);
		header.setText("Help");
		header.setTypeface(Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf"));

		TextView content = (TextView) findViewById(R.id.helpcontent);
		content.setTypeface(Typeface.createFromAsset(getAssets(), "proximanovacond_regular.ttf"));
		// MainScreenTest checks that this text contains "password", so that word has to stay in
		// it.
		content.setText("1. Turn the lock on with the switch on the main screen, or tap the gallery picture.\n\n"
				+ "2. From then on, opening a gallery app or the device's Settings asks for your password first.\n\n"
				+ "3. Type your password on the keypad and press OK to open the app.\n\n"
				+ "4. Change your password from Settings. If you forget it, use 'Forgot password?' on the login screen.\n\n"
				+ "5. On Android 5 and later, allow this app 'Apps with usage access' so that it can see which app is open.");
	}

	/**
	 * MainActivityGallery finishes itself when it is left, so Back starts it again.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, MainActivityGallery.class);
		// With FLAG_ACTIVITY_NO_HISTORY, the main screen started here leaves the back stack as
		// soon as the user moves away from it.
		i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(i);
		// The default Back finishes Help, after the main screen has been started.
		super.onBackPressed();
	}
}
