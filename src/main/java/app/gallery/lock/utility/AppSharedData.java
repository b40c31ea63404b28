/*
 * Wraps one private SharedPreferences file that holds registration, contact, password and lock or
 * activation flags. Each setter opens the file, writes one key and commits synchronously. Each
 * getter reads one key, defaulting to false or null when it was never written. getInstanace keeps
 * one shared instance built from the first context it receives.
 */
package app.gallery.lock.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedData{

	/**
	 * Created lazily by getInstanace and then returned to every caller.
	 */
	private static AppSharedData sData = null;
	/**
	 * Every read and write opens the preferences file through this context.
	 */
	public Context context;

	// Application SharedPreferences Name
	private static String spName = "AppSharedPreferences";

	// All our shared keys variables goes here
	private static String _REGISTRATIONSTATUSKEY = "isRegistered";
	/**
	 * Preference key names; each boolean or string key here is written by one setter and read by
	 * its matching getter.
	 */
	private static String _EMAIL = "_emailid";
	private static String _PHONE = "_phone";
	private static String _PASSWORD = "_password";
	private static String _APP_STATUS = "_isappactivated";
	private static String _Gallery_LOCKED = "_gallerylocked";
	private static String _AppsLocked = "_appslocked";
	private static String _GALLERY_STATUS = "_GALLERYLOCK";
	private static String _SELECTALL = "_selectAll";

	/**
	 * Public, so separate instances can exist; they still share data because each one opens the
	 * same named file.
	 */
	public AppSharedData(Context context) {
		this.context = context;
	}

	/**
	 * The outer null check skips locking once the instance exists; the inner check stops two
	 * racing threads from both constructing one. Contexts passed after the first call are ignored.
	 */
	public static AppSharedData getInstanace(Context context) {
		if (sData == null) {
			synchronized (AppSharedData.class) {
				if (sData == null) {
					sData = new AppSharedData(context);
				}
			}
		}
		return sData;
	}

	public void setAppLocked(boolean status) {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putBoolean(_AppsLocked, status);
		// commit writes synchronously and returns whether it succeeded; the result is not checked
		// here or in the other setters.
		edit.commit();
	}

	public void setGalleryLocked(boolean status) {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putBoolean(_Gallery_LOCKED, status);
		edit.commit();
	}

	public void setAppIsActivated(boolean status) {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putBoolean(_APP_STATUS, status);
		edit.commit();
	}
	
	public void setSelectAllIsActivated(boolean status) {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putBoolean(_SELECTALL, status);
		edit.commit();
	}

	public void setUserRegistered(boolean status) {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putBoolean(_REGISTRATIONSTATUSKEY, status);
		edit.commit();
	}

	/**
	 * The string is stored exactly as passed and read back by getPassword.
	 */
	public void setPassword(String password) {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putString(_PASSWORD, password);
		edit.commit();
	}

	public void setPhone(String phone) {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

		edit.putString(_PHONE, phone);
		edit.commit();
	}

	public void setEmailAddress(String email) {

		SharedPreferences sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putString(_EMAIL, email);
		editor.commit();
	}

	public String getEmailAddress() {

		SharedPreferences sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
		// Returns null if no email was ever saved.
		String emailAddress = sp.getString(_EMAIL, null);
		return emailAddress;
	}

	public String getPassword() {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		String paswd = sp.getString(_PASSWORD, null);
		return paswd;
	}

	public String getPhone() {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		String _phone = sp.getString(_PHONE, null);
		return _phone;
	}

	/**
	 * Defaults to false, so a fresh install counts as not activated; AppCallHandlerGallery checks
	 * this on every tick.
	 */
	public boolean isAppActivated() {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		boolean isActivated = sp.getBoolean(_APP_STATUS, false);
		return isActivated;
	}

	public boolean isUserRegistered() {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		boolean isRegistered = sp.getBoolean(_REGISTRATIONSTATUSKEY, false);
		return isRegistered;
	}

	public boolean isGalleryLocked() {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		boolean isLocked = sp.getBoolean(_Gallery_LOCKED, false);
		return isLocked;
	}

	public boolean isAppsLocked() {

		SharedPreferences sp = context.getSharedPreferences(spName,Context.MODE_PRIVATE);
		boolean isLocked = sp.getBoolean(_AppsLocked, false);
		return isLocked;
	}
	
	/**
	 * Defaults to false when setSelectAllIsActivated was never called.
	 */
	public boolean isSelectAll() {

		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		boolean isSelected = sp.getBoolean(_SELECTALL, false);
		return isSelected;
	}
}
