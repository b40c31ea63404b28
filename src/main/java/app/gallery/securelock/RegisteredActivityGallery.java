/*
 * Runs first-time registration across three pages in a ViewFlipper, with three toggle buttons as a
 * step indicator. The user picks a password of at least four characters, confirms it, then gives
 * an email address. changedView(id) sets up the page at that child index and is called again on
 * every move, so entered_pass always holds the keypad of the latest keypad page set up. Only after
 * a valid email are the email, the password and a registered flag saved through AppSharedData, and
 * the next screen, chosen by API level, is started. A privacy dialog is shown until acceptance is
 * stored in a separate preferences file.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import app.gallery.lock.utility.Ad_Manager;
import app.gallery.lock.utility.AppSharedData;
import app.gallery.lock.utility.Utility;

public class RegisteredActivityGallery extends Activity {
    /**
     * Second keypad entry; it must equal passString before the email page opens.
     */
    private String confirmPassString;
    private String email;
    private CustomKeypadGallery entered_pass;
    /**
     * First keypad entry, kept while the user moves between steps; this is the value saved as the
     * password.
     */
    private String passString;
    /**
     * tb1 to tb3 mark steps 0, 1 and 2; they are only looked up when showViewIndicator gets true.
     */
    private ToggleButton tb1;
    private ToggleButton tb2;
    private ToggleButton tb3;
    private ViewFlipper view_flipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        this.view_flipper = (ViewFlipper) findViewById(R.id.flip);
        // Must run before changedView, because onflipViewChanged calls setChecked on tb1 to tb3.
        showViewIndicator(true);
        // All three pages must exist before changedView(0) reads child 0.
        showFlipViews();
        changedView(0);
        // isPrivacyChecked stores false on the first run, so the dialog reappears on every launch
        // until accept is pressed.
        if (!isPrivacyChecked()) {
            showPrivacyDialog();
        }
    }

    /**
     * id is the flipper child index: 0 password, 1 confirm, 2 email. Each call reloads the heading
     * font from assets and sets up that page again.
     */
    private void changedView(int id) {
        View view = this.view_flipper.getChildAt(id);
        switch (id) {
            case 0:
                Typeface typeface = Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf");
                TextView heading = (TextView) view.findViewById(R.id.heading_title);
                heading.setText("Gallery Secure & Lock");
                heading.setTypeface(typeface);
                this.entered_pass = new CustomKeypadGallery(view, new CustomKeypadGallery.CustomKeypadCallBacks() {
                    @Override
                    public void onPasswordEntered(String input) {
                    }

                    @Override
                    public void onOkButtonPressed(String inputString) {
                        RegisteredActivityGallery.this.passString = inputString;
                        // Four characters minimum: "1234" moves on to the confirm page, "123" gets
                        // a warning.
                        if (RegisteredActivityGallery.this.passString != null && RegisteredActivityGallery.this.passString.length() > 3) {
                            RegisteredActivityGallery.this.view_flipper.setInAnimation(RegisteredActivityGallery.this, R.anim.inright);
                            RegisteredActivityGallery.this.view_flipper.setOutAnimation(RegisteredActivityGallery.this, R.anim.outleft);
                            RegisteredActivityGallery.this.view_flipper.showNext();
                            RegisteredActivityGallery.this.changedView(1);
                            return;
                        }
                        RegisteredActivityGallery.this.entered_pass.showWarning("Enter at least 4 digit");
                    }

                    @Override
                    public void onBackPressed() {
                        // Back on the first page stops ads before closing, which the back handler
                        // of the confirm page does not do.
                        Ad_Manager.getAdInstance(RegisteredActivityGallery.this).stop_Ads();
                        RegisteredActivityGallery.this.finish();
                    }
                }, false);
                this.entered_pass.displayHint("Enter password");
                break;
            case 1:
                Typeface typeface2 = Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf");
                TextView heading2 = (TextView) view.findViewById(R.id.heading_title);
                heading2.setText("Gallery Secure & Lock");
                heading2.setTypeface(typeface2);
                this.entered_pass = new CustomKeypadGallery(view, new CustomKeypadGallery.CustomKeypadCallBacks() {
                    @Override
                    public void onPasswordEntered(String input) {
                    }

                    @Override
                    public void onOkButtonPressed(String inputString) {
                        RegisteredActivityGallery.this.confirmPassString = inputString;
                        // passString is null-checked as well; a mismatch such as "1234" against
                        // "1243" keeps the user here with a warning.
                        if (RegisteredActivityGallery.this.confirmPassString == null || RegisteredActivityGallery.this.confirmPassString.length() <= 0 || RegisteredActivityGallery.this.passString == null || !RegisteredActivityGallery.this.passString.equals(RegisteredActivityGallery.this.confirmPassString)) {
                            RegisteredActivityGallery.this.entered_pass.showWarning("Password does not match");
                            return;
                        }
                        // Forward moves slide in from the right, and the back path below uses the
                        // mirrored pair.
                        RegisteredActivityGallery.this.view_flipper.setInAnimation(RegisteredActivityGallery.this, R.anim.inright);
                        RegisteredActivityGallery.this.view_flipper.setOutAnimation(RegisteredActivityGallery.this, R.anim.outleft);
                        RegisteredActivityGallery.this.view_flipper.showNext();
                        RegisteredActivityGallery.this.changedView(2);
                    }

                    @Override
                    public void onBackPressed() {
                        RegisteredActivityGallery.this.view_flipper.setInAnimation(RegisteredActivityGallery.this, R.anim.inleft);
                        RegisteredActivityGallery.this.view_flipper.setOutAnimation(RegisteredActivityGallery.this, R.anim.outright);
                        RegisteredActivityGallery.this.view_flipper.showPrevious();
                        RegisteredActivityGallery.this.changedView(0);
                    }
                }, false);
                this.entered_pass.displayHint("Confirm password");
                break;
            case 2:
                Typeface typeface3 = Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf");
                // The email layout carries its title in heading_title2, not the keypad's
                // heading_title.
                TextView heading3 = (TextView) view.findViewById(R.id.heading_title2);
                heading3.setText("Gallery Secure & Lock");
                heading3.setTypeface(typeface3);
                EditText emailid = (EditText) view.findViewById(R.id.registermail);
                // Prefills the field with an address from Utility; the user may edit it before
                // pressing the button.
                emailid.setText(Utility.getGmailemailId(this));
                Button btn = (Button) view.findViewById(R.id.registerbutton);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View button) {
                        // The field is read again at click time, so edits made after prefilling
                        // are the ones used.
                        RegisteredActivityGallery.this.email = ((EditText) view.findViewById(R.id.registermail)).getText().toString();
                        // An invalid address does nothing: no save, no message, and the page
                        // stays.
                        if (Utility.isEmailidValid(RegisteredActivityGallery.this.email)) {
                            // Saving comes before the next screen starts, so the stored password
                            // and registered flag exist when it opens.
                            RegisteredActivityGallery.this.saveDetail();
                            // API 21 and above go through UsagePermissionCheck first; older
                            // versions open MainActivityGallery directly.
                            if (Build.VERSION.SDK_INT >= 21) {
                                Intent start = new Intent(RegisteredActivityGallery.this, UsagePermissionCheck.class);
                                // NO_HISTORY keeps the started activity off the back stack once
                                // the user leaves it, and EXCLUDE_FROM_RECENTS keeps its task out
                                // of the recents list.
                                start.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                RegisteredActivityGallery.this.startActivity(start);
                            } else {
                                Intent start2 = new Intent(RegisteredActivityGallery.this, MainActivityGallery.class);
                                start2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                RegisteredActivityGallery.this.startActivity(start2);
                            }
                            // Finishing removes the registration screen, so back from the next
                            // screen does not return here.
                            RegisteredActivityGallery.this.finish();
                        }
                    }
                });
                break;
        }
        // Case 2 builds no keypad, so for the email page this acts on the confirm keypad set up in
        // step 1.
        this.entered_pass.showForgotPasswordButton(false);
        // Keeps the step indicator in line with the page just set up.
        onflipViewChanged(id);
        Ad_Manager.getAdInstance(this).showAdsNow(view);
    }

    /**
     * Order of adding fixes the child indexes that changedView uses: two keypads at 0 and 1, the
     * email form at 2.
     */
    private void showFlipViews() {
        View view1 = getLayoutInflater().inflate(R.layout.keypad, null);
        View view2 = getLayoutInflater().inflate(R.layout.keypad, null);
        View view3 = getLayoutInflater().inflate(R.layout.registeremail, null);
        this.view_flipper.addView(view1);
        this.view_flipper.addView(view2);
        this.view_flipper.addView(view3);
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).isBackground(true);
        Ad_Manager.getAdInstance(this).showAds(false);
        super.onPause();
    }

    /**
     * Stores the address from the email page, the first keypad entry as the password, and the
     * registered flag, all through AppSharedData.
     */
    private void saveDetail() {
        AppSharedData shared = AppSharedData.getInstanace(this);
        shared.setEmailAddress(this.email);
        shared.setPassword(this.passString);
        shared.setUserRegistered(true);
    }

    @Override
    protected void onResume() {
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAds(true);
        Ad_Manager.getAdInstance(this).showAdsNow();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Hardware back closes the activity whatever page is shown; nothing is saved unless the
        // email step has completed.
        finish();
        super.onBackPressed();
    }

    /**
     * With false, the indicator row is hidden and tb1 to tb3 stay null.
     */
    private void showViewIndicator(boolean status) {
        if (!status) {
            findViewById(R.id.relative_indicator).setVisibility(View.GONE);
            return;
        }
        this.tb1 = (ToggleButton) findViewById(R.id.toggleButton1);
        this.tb2 = (ToggleButton) findViewById(R.id.toggleButton2);
        this.tb3 = (ToggleButton) findViewById(R.id.toggleButton3);
    }

    public void onflipViewChanged(int dispChildId) {
        // All three are cleared first, so exactly one is checked for ids 0 to 2; any other id
        // leaves all three unchecked.
        this.tb1.setChecked(false);
        this.tb2.setChecked(false);
        this.tb3.setChecked(false);
        switch (dispChildId) {
            case 0:
                this.tb1.setChecked(true);
                return;
            case 1:
                this.tb2.setChecked(true);
                return;
            case 2:
                this.tb3.setChecked(true);
                return;
            default:
                return;
        }
    }

    /**
     * The dialog cannot be cancelled by touch or back. The key listener closes it and turns back
     * into the activity's onBackPressed, which finishes the activity.
     */
    private void showPrivacyDialog() {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets the shape of the layout itself show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.privacy_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WebView brow = (WebView) dialog.findViewById(R.id.privacyweb);
        // The policy is read from the app's bundled assets, not from the network.
        brow.loadUrl("file:///android_asset/privacypolicy.html");
        final ScrollView sv = (ScrollView) dialog.findViewById(R.id.privacy_scroll);
        Handler handler = new Handler();
        // After one second, scrolls the ScrollView to 20 pixels below its own top offset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.smoothScrollTo(0, sv.getTop() + 20);
            }
        }, 1000L);
        Button acceptButton = (Button) dialog.findViewById(R.id.privacyaccept);
        // Relabels the button when acceptance is already stored; a click still writes true.
        if (isPrivacyChecked()) {
            acceptButton.setText("Back");
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is stored before dismissing, so the flag is saved by the time the
                // dismiss listener runs.
                RegisteredActivityGallery.this.setPrivacyChecked();
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface alert) {
                // Any dismissal, by the button or by back, runs this activity's onResume again,
                // which turns ads back on.
                RegisteredActivityGallery.this.onResume();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog2, int keyCode, KeyEvent event) {
                // consume the back key; act on its release
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // ACTION_DOWN is consumed as well but ignored, so each press closes the dialog
                // only once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    dialog2.dismiss();
                    RegisteredActivityGallery.this.onBackPressed();
                }
                return true;
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied so only width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is 35% of the display height, so 1920 px gives 672 px; the width fills the
        // screen.
        lp.height = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.35f);
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    private boolean isPrivacyChecked() {
        // Defaults to false.
        boolean accepted = false;
        String ACCEPTED = "accepted";
        SharedPreferences sp = getSharedPreferences("privacypolicy", MODE_PRIVATE);
        // On the first call the key is missing, so false is written and returned; later calls find
        // the key and read false until setPrivacyChecked writes true.
        if (sp.contains(ACCEPTED)) {
            accepted = sp.getBoolean(ACCEPTED, false);
        } else {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(ACCEPTED, false);
            // commit writes synchronously, so the stored value is in place before the method
            // returns.
            edit.commit();
        }
        return accepted;
    }

    /**
     * Writes true to the same file and key that isPrivacyChecked reads, so the dialog is skipped
     * on later launches.
     */
    private void setPrivacyChecked() {
        String ACCEPTED = "accepted";
        SharedPreferences sp = getSharedPreferences("privacypolicy", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(ACCEPTED, true);
        edit.commit();
    }
}
