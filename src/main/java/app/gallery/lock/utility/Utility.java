package app.gallery.lock.utility;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

public class Utility {

	/**
	 * The address of the device's first Google account, or an empty string when there is none.
	 */
	public static String getGmailemailId(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length > 0) {
			return accounts[0].name;
		}
		return "";
	}

	public static boolean isEmailidValid(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
