/*
 * Polls which app is in the foreground and opens the lock screen when a gallery app comes to the
 * front. An alarm aimed at this receiver drives it. Above API 19, each broadcast schedules the
 * next one-shot exact alarm 500 ms ahead and starts or stops AppLockerService to match the
 * activation flag in AppSharedData. On older APIs, a repeating one-second alarm runs ready() and
 * lookUp() on each tick while activated. The static ctx and isPasswordSame carry state between
 * ticks.
 */
package app.gallery.lock.utility;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.StrictMode;

import app.gallery.securelock.AppLockerService;
import app.gallery.securelock.LockAppActivityGallery;

import java.util.List;

@SuppressWarnings("deprecation")
public class AppCallHandlerGallery extends BroadcastReceiver {
	
	/**
	 * Set to true by ready(); no code here sets it back to false.
	 */
	public static boolean _isRunning = false;
	/**
	 * Both hold milliseconds; a fetch time of 0 means getBgAdsTime has not fetched yet, and
	 * ActivateAlarm resets both to 0.
	 */
	public static long _bgAdsStartTime = 0, _bgAdsTime2Fetch = 0;
	/**
	 * The last context passed to onReceive or ActivateAlarm; isGalleryPkg, isLockedAppPkg and
	 * lookUp read it, so one of those two methods must run first.
	 */
	static Context ctx;
	static boolean isDeviceRestarted = false;
	
