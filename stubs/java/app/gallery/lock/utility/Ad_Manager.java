/*
 * Stand-in for the ad service's Ad_Manager. The ad service is not rebuilt here: this class
 * fetches and shows no ads. It only keeps the members that the app's screens call, so that
 * they run.
 */
package app.gallery.lock.utility;

import android.content.Context;
import android.view.View;

public class Ad_Manager {

	private static Ad_Manager adManager = null;

	public static Ad_Manager getAdInstance(Context context) {
		if (adManager == null) {
			adManager = new Ad_Manager();
		}
		return adManager;
	}

	public void isBackground(boolean status) {
	}

	public void showAds(boolean status) {
	}

	public void showAdsNow() {
	}

	public void showAdsNow(View view) {
	}

	public void stopAdsNow() {
	}

	public void stop_Ads() {
	}
}
