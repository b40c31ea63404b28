/*
 * Covers login and the forgot-password flow. The password is set directly through AppSharedData.
 * The right one opens MainActivityGallery and finishes login, while a wrong one warns and stays.
 * Forgot-password opens RegenratePasswordGallery, whose ViewFlipper has one keypad page for the
 * new password and one for its repeat.
 */
package app.gallery.securelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ViewFlipper;

import app.gallery.lock.utility.AppSharedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void storedPasswordOpensMainScreenAndWrongOneWarns() {
		AppSharedData.getInstanace(app).setPassword("1234");
		LoginActivityGallery login = Robolectric.setupActivity(LoginActivityGallery.class);
		View screen = login.getWindow().getDecorView();

		// "1243" holds the same digits in another order, so the check must compare the whole
		// string.
		enter(screen, "1243");
		assertEquals("Invalid Password", warning(screen));
		assertNull(nextStarted(login));
		assertFalse(login.isFinishing());

		enter(screen, "1234");
		assertEquals(MainActivityGallery.class.getName(), nextStarted(login));
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPasswordOpensRegenerateWhichStoresANewPassword() {
		AppSharedData.getInstanace(app).setPassword("1234");
		LoginActivityGallery login = Robolectric.setupActivity(LoginActivityGallery.class);
		View forgot = login.findViewById(R.id.forgetpass);
		assertEquals(View.VISIBLE, forgot.getVisibility());
		forgot.performClick();
		assertEquals(RegenratePasswordGallery.class.getName(), nextStarted(login));

		// Robolectric does not launch the started intent itself, so the regenerate screen is built
		// directly.
		RegenratePasswordGallery regenerate = Robolectric.setupActivity(RegenratePasswordGallery.class);
		ViewFlipper pages = (ViewFlipper) regenerate.findViewById(R.id.flip);
		// The regenerate keypad hides its own forgot-password button.
		assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.forgetpass).getVisibility());
		enter(pages.getChildAt(0), "123");
		// Three digits are rejected with a warning. Four are accepted and flip to page 1.
		assertEquals("Enter at least 4 digit", warning(pages.getChildAt(0)));
		enter(pages.getChildAt(0), "5678");
		assertEquals(1, pages.getDisplayedChild());
		enter(pages.getChildAt(1), "5670");
		assertEquals("Password does not match", warning(pages.getChildAt(1)));
		// A repeat that does not match keeps the old password.
		assertEquals("1234", AppSharedData.getInstanace(app).getPassword());

		enter(pages.getChildAt(1), "5678");
		// Only a matching repeat stores the password and closes the screen.
		assertEquals("5678", AppSharedData.getInstanace(app).getPassword());
		assertTrue(regenerate.isFinishing());
	}
}
