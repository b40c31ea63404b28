/*
 * Plays the splash animation and waits 1.5 seconds before choosing the first real screen. An
 * unregistered user goes to RegisteredActivityGallery. A registered one goes to
 * UsagePermissionCheck on API 21 and up, and to LoginActivityGallery below that. The splash then
 * closes itself.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;

import app.gallery.lock.utility.Ad_Manager;
import app.gallery.lock.utility.AppSharedData;

/**
 * Launcher. It shows the splash for a short moment, then sends a new user to registration and a
 * registered one on to where registration leads, and closes itself.
 */
public class Splash_Call_Activity extends Activity {

	/**
	 * AdServerTest expects each ConnectionHandler request to carry exactly this value as its
	 * User-Agent header.
	 */
	public static String AD_USERAGENT = "Mozilla/5.0 (Linux; Android) GallerySecureLock/1.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashlayout);
		findViewById(R.id.linearlayoutsplash).startAnimation(
				AnimationUtils.loadAnimation(this, R.anim.splash_anim));

		// The Handler is created on the main thread, so the runnable runs there after 1500 ms,
		// once the animation has had time to play.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent next;
				if (!AppSharedData.getInstanace(Splash_Call_Activity.this).isUserRegistered()) {
					next = new Intent(Splash_Call_Activity.this, RegisteredActivityGallery.class);
				} else if (Build.VERSION.SDK_INT >= 21) {
					next = new Intent(Splash_Call_Activity.this, UsagePermissionCheck.class);
				} else {
					next = new Intent(Splash_Call_Activity.this, LoginActivityGallery.class);
				}
				startActivity(next);
				// Finishing the splash keeps Back on the next screen from landing on it again.
				finish();
			}
		}, 1500);
	}

	/**
	 * The window's decor view is passed to Ad_Manager along with the activity.
	 */
	public void showSlider(Activity activity) {
		Ad_Manager.getAdInstance(activity).showAdsNow(activity.getWindow().getDecorView());
	}

	public void Adcounter(Activity activity) {
		Ad_Manager.getAdInstance(activity).showAdsNow();
	}
}
