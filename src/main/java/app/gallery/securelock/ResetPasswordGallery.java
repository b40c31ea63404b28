/*
 * Walks the user through changing the stored app password over three keypad pages held in a
 * ViewFlipper: old password, new password, then confirmation. onCreate inflates the pages through
 * loadViews and calls onViewChanged(0). Each page's OK callback checks the input, flips forward
 * and calls onViewChanged with the next index, which builds a fresh CustomKeypadGallery for that
 * page. The typed strings are kept in activity fields, so the confirm page compares against the
 * value the new-password page stored. On success the password is written through AppSharedData and
 * the activity leaves via onBackPressed, which opens SettingsGallery.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.gallery.lock.utility.Ad_Manager;
import app.gallery.lock.utility.AppSharedData;

public class ResetPasswordGallery extends Activity {

    /**
     * Holds exactly three children, and child index 0, 1 or 2 is the same number passed to
     * onViewChanged.
     */
    public ViewFlipper viewFlip = null;
    String email;
    CustomKeypadGallery enterPswd,confPswd;
    /**
     * Filled in by each page's OK handler; newPswdString must already be set by page 1 before page
     * 2 compares against it.
     */
    String oldPswdString,newPswdString,confPswdString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);

        Splash_Call_Activity s1 = new Splash_Call_Activity();
        s1.showSlider(this);
        viewFlip = (ViewFlipper) findViewById(R.id.flip);

        // Must run before onViewChanged(0), because onViewChanged reads viewFlip.getChildAt(val),
        // and with no children there would be no view to bind.
        loadViews();

        onViewChanged(0);
        new Splash_Call_Activity().Adcounter(ResetPasswordGallery.this);
    }

    public void loadViews() {

        // The same keypad layout is inflated three times so each step gets its own view tree; no
        // parent is given because the flipper adopts them below.
        View v1 = getLayoutInflater().inflate(R.layout.keypad, null);
        View v2 = getLayoutInflater().inflate(R.layout.keypad, null);
        View v3 = getLayoutInflater().inflate(R.layout.keypad, null);

        viewFlip.addView(v1);
        viewFlip.addView(v2);
        viewFlip.addView(v3);

    }

    @Override
    protected void onResume() {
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

        // Back from any page leaves the whole flow: a new SettingsGallery is started with
        // NO_HISTORY, then super finishes this activity.
        Intent returnIntent = new Intent(this,SettingsGallery.class);
        returnIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(returnIntent);


        super.onBackPressed();
    }

    /**
     * Rebinds the page at index val: it sets the heading, replaces enterPswd with a keypad wired
     * to that step's callbacks, and sets the hint. Callers flip the ViewFlipper first so the shown
     * child and val match.
     */
    public void onViewChanged(int val) {
        System.out.println("onViewChanged = " + val);
        View vview = viewFlip.getChildAt(val);

        Typeface type = Typeface.createFromAsset(this.getAssets(), "proxima_novabold.ttf");

        TextView h = (TextView) vview.findViewById(R.id.heading_title);
        h.setText("Change Password");
        h.setTypeface(type);

        switch (val) {
            case 0:
                // On the first page the keypad's own back callback does nothing, so only the
                // system back key leaves.
                enterPswd = new CustomKeypadGallery(vview, new CustomKeypadGallery.CustomKeypadCallBacks() {

                    @Override
                    public void onPasswordEntered(String password) {

                    }

                    @Override
                    public void onOkButtonPressed(String passwordString) {

                        oldPswdString = passwordString;
                        // A null or empty entry only shows a warning and never reaches the
                        // stored-password comparison.
                        if (oldPswdString != null && oldPswdString.length()>0) {

                            AppSharedData prefs = AppSharedData.getInstanace(ResetPasswordGallery.this);
                            String str = prefs.getPassword();

                            // The entry must equal the password currently saved in AppSharedData
                            // before the user may move on to choose a new one.
                            if (str.equals(passwordString)) {
                                viewFlip.setInAnimation(ResetPasswordGallery.this, R.anim.inright);
                                viewFlip.setOutAnimation(ResetPasswordGallery.this, R.anim.outleft);
                                viewFlip.showNext();
                                onViewChanged(1);
                            } else {
                                enterPswd.showWarning("Invalid Password");
                            }
                        } else {
                            enterPswd.showWarning("Please enter password");
                        }
                    }

                    @Override
                    public void onBackPressed() {

                    }
                },false);

                enterPswd.displayHint("Enter Old password");
                enterPswd.showForgotPasswordButton(false);

                break;

            case 1:
                enterPswd = new CustomKeypadGallery(vview, new CustomKeypadGallery.CustomKeypadCallBacks() {

                    @Override
                    public void onPasswordEntered(String password) {

                    }

                    @Override
                    public void onOkButtonPressed(String passwordString) {

                        newPswdString = passwordString;
                        // Length greater than 3 means at least four characters: "123" is rejected
                        // with a warning, "1234" moves to the confirm page.
                        if (newPswdString != null && newPswdString.length() > 3) {


                            viewFlip.setInAnimation(ResetPasswordGallery.this, R.anim.inright);
                            viewFlip.setOutAnimation(ResetPasswordGallery.this, R.anim.outleft);
                            viewFlip.showNext();
                            onViewChanged(2);

                        } else {
                            enterPswd.showWarning("Enter at least 4 digit");
                        }
                    }

                    @Override
                    public void onBackPressed() {
                        // Keypad back steps to page 0 with mirrored animations and rebuilds that
                        // page, so the old password must be entered again.
                        viewFlip.setInAnimation(ResetPasswordGallery.this, R.anim.inleft);
                        viewFlip.setOutAnimation(ResetPasswordGallery.this, R.anim.outright);
                        viewFlip.showPrevious();
                        onViewChanged(0);

                    }
                },false);

                enterPswd.displayHint("Enter New password");
                enterPswd.showForgotPasswordButton(false);
                break;


            case 2:

                enterPswd = new CustomKeypadGallery(vview, new CustomKeypadGallery.CustomKeypadCallBacks() {

                    @Override
                    public void onPasswordEntered(String password) {

                    }

                    @Override
                    public void onOkButtonPressed(String passwordString) {

                        confPswdString = passwordString;
                        // Both conditions must hold: with new "1234" and confirm "1243" the equals
                        // check fails, the warning shows and the user stays on page 2.
                        if (confPswdString != null && confPswdString.length()>0 && newPswdString.equals(confPswdString)) {

                            AppSharedData prefs = AppSharedData.getInstanace(ResetPasswordGallery.this);
                            prefs.setPassword(confPswdString);
                            // Leaves through the activity's own onBackPressed, which starts
                            // SettingsGallery and finishes this screen; the toast is then raised
                            // with this activity's context.
                            ResetPasswordGallery.this.onBackPressed();
                            Toast.makeText(ResetPasswordGallery.this,"Password changed successfully.",Toast.LENGTH_SHORT).show();

                        } else {
                            enterPswd.showWarning("Password does not match");
                        }
                    }

                    @Override
                    public void onBackPressed() {
                        viewFlip.setInAnimation(ResetPasswordGallery.this, R.anim.inleft);
                        viewFlip.setOutAnimation(ResetPasswordGallery.this, R.anim.outright);
                        // Going back to page 1 rebuilds its keypad, and the next OK there
                        // overwrites newPswdString.
                        viewFlip.showPrevious();
                        onViewChanged(1);

                    }
                },false);
                enterPswd.displayHint("Confirm New password");
                enterPswd.showForgotPasswordButton(false);
                break;



        }
        // Runs after every page is bound, handing the current page's view to the ad manager.
        Ad_Manager.getAdInstance(this).showAdsNow(vview);
    }
}
