/*
 * Checks where the splash screen sends the user under Robolectric. Without the registration flag,
 * it opens RegisteredActivityGallery and finishes. Once the flag is set through AppSharedData, a
 * new splash opens UsagePermissionCheck instead.
 */
package app.gallery.securelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.gallery.lock.utility.AppSharedData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {

	@Test
	public void newUserGoesToRegistrationAndRegisteredUserToUsageCheck() {
		Splash_Call_Activity splash = Robolectric.setupActivity(Splash_Call_Activity.class);
		// Runs the main looper's tasks due within two seconds, so the splash's posted navigation
		// happens before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(RegisteredActivityGallery.class.getName(), nextStarted(splash));
		assertTrue(splash.isFinishing());

		// The flag is set before a second splash instance is built, so only the new one sees it.
		AppSharedData.getInstanace(app).setUserRegistered(true);
		splash = Robolectric.setupActivity(Splash_Call_Activity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(UsagePermissionCheck.class.getName(), nextStarted(splash));
	}
}
