/*
 * Drives the lock chain under Robolectric. The chain runs from the AppCallHandlerGallery receiver,
 * which arms an alarm and starts or stops AppLockerService, to the service polling fake usage
 * events, then to the lock screen's password check. The tests also cover boot re-arming and
 * HandleDB's locked-app table. AppTestBase clears the singletons and the static flags before each
 * test. isPasswordSame and isRunningApp would otherwise carry over between tests.
 */
package app.gallery.securelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.gallery.lock.utility.AppCallHandlerGallery;
import app.gallery.lock.utility.AppSharedData;
import app.gallery.lock.utility.BootRecieverGallery;
import app.gallery.lock.utility.HandleDB;
import app.gallery.secure.DTO.AppList;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LockTest extends AppTestBase {

	/**
	 * The event is dated 100 ms back, inside the service's ten-second window. Advancing the main
	 * looper by 500 ms lets the watch runnable's next poll run. The service keeps the last
	 * foreground event it reads.
	 */
	private void bringToFront(String pkgName) {
		shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkgName,
				System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * The service starts the lock screen with its own context, so the intent is read from the
	 * application rather than from an activity.
	 */
	private String nextStartedByApp() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private ScheduledAlarm nextAlarm() {
		return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
	}

	@Test
	public void lockWatchOpensLockScreenOverGalleryAndSettings() {
		AppSharedData.getInstanace(app).setAppIsActivated(true);
		// Settings is stored with status 1 so that isLockedAppPkg covers it, while gallery3d is
		// caught by isGalleryPkg.
		HandleDB.getInstance(app).injectApp("Settings", "com.android.settings", 1);
		new AppCallHandlerGallery().onReceive(app, new Intent(app, AppCallHandlerGallery.class));
		// The receiver leaves a future alarm behind and no wake lock held.
		assertTrue(nextAlarm().triggerAtTime > System.currentTimeMillis());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(AppLockerService.class.getName(), start.getComponent().getClassName());
		// startCommand runs onStartCommand, which posts the first poll.
		Robolectric.buildService(AppLockerService.class, start).create().startCommand(0, 1);

		bringToFront("com.android.gallery3d");
		assertEquals(LockAppActivityGallery.class.getName(), nextStartedByApp());
		bringToFront("com.android.settings");
		assertEquals(LockAppActivityGallery.class.getName(), nextStartedByApp());

		// A correct password is simulated. Bringing this app to the front neither locks nor clears
		// the flag, so the gallery then stays open.
		AppCallHandlerGallery.isPasswordSame = true;
		bringToFront(app.getPackageName());
		bringToFront("com.android.gallery3d");
		assertNull(nextStartedByApp());
		assertTrue(AppCallHandlerGallery.isPasswordSame);
		// An unlocked app such as the launcher clears the flag, so the next locked app asks again.
		bringToFront("com.android.launcher3");
		assertNull(nextStartedByApp());
		assertFalse(AppCallHandlerGallery.isPasswordSame);

		AppSharedData.getInstanace(app).setAppIsActivated(false);
		// Once the lock is off, the same broadcast stops the service instead of starting it.
		new AppCallHandlerGallery().onReceive(app, new Intent(app, AppCallHandlerGallery.class));
		assertEquals(AppLockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void galleryPackagesAreKnownByListOrNameButNotThisApp() {
		AppCallHandlerGallery handler = new AppCallHandlerGallery();
		handler.ActivateAlarm(app);
		// A gallery is recognised by a known package like com.htc.album or by "gallery" in the
		// name whatever its case. This app and app.gallery.applicationlocker are still excluded.
		assertTrue(handler.isGalleryPkg("com.htc.album"));
		assertTrue(handler.isGalleryPkg("com.vendor.Gallery2"));
		assertFalse(handler.isGalleryPkg(app.getPackageName()));
		assertFalse(handler.isGalleryPkg("app.gallery.applicationlocker"));
		assertFalse(handler.isGalleryPkg("com.android.settings"));
	}

	@Test
	public void lockScreenOpensOnlyForTheRightPasswordAndBackGoesHome() {
		AppSharedData.getInstanace(app).setPassword("1234");
		LockAppActivityGallery lock = Robolectric.setupActivity(LockAppActivityGallery.class);
		View screen = lock.getWindow().getDecorView();
		// A wrong entry warns, leaves the flag false and keeps the screen open.
		enter(screen, "4321");
		assertEquals("Invalid Password", warning(screen));
		assertFalse(AppCallHandlerGallery.isPasswordSame);
		assertFalse(lock.isFinishing());
		enter(screen, "1234");
		assertTrue(AppCallHandlerGallery.isPasswordSame);
		assertTrue(lock.isFinishing());

		// The first instance is finishing, so Back is tested on a new one.
		lock = Robolectric.setupActivity(LockAppActivityGallery.class);
		lock.onBackPressed();
		assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void bootArmsTheAlarm() {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
		// This checks the manifest: BootRecieverGallery must be the receiver for BOOT_COMPLETED in
		// this package.
		assertEquals(BootRecieverGallery.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
		new BootRecieverGallery().onReceive(app, boot);
		assertTrue(nextAlarm().triggerAtTime > System.currentTimeMillis());
		// The alarm's PendingIntent must name AppCallHandlerGallery explicitly.
		Intent alarm = shadowOf(nextAlarm().operation).getSavedIntent();
		assertEquals(new ComponentName(app, AppCallHandlerGallery.class), alarm.getComponent());
	}

	@Test
	public void lockedAppsStoreKeepsAppsWithTheirStatus() {
		HandleDB db = HandleDB.getInstance(app);
		assertFalse(db.is_AppExists("com.android.settings"));
		db.injectApp("Settings", "com.android.settings", 0);
		assertTrue(db.is_AppExists("com.android.settings"));
		assertFalse(db.is_AppLocked("com.android.settings"));
		db.startAppLocked("com.android.settings", 1);
		assertTrue(db.is_AppLocked("com.android.settings"));
		// Injecting a package that is already stored does not add a second row, so the list still
		// holds one.
		db.injectApp("Settings", "com.android.settings", 1);

		List<AppList> apps = db.get_LockedApps();
		assertEquals(1, apps.size());
		assertEquals("Settings", apps.get(0).appName);
		assertEquals("com.android.settings", apps.get(0).packageName);
		assertEquals(1, apps.get(0).status);

		// The int overloads work by row id. The only row has id 1 in this test's database.
		db.startAppLocked(1, 0);
		assertFalse(db.is_AppLocked("com.android.settings"));
		db.delete(1);
		assertFalse(db.is_AppExists("com.android.settings"));
	}
}
