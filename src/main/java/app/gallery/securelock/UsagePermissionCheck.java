/*
 * Gate screen that checks whether the app holds usage-access permission through AppOpsManager. It
 * then either shows a dialog that cannot be cancelled, asking for the permission, or forwards to
 * LoginActivityGallery. The isSetting flag decides what onResume does: when false it checks and
 * routes, when true it opens the system Usage Access settings for result 333. onActivityResult
 * clears the flag, so the onResume that follows runs the check again. onPause finishes the
 * activity unless that settings round trip is in progress.
 */
package app.gallery.securelock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.gallery.lock.utility.Ad_Manager;

public class UsagePermissionCheck extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usagepermission);

		try{
			// Reads the "setting" extra set by the relaunch below; any exception while reading
			// leaves isSetting false.
			if(getIntent().hasExtra("setting")) {
				isSetting = getIntent().getExtras().getBoolean("setting");
			}
		}catch (Exception e){
			isSetting=false;
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean needPermissionForBlocking(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
					applicationInfo.uid, applicationInfo.packageName);
			return (mode != AppOpsManager.MODE_ALLOWED);

		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	private Dialog alertDialog;
	/**
	 * Public flag read by onResume and onPause, and set by the proceed button, the launch extra
	 * and onActivityResult.
	 */
	public boolean isSetting=false;

	@Override
	protected void onResume() {
		super.onResume();
		Ad_Manager.getAdInstance(this).isBackground(false);
		Ad_Manager.getAdInstance(this).showAds(true);
		Ad_Manager.getAdInstance(this).showAdsNow();
		if(!isSetting) {
			if (needPermissionForBlocking(getApplicationContext())) {

				// Display width in pixels, used below to size the dialog.
				int width = getWindowManager().getDefaultDisplay().getWidth();

				alertDialog = new Dialog(UsagePermissionCheck.this, R.style.customDialog);
				alertDialog.setContentView(R.layout.dialog_interface);
				// With both cancel paths off, the dialog closes only through its two buttons.
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);

				TextView titletv = (TextView) alertDialog.findViewById(R.id.dialog_title);
				titletv.setText("Warning");

				TextView bodytv = (TextView) alertDialog.findViewById(R.id.dialog_body_text);
				bodytv.setText("This application required 'Apps with usage access' permission. So please allow this application for 'Apps with usage access' permission.\n");

				Button external = (Button) alertDialog.findViewById(R.id.btn_pos);
				external.setText("I proceed");
				external.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Set before startActivity so this instance's onPause does not finish it
						// while the relaunch with the "setting" extra is in flight.
						isSetting=true;
						alertDialog.dismiss();
						Intent relaunch = new Intent(UsagePermissionCheck.this.getApplicationContext(), UsagePermissionCheck.class);
						relaunch.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						relaunch.putExtra("setting",true);
						startActivity(relaunch);
					}
				});

				Button cancel = (Button) alertDialog.findViewById(R.id.btn_neg);
				cancel.setText("No I can't");
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						// Refusing stops ads and closes the gate without going on to login.
						Ad_Manager.getAdInstance(UsagePermissionCheck.this).stopAdsNow();
						UsagePermissionCheck.this.finish();
					}
				});

				alertDialog.show();
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(alertDialog.getWindow().getAttributes());
				// The dialog takes five sixths of the display width, for example 1080 - 1080/6 =
				// 900 pixels. It is applied after show(), when the window attributes can be
				// copied.
				lp.width = width - width / 6;
				alertDialog.getWindow().setAttributes(lp);
			} else {
				// Permission is already granted, so the flow goes straight on to login; onPause
				// then finishes this gate.
				Intent login = new Intent(this, LoginActivityGallery.class);
				login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(login);
			}
		}else{
			// Sends the user to the system screen where usage access is granted.
			Intent intent=new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
			startActivityForResult(intent,333);//just to identify when activity return
		}
	}



	@Override
	protected void onPause() {
		Ad_Manager.getAdInstance(this).isBackground(true);
		Ad_Manager.getAdInstance(this).showAds(false);
		super.onPause();
		// Outside the settings round trip any pause closes the gate, so it does not remain behind
		// login or the background.
		if(!isSetting){
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that may still be showing so its window does not outlive the
		// activity.
		if (alertDialog != null)
			alertDialog.dismiss();
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 333) {
			// Runs before the onResume that follows, so that onResume checks the permission again
			// instead of reopening settings.
			isSetting=false;
		}
	}
}
