package app.gallery.securelock;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * The password keypad of one page, bound to the controls of a view inflated from the keypad
 * layout. Digits add to the entry, the delete key takes the last one back (and, with nothing
 * entered, is the page's Back), and OK hands the entry to the page.
 */
public class CustomKeypadGallery implements View.OnClickListener {

	public interface CustomKeypadCallBacks {
		void onPasswordEntered(String input);

		void onOkButtonPressed(String inputString);

		void onBackPressed();
	}

	// Index i holds the key of digit i.
	private static final int[] DIGIT_KEYS = { R.id.num10, R.id.num1, R.id.num2, R.id.num3,
			R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9 };

	private CustomKeypadCallBacks callBacks;
	private boolean reportEachDigit;
	private TextView entry;
	private TextView message;
	private View forgotPassword;

	/**
	 * With reportEachDigit true, onPasswordEntered is told the entry after every digit typed.
	 */
	public CustomKeypadGallery(View keypadView, CustomKeypadCallBacks callBacks, boolean reportEachDigit) {
		this.callBacks = callBacks;
		this.reportEachDigit = reportEachDigit;
		entry = (TextView) keypadView.findViewById(R.id.keypadtext);
		message = (TextView) keypadView.findViewById(R.id.textView1);
		forgotPassword = keypadView.findViewById(R.id.forgetpass);
		for (int key : DIGIT_KEYS) {
			keypadView.findViewById(key).setOnClickListener(this);
		}
		keypadView.findViewById(R.id.num12).setOnClickListener(this);
		keypadView.findViewById(R.id.num13).setOnClickListener(this);
		forgotPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View key) {
		String input = entry.getText().toString();
		int id = key.getId();
		if (id == R.id.num12) {
			callBacks.onOkButtonPressed(input);
		} else if (id == R.id.num13) {
			if (input.length() == 0) {
				callBacks.onBackPressed();
			} else {
				entry.setText(input.substring(0, input.length() - 1));
			}
		} else if (id == R.id.forgetpass) {
			Context context = key.getContext();
			context.startActivity(new Intent(context, RegenratePasswordGallery.class));
		} else {
			for (int digit = 0; digit < DIGIT_KEYS.length; digit++) {
				if (DIGIT_KEYS[digit] == id) {
					entry.append(String.valueOf(digit));
				}
			}
			if (reportEachDigit) {
				callBacks.onPasswordEntered(entry.getText().toString());
			}
		}
	}

	public void displayHint(String hint) {
		entry.setHint(hint);
	}

	/**
	 * Shows the message on this page, shaking it, and clears the entry for a new try.
	 */
	public void showWarning(String warning) {
		message.setText(warning);
		message.startAnimation(AnimationUtils.loadAnimation(message.getContext(), R.anim.warning_anim));
		entry.setText("");
	}

	public void showForgotPasswordButton(boolean show) {
		forgotPassword.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
