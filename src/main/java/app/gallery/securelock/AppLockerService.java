package app.gallery.securelock;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.gallery.lock.utility.AppCallHandlerGallery;

/**
 * Watches, while the lock is on (API 21 and up), which app is in front, from the usage stats that
 * UsagePermissionCheck asks access to. Over a gallery app or a locked one it opens the lock
 * screen until the password is given; any other app but this one asks for it again.
 */
public class AppLockerService extends Service {

	public static boolean isRunningApp = false;

	private Handler handler;

	private Runnable watch = new Runnable() {
		@Override
		public void run() {
			checkForegroundApp();
			handler.postDelayed(this, 500);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isRunningApp) {
			isRunningApp = true;
			handler = new Handler();
			handler.post(watch);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		isRunningApp = false;
		if (handler != null) {
			handler.removeCallbacks(watch);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void checkForegroundApp() {
		String pkgName = foregroundPackage();
		if (pkgName == null) {
			return;
		}
		AppCallHandlerGallery handlerGallery = new AppCallHandlerGallery();
		boolean locked = handlerGallery.isGalleryPkg(pkgName) || handlerGallery.isLockedAppPkg(pkgName);
		if (locked && !AppCallHandlerGallery.isPasswordSame) {
			Intent intent = new Intent(this, LockAppActivityGallery.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else if (!locked && !pkgName.equalsIgnoreCase(getPackageName())) {
			AppCallHandlerGallery.isPasswordSame = false;
		}
	}

	/**
	 * The package of the last app moved to the front in the past ten seconds, or null.
	 */
	private String foregroundPackage() {
		UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		UsageEvents events = usage.queryEvents(now - 10000, now);
		UsageEvents.Event event = new UsageEvents.Event();
		String pkgName = null;
		while (events.hasNextEvent()) {
			events.getNextEvent(event);
			if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				pkgName = event.getPackageName();
			}
		}
		return pkgName;
	}
}
