package app.gallery.securelock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.gallery.lock.utility.AppCallHandlerGallery;
import app.gallery.lock.utility.AppSharedData;
import app.gallery.lock.utility.HandleDB;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Clears the app's singletons and statics, which outlive each test's Application. */
public abstract class AppTestBase {

	protected Application app;

	@Before
	public void resetAppState() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Field shared = AppSharedData.class.getDeclaredField("sData");
		shared.setAccessible(true);
		shared.set(null, null);
		HandleDB.dbHandler = null;
		AppCallHandlerGallery.isPasswordSame = false;
		AppLockerService.isRunningApp = false;
	}

	/** The class name of the next activity that the given one started, or null. */
	protected static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Types the digits on the keypad inside the given view, then presses OK. */
	protected static void enter(View keypad, String digits) {
		int[] keys = { R.id.num10, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5,
				R.id.num6, R.id.num7, R.id.num8, R.id.num9 };
		for (char digit : digits.toCharArray()) {
			keypad.findViewById(keys[digit - '0']).performClick();
		}
		keypad.findViewById(R.id.num12).performClick();
	}

	protected static String warning(View keypad) {
		return ((TextView) keypad.findViewById(R.id.textView1)).getText().toString();
	}
}
