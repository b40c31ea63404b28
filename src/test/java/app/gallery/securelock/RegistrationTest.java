/*
 * Walks through first-time setup under Robolectric. Registration runs over three ViewFlipper
 * pages: a password of at least four digits, its repeat, and an email prefilled from the device's
 * Google account. The tests also cover the delete key, the privacy dialog, and the usage-access
 * gate. The gate either sends the user to the system settings and then on to login, or closes when
 * refused.
 */
package app.gallery.securelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.gallery.lock.utility.AppSharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestBase {

	@Test
	public void registrationStoresPasswordAndEmailThenAsksForUsageAccess() {
		// The fake Google account is what fills the email field on page 2.
		shadowOf(AccountManager.get(app)).addAccount(new Account("owner@gmail.com", "com.google"));
		RegisteredActivityGallery register = Robolectric.setupActivity(RegisteredActivityGallery.class);
		ViewFlipper pages = (ViewFlipper) register.findViewById(R.id.flip);

		enter(pages.getChildAt(0), "123");
		assertEquals("Enter at least 4 digit", warning(pages.getChildAt(0)));
		enter(pages.getChildAt(0), "1234");
		enter(pages.getChildAt(1), "1243");
		assertEquals("Password does not match", warning(pages.getChildAt(1)));
		enter(pages.getChildAt(1), "1234");
		assertEquals(2, pages.getDisplayedChild());

		EditText email = (EditText) pages.getChildAt(2).findViewById(R.id.registermail);
		assertEquals("owner@gmail.com", email.getText().toString());
		// "owner@gmail" has no dot in its domain, so Patterns.EMAIL_ADDRESS rejects it. Nothing is
		// saved, not even the password, and no screen starts.
		email.setText("owner@gmail");
		register.findViewById(R.id.registerbutton).performClick();
		AppSharedData shared = AppSharedData.getInstanace(app);
		assertFalse(shared.isUserRegistered());
		assertNull(shared.getPassword());
		assertNull(nextStarted(register));

		// A valid email stores the registration flag, the password and the email together, then
		// opens the usage-access gate.
		email.setText("owner@example.com");
		register.findViewById(R.id.registerbutton).performClick();
		assertTrue(shared.isUserRegistered());
		assertEquals("1234", shared.getPassword());
		assertEquals("owner@example.com", shared.getEmailAddress());
		assertEquals(UsagePermissionCheck.class.getName(), nextStarted(register));
	}

	@Test
	public void deleteKeyTakesBackADigitAndWithNothingEnteredGoesBackAPage() {
		RegisteredActivityGallery register = Robolectric.setupActivity(RegisteredActivityGallery.class);
		ViewFlipper pages = (ViewFlipper) register.findViewById(R.id.flip);
		enter(pages.getChildAt(0), "1234");
		View confirm = pages.getChildAt(1);
		// Typing 5 and 6 and then deleting once leaves "5".
		confirm.findViewById(R.id.num5).performClick();
		confirm.findViewById(R.id.num6).performClick();
		confirm.findViewById(R.id.num13).performClick();
		assertEquals("5", ((TextView) confirm.findViewById(R.id.keypadtext)).getText().toString());
		// A delete that empties the entry stays on the page. Only a delete on an already empty
		// entry goes back a page.
		confirm.findViewById(R.id.num13).performClick();
		assertEquals(1, pages.getDisplayedChild());
		confirm.findViewById(R.id.num13).performClick();
		assertEquals(0, pages.getDisplayedChild());
		View first = pages.getChildAt(0);
		// Whatever two deletes leave on the first page is under four digits, so pressing OK alone
		// warns.
		first.findViewById(R.id.num13).performClick();
		first.findViewById(R.id.num13).performClick();
		enter(first, "");
		assertEquals("Enter at least 4 digit", warning(first));
	}

	@Test
	public void privacyDialogShowsUntilAccepted() {
		Robolectric.setupActivity(LoginActivityGallery.class);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		Robolectric.setupActivity(RegisteredActivityGallery.class);
		Dialog privacy = ShadowDialog.getLatestDialog();
		assertTrue(privacy != first && privacy.isShowing());
		privacy.findViewById(R.id.privacyaccept).performClick();
		assertFalse(privacy.isShowing());

		Robolectric.setupActivity(LoginActivityGallery.class);
		Robolectric.setupActivity(RegisteredActivityGallery.class);
		assertTrue(ShadowDialog.getLatestDialog() == privacy);
	}

	@Test
	public void backOnThePrivacyDialogClosesItWithTheScreen() {
		RegisteredActivityGallery register = Robolectric.setupActivity(RegisteredActivityGallery.class);
		Dialog privacy = ShadowDialog.getLatestDialog();
		// Back on the dialog closes both the dialog and the screen beneath it.
		privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(register.isFinishing());
		assertFalse(privacy.isShowing());
	}

	/**
	 * Usage access is faked by setting the app-op mode for this app's uid and package.
	 */
	private void setUsageAccess(int mode) {
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
				app.getApplicationInfo().uid, app.getPackageName(), mode);
	}

	private static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
	}

	@Test
	public void usageAccessGateSendsToSettingsThenToLogin() {
		setUsageAccess(AppOpsManager.MODE_DEFAULT);
		UsagePermissionCheck gate = Robolectric.setupActivity(UsagePermissionCheck.class);
		assertEquals("Warning", dialogTitle());
		// The positive button restarts the gate with a "setting" extra, and that instance opens
		// the usage-access settings for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Intent again = shadowOf(gate).getNextStartedActivity();
		assertTrue(again.getBooleanExtra("setting", false));

		ActivityController<UsagePermissionCheck> settingsRound = Robolectric.buildActivity(UsagePermissionCheck.class, again).setup();
		ShadowActivity.IntentForResult settings = shadowOf(settingsRound.get()).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());

		setUsageAccess(AppOpsManager.MODE_ALLOWED);
		// Pausing before delivering the result mimics the gate sitting behind Settings. On resume
		// it finds access allowed and opens login.
		settingsRound.pause();
		shadowOf(settingsRound.get()).receiveResult(settings.intent, 0, null);
		settingsRound.resume();
		assertEquals(LoginActivityGallery.class.getName(), nextStarted(settingsRound.get()));
	}

	@Test
	public void usageAccessGateClosesOnRefusalAndIsSkippedOnceGranted() {
		setUsageAccess(AppOpsManager.MODE_DEFAULT);
		UsagePermissionCheck gate = Robolectric.setupActivity(UsagePermissionCheck.class);
		// Refusing closes the gate.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		assertTrue(gate.isFinishing());

		ActivityController<UsagePermissionCheck> left = Robolectric.buildActivity(UsagePermissionCheck.class).setup();
		Dialog warning = ShadowDialog.getLatestDialog();
		// Destroying a gate while its warning is showing also dismisses the dialog.
		left.pause().stop().destroy();
		assertTrue(left.get().isFinishing());
		assertFalse(warning.isShowing());

		setUsageAccess(AppOpsManager.MODE_ALLOWED);
		Dialog refused = ShadowDialog.getLatestDialog();
		// Once access is allowed, the gate goes straight to login. No new dialog appears, so the
		// latest dialog is still the earlier one.
		gate = Robolectric.setupActivity(UsagePermissionCheck.class);
		assertEquals(LoginActivityGallery.class.getName(), nextStarted(gate));
		assertTrue(ShadowDialog.getLatestDialog() == refused);
	}
}
