/*
 * Receives broadcasts and, for each one regardless of its intent's action, has a new
 * AppCallHandlerGallery activate its alarm.
 */
package app.gallery.lock.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootRecieverGallery extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AppCallHandlerGallery call = new AppCallHandlerGallery();
		call.ActivateAlarm(context);
	}
}
