/*
 * Drives the main screen and the screens it opens. The master toggle, and the gallery picture
 * acting as a second toggle, ask for consent before locking and lock Settings while arming the
 * alarm. Turning the lock off asks nothing. The tests also cover the menu links, sharing through a
 * restarted main screen, the exit dialog, changing the password in three steps, and the Help and
 * privacy screens.
 */
package app.gallery.securelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import app.gallery.lock.utility.AppSharedData;
import app.gallery.lock.utility.HandleDB;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

	private static final String SETTINGS = "com.android.settings";

	/**
	 * Dialog buttons are clicked by id because the dialogs use custom layouts.
	 */
	private static void click(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
	}

	@Test
	public void masterLockAsksConsentThenLocksSettingsAndArmsTheAlarm() {
		MainActivityGallery main = Robolectric.setupActivity(MainActivityGallery.class);
		ToggleButton toggle = (ToggleButton) main.findViewById(R.id.mastertoggle);
		AppSharedData shared = AppSharedData.getInstanace(app);

		toggle.performClick();
		Dialog consent = ShadowDialog.getLatestDialog();
		assertEquals("Required", ((TextView) consent.findViewById(R.id.dialog_title)).getText().toString());
		// Refusing consent leaves the toggle unchecked and the lock off.
		click(consent, R.id.btn_neg);
		assertFalse(toggle.isChecked());
		assertFalse(shared.isAppActivated());

		toggle.performClick();
		// Accepting consent turns the lock on, marks Settings as locked in HandleDB and schedules
		// the alarm.
		click(ShadowDialog.getLatestDialog(), R.id.btn_pos);
		assertTrue(shared.isAppActivated());
		assertTrue(HandleDB.getInstance(app).is_AppLocked(SETTINGS));
		assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());

		// Turning the lock off shows no dialog and unlocks Settings.
		toggle.performClick();
		assertFalse(shared.isAppActivated());
		assertFalse(HandleDB.getInstance(app).is_AppLocked(SETTINGS));

		// The picture checks the toggle and shows the same consent dialog. Tapped again, it turns
		// the lock off without a dialog.
		main.findViewById(R.id.gallery_img).performClick();
		assertTrue(toggle.isChecked());
		click(ShadowDialog.getLatestDialog(), R.id.btn_pos);
		assertTrue(shared.isAppActivated());
		main.findViewById(R.id.gallery_img).performClick();
		assertFalse(toggle.isChecked());
		assertFalse(shared.isAppActivated());
	}

	@Test
	public void mainScreenOpensItsScreensSharesAndAsksBeforeExit() {
		// The controller is kept so that the lifecycle can be driven to destroy at the end.
		ActivityController<MainActivityGallery> mainRun = Robolectric.buildActivity(MainActivityGallery.class).setup();
		MainActivityGallery main = mainRun.get();
		main.findViewById(R.id.settingoption).performClick();
		assertEquals(SettingsGallery.class.getName(), nextStarted(main));
		main.findViewById(R.id.helpoption).performClick();
		assertEquals(Help.class.getName(), nextStarted(main));
		main.findViewById(R.id.privacy).performClick();
		assertEquals(PrivacyActivity.class.getName(), nextStarted(main));

		// Share restarts the main screen with a "share" extra. That new instance opens a chooser
		// whose text carries the store link with this package.
		main.findViewById(R.id.shareoption).performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		assertTrue(again.getBooleanExtra("share", false));
		MainActivityGallery sharing = Robolectric.buildActivity(MainActivityGallery.class, again).setup().get();
		Intent chooser = shadowOf(sharing).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=app.gallery.securelock"));

		main.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		// The button named exit only closes the dialog, while exit_cancel finishes the activity.
		click(exit, R.id.exit);
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		click(ShadowDialog.getLatestDialog(), R.id.exit_cancel);
		assertTrue(main.isFinishing());
		Intent fallen = new Intent(MainActivityGallery.MAINACTIVITY_FALLEN);
		// Two receivers are registered while both main-screen instances exist. The count drops to
		// one once mainRun is destroyed.
		assertEquals(2, shadowOf(app).getReceiversForIntent(fallen).size());
		mainRun.pause().stop().destroy();
		assertEquals(1, shadowOf(app).getReceiversForIntent(fallen).size());
	}

	@Test
	public void changePasswordNeedsTheOldOne() {
		AppSharedData.getInstanace(app).setPassword("1234");
		SettingsGallery settings = Robolectric.setupActivity(SettingsGallery.class);
		settings.findViewById(R.id.change_pass).performClick();
		assertEquals(ResetPasswordGallery.class.getName(), nextStarted(settings));

		ResetPasswordGallery reset = Robolectric.setupActivity(ResetPasswordGallery.class);
		ViewFlipper pages = (ViewFlipper) reset.findViewById(R.id.flip);
		// The pages are the old password, then the new one, then its repeat. A wrong old password
		// warns on page 0.
		enter(pages.getChildAt(0), "4321");
		assertEquals("Invalid Password", warning(pages.getChildAt(0)));
		enter(pages.getChildAt(0), "1234");
		enter(pages.getChildAt(1), "5678");
		enter(pages.getChildAt(2), "5678");
		assertEquals("5678", AppSharedData.getInstanace(app).getPassword());
		// After the change, the reset screen returns to SettingsGallery and finishes.
		assertEquals(SettingsGallery.class.getName(), nextStarted(reset));
		assertTrue(reset.isFinishing());
	}

	@Test
	public void helpAndPrivacyShowTheirTextAndBackReturnsToMainScreen() throws Exception {
		Help help = Robolectric.setupActivity(Help.class);
		assertTrue(((TextView) help.findViewById(R.id.helpcontent)).getText().toString().contains("password"));
		help.onBackPressed();
		assertEquals(MainActivityGallery.class.getName(), nextStarted(help));

		PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
		WebView page = (WebView) privacy.findViewById(R.id.privacyweb);
		// The privacy screen loads the bundled asset, and the test also reads that asset to check
		// its wording.
		assertEquals("file:///android_asset/privacypolicy.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream policy = app.getAssets().open("privacypolicy.html")) {
			assertTrue(new String(policy.readAllBytes(), StandardCharsets.UTF_8).contains("password"));
		}
		privacy.onBackPressed();
		assertEquals(MainActivityGallery.class.getName(), nextStarted(privacy));
	}
}
