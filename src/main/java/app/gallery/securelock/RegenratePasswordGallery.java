/*
 * Lets the user replace the stored password in two keypad steps held in a ViewFlipper: first a new
 * password of at least four characters, then the same value again. onCreate adds both keypad
 * pages, then onFlipViewChanged(0) sets up the first. Every page change calls onFlipViewChanged
 * again, which builds a fresh keypad on the shown child and stores it in password, so warnings and
 * hints go to the visible page. The first entry is kept in newPass and compared with the
 * confirmation. On a match it is written through AppSharedData and the activity closes.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.gallery.lock.utility.Ad_Manager;
import app.gallery.lock.utility.AppSharedData;

public class RegenratePasswordGallery extends Activity {
    String cnfPass;
    String emailId;
    /**
     * Set by step 0 and read by step 1; going back to step 0 and pressing OK again overwrites it.
     */
    String newPass;
    CustomKeypadGallery password;
    /**
     * Holds the two keypad pages: child index 0 is the new-password step and 1 the confirmation
     * step.
     */
    private ViewFlipper viewFlipper;
    String oldpass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        this.viewFlipper = (ViewFlipper) findViewById(R.id.flip);
        this.viewFlipper.setInAnimation(this, android.R.anim.fade_in);
        this.viewFlipper.setOutAnimation(this, android.R.anim.fade_out);
        // Pages must be added before onFlipViewChanged(0), which reads child 0 with getChildAt.
        loadViews();
        onFlipViewChanged(0);
    }

    public void loadViews() {
        View view1 = getLayoutInflater().inflate(R.layout.keypad, null);
        View view2 = getLayoutInflater().inflate(R.layout.keypad, null);

        this.viewFlipper.addView(view1);
        this.viewFlipper.addView(view2);
    }

    @Override
    protected void onResume() {
        // Puts the ad manager in the foreground state and lets it show ads; onPause undoes both.
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAds(true);
        Ad_Manager.getAdInstance(this).showAdsNow();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).isBackground(true);
        Ad_Manager.getAdInstance(this).showAds(false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onFlipViewChanged(int displayedViewId) {
        // Callers pass the flipper child index, 0 or 1, that showNext or showPrevious has just
        // made visible.
        View v = this.viewFlipper.getChildAt(displayedViewId);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "proxima_novabold.ttf");
        TextView heading = (TextView) v.findViewById(R.id.heading_title);
        heading.setText("Regenrate Password");
        heading.setTypeface(typeface);
        switch (displayedViewId) {
            case 0:
                // A new keypad replaces the previous one on each call, so this callback's warning
                // goes to the keypad of the page now shown.
                this.password = new CustomKeypadGallery(v, new CustomKeypadGallery.CustomKeypadCallBacks() {
                    @Override
                    public void onBackPressed() {
                        RegenratePasswordGallery.this.finish();
                    }

                    @Override
                    public void onPasswordEntered(String inputString) {
                    }

                    @Override
                    public void onOkButtonPressed(String inputString) {
                        RegenratePasswordGallery.this.newPass = inputString;
                        // Four characters minimum: "1234" moves to the confirm page, while "123"
                        // stays here with a warning.
                        if (RegenratePasswordGallery.this.newPass != null && RegenratePasswordGallery.this.newPass.length() > 3) {
                            // Slide-in-from-right marks a forward move; the back path in step 1
                            // sets the mirrored pair of animations.
                            RegenratePasswordGallery.this.viewFlipper.setInAnimation(RegenratePasswordGallery.this, R.anim.inright);
                            RegenratePasswordGallery.this.viewFlipper.setOutAnimation(RegenratePasswordGallery.this, R.anim.outleft);
                            RegenratePasswordGallery.this.viewFlipper.showNext();
                            // showNext only changes the visible child, so the confirm keypad is
                            // set up here by hand.
                            RegenratePasswordGallery.this.onFlipViewChanged(1);
                            return;
                        }
                        RegenratePasswordGallery.this.password.showWarning("Enter at least 4 digit");
                    }
                }, false);
                this.password.displayHint("Enter New password");
                break;
            case 1:
                this.password = new CustomKeypadGallery(v, new CustomKeypadGallery.CustomKeypadCallBacks() {
                    @Override
                    public void onBackPressed() {
                        RegenratePasswordGallery.this.viewFlipper.setInAnimation(RegenratePasswordGallery.this, R.anim.inleft);
                        RegenratePasswordGallery.this.viewFlipper.setOutAnimation(RegenratePasswordGallery.this, R.anim.outright);
                        RegenratePasswordGallery.this.viewFlipper.showPrevious();
                        RegenratePasswordGallery.this.onFlipViewChanged(0);
                    }

                    @Override
                    public void onPasswordEntered(String inputString) {
                    }

                    @Override
                    public void onOkButtonPressed(String inputString) {
                        RegenratePasswordGallery.this.cnfPass = inputString;
                        // An empty entry, or one that differs from newPass, keeps the user on this
                        // page with a warning.
                        if (RegenratePasswordGallery.this.cnfPass == null || RegenratePasswordGallery.this.cnfPass.length() <= 0 || !RegenratePasswordGallery.this.newPass.equals(RegenratePasswordGallery.this.cnfPass)) {
                            RegenratePasswordGallery.this.password.showWarning("Password does not match");
                            return;
                        }
                        AppSharedData pref = AppSharedData.getInstanace(RegenratePasswordGallery.this);
                        // Only the confirmed value is saved, and only after it equals newPass.
                        pref.setPassword(RegenratePasswordGallery.this.cnfPass);
                        RegenratePasswordGallery.this.finish();
                        Toast.makeText(RegenratePasswordGallery.this, "Password changed successfully.", Toast.LENGTH_SHORT).show();
                    }
                }, false);
                this.password.displayHint("Confirm fresh Password");
                break;
        }
        // Gives the ad manager the page just set up so it can place ads in it.
        Ad_Manager.getAdInstance(this).showAdsNow(v);
    }
}