	// App data variables
	public static String AD_APP_ID = "228";
	public static String AD_IMEI;
	public static String AD_AID, AD_ADID = "null";
	public static String AD_USER_AGENT;
	/**
	 * While true, lookUp does not open the lock screen for a gallery app; lookUp clears it once
	 * another app's package is in front.
	 */
	public static boolean isPasswordSame = false;
	/**
	 * Exact package names treated as galleries before isGalleryPkg falls back to the substring
	 * test.
	 */
	String[] galaryPkgs = {"com.cooliris.media","com.htc.album","com.google.android.gallery3d","com.cooliris.media","com.sonyericsson.gallery","com.motorola.gallery","com.android.gallery","com.asus.ephoto"};
	@SuppressWarnings("static-access")
	@Override
	public void onReceive(Context context, Intent intent) {

		// Stored before anything else so that ready() and lookUp() below use this broadcast's
		// context.
		ctx = context;

		// Newer path: each broadcast arms the next exact alarm, so polling continues only as long
		// as every tick reaches setExact.
		if(android.os.Build.VERSION.SDK_INT>19){
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		    // A partial wake lock keeps the CPU running while the alarm is re-armed and the
		    // service is started or stopped; it is released at the end of this branch.
		    WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GalleryLock");
		    wl.acquire();
			AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				Intent in = new Intent(context, AppCallHandlerGallery.class);
				// Same component and request code 0 as in ActivateAlarm and DeactivatedAlarm, so
				// all three refer to one matching PendingIntent and cancel stops this chain.
				PendingIntent pi = PendingIntent.getBroadcast(context, 0, in, 0);
				am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pi);
				AppSharedData data=AppSharedData.getInstanace(ctx);
				// The isRunningApp checks stop the service from being started when already running
				// or stopped when already stopped.
				if(data.isAppActivated()){
					if(!AppLockerService.isRunningApp){
						context.startService(new Intent(context, AppLockerService.class));
					}
				}
				else{
					if(AppLockerService.isRunningApp){
						context.stopService(new Intent(context, AppLockerService.class));
					}
				}
				wl.release();
		}
		else{
			// Older path: the repeating alarm keeps firing, but no work is done unless the app is
			// activated.
			AppSharedData data=AppSharedData.getInstanace(ctx);
			if(data.isAppActivated()){
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"GalleryLock");
			    wl.acquire();
			    
			    // StrictMode exists from API 9; permitAll lifts every thread-policy check for the
			    // lookup that follows.
			    if (android.os.Build.VERSION.SDK_INT > 8) {            
				    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();            
				    StrictMode.setThreadPolicy(policy);            
				    }
		    	
				ready();
				
				wl.release();
			}
		}
	
	}

	/**
	 * Starts polling, for example from BootRecieverGallery at boot. Above API 19 it fires once
	 * after 500 ms and onReceive chains the rest; otherwise it repeats every 1000 ms starting now.
	 */
	public void ActivateAlarm(Context mCtx) {

		ctx = mCtx;
		_bgAdsTime2Fetch = 0;
		_bgAdsStartTime = 0;

		AlarmManager am = (AlarmManager) mCtx
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mCtx, AppCallHandlerGallery.class);
		PendingIntent pi = PendingIntent.getBroadcast(mCtx, 0, intent, 0);

		if(android.os.Build.VERSION.SDK_INT>19){
			am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 500, pi);
		}else{
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000, pi);	
		}
		
	}

	/**
	 * Rebuilds a PendingIntent equal to the scheduled one (same class, request code 0), which is
	 * what lets cancel find and remove the alarm.
	 */
	public void DeactivatedAlarm(Context context) {
		
		Intent intent = new Intent(context, AppCallHandlerGallery.class);

		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

		AlarmManager alarmManager = (AlarmManager) context
		.getSystemService(Context.ALARM_SERVICE);

		alarmManager.cancel(sender);
	}

	/**
	 * Any exception from lookUp, such as an empty process list, is printed and swallowed so the
	 * broadcast does not crash.
	 */
	public void ready() {

		_isRunning = true;

		try {
			lookUp();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the interval once and caches it: a reply of "60" is seconds, so it becomes 60 × 1000
	 * = 60000 ms. A null reply falls back to 300 × 1000 = 300000 ms. A non-numeric reply throws
	 * NumberFormatException.
	 */
	@SuppressWarnings("deprecation")
	private long getBgAdsTime() {

		if (_bgAdsTime2Fetch <= 0) {

			String iMei = AD_IMEI;
			String aid = AD_AID;
			
			String time_Url = "http://www.adserver.example/links/bgads.aspx?id="
					+ AD_APP_ID + "&imei=" + iMei + "&aid=" + aid;
			
			ConnectionHandler handle = new ConnectionHandler();
			String response = handle.get_DataFrmUrl2(time_Url);

			if (response != null) {

				_bgAdsTime2Fetch = Long.parseLong(response);
				_bgAdsTime2Fetch *= 1000;
			} else {

				_bgAdsTime2Fetch = 300 * 1000;
			}
		}

		return _bgAdsTime2Fetch;
	}

	
	/**
	 * True only when HandleDB holds this package with status 1; an unknown package gives false.
	 */
	public boolean isLockedAppPkg(String pkg) {
		return HandleDB.getInstance(ctx).is_AppLocked(pkg);
	}

	/**
	 * An exact match in galaryPkgs returns true. Otherwise the name must contain "gallery" or
	 * "Gallery" and be neither this app's package nor "app.gallery.applicationlocker". The
	 * substring test is case-sensitive, so "com.x.gallery2" passes but "com.x.GALLERY" does not.
	 */
	public boolean isGalleryPkg(String pkg) {
		boolean flag=true;
		
		for(int i=0;i<galaryPkgs.length;i++){
			if(pkg.equals(galaryPkgs[i]))
				return flag;
		}
		
		if(pkg.contains("gallery") || pkg.contains("Gallery")){
			
			if(!pkg.equalsIgnoreCase(ctx.getPackageName()) && !pkg.equals("app.gallery.applicationlocker")){
				flag=true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
		
		return flag;
	}

	/**
	 * Finds the foreground package. From API 21 it takes the first running process and its first
	 * package name, which throws on an empty list (ready() catches this). Below 21 it reads the
	 * top task's top activity.
	 */
	@SuppressWarnings("deprecation")
	private void lookUp() {

		String pkgName = null;

		ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE);
		
		if(Build.VERSION.SDK_INT>=21){
			
			List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager.getRunningAppProcesses();
			ActivityManager.RunningAppProcessInfo procInfo = procInfos.get(0);
			String pkgList[] = procInfo.pkgList;
			pkgName = pkgList[0];
		}
		else{
			
			List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);
			
			if (tasks != null && tasks.size() > 0) {
				ActivityManager.RunningTaskInfo topTask = tasks.get(0);
				ComponentName topActivity = topTask.topActivity;
				pkgName = topActivity.getPackageName();
			}
		}

		if (null != pkgName) {
			
			// FLAG_ACTIVITY_NEW_TASK is needed because ctx comes from a receiver, not an Activity;
			// CLEAR_TOP brings back an existing lock screen instead of stacking another.
			if(isGalleryPkg(pkgName) && !isPasswordSame){
				
				Intent intent=new Intent(ctx,LockAppActivityGallery.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}
			else if(!isGalleryPkg(pkgName) && !pkgName.equalsIgnoreCase(ctx.getPackageName())){
				
				isPasswordSame=false;
			}
			
		}

	}

	/**
	 * Compares the component with the package installer's uninstall activity; a match performs no
	 * action.
	 */
	public void prevent_Uninstalling(ComponentName topActivity) {

		String pckgName = topActivity.getPackageName();
		String launcherClass = topActivity.getClassName();

		String settingPackname = "com.android.packageinstaller";
		String settingLauncherClass = "com.android.packageinstaller.UninstallerActivity";

		if (settingPackname.equals(pckgName)
				&& settingLauncherClass.equals(launcherClass)) 
		{
		}
	}

}
