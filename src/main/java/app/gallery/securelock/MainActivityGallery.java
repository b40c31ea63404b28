/*
 * Runs the main screen: a master toggle and a gallery image both switch locking on or off. They
 * store the state through AppSharedData and, on API 21 and later, set the system settings package
 * locked or unlocked in HandleDB. On API 21 and later, switching on first passes through a consent
 * dialog whose accept button starts the alarm with AppCallHandlerGallery; below 21 it starts at
 * once. Sharing relaunches this activity with a "share" extra, which makes onCreate open a chooser
 * and keeps onPause from finishing. A MAINACTIVITY_FALLEN broadcast finishes the activity.
 */
package app.gallery.securelock;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.gallery.lock.utility.Ad_Manager;
import app.gallery.lock.utility.AppCallHandlerGallery;
import app.gallery.lock.utility.AppSharedData;
import app.gallery.lock.utility.HandleDB;

public class MainActivityGallery extends Activity implements View.OnTouchListener {

    /**
     * Built in ShowDialog and kept in a field so its button listeners can dismiss it.
     */
    private Dialog alertDialog;
    public ImageView galleryLock;
    /**
     * Action of the broadcast that the receiver registered in onCreate listens for; any broadcast
     * with it finishes this activity.
     */
    public static String MAINACTIVITY_FALLEN = "magicagalleryhandler";
    /**
     * Set to false in onDestroy; nothing in this class sets it back to true.
     */
    public static boolean isAppRunning = true;

    /**
     * True while a share chooser is pending; onPause reads it to decide whether to finish, and a
     * 333 result or a back press clears it.
     */
    public boolean isShare = false;
    private finishAll reciever;
    /**
     * Package entry, named "Settings", that HandleDB locks with 1 and unlocks with 0 on API 21 and
     * later.
     */
    private String settingpackage = "com.android.settings";
    int i = 0;
    private boolean isAlertDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        i = 0;
        new Splash_Call_Activity().showSlider(this);

        ImageView setting = (ImageView) findViewById(R.id.settingoption);
        ImageView help = (ImageView) findViewById(R.id.helpoption);
        ImageView share = (ImageView) findViewById(R.id.shareoption);
        ImageView privacy = (ImageView) findViewById(R.id.privacy);

        // Any failure reading the extra leaves isShare false, so onPause finishes the screen as
        // usual.
        try {
            if (getIntent().hasExtra("share")) {
                isShare = getIntent().getExtras().getBoolean("share");
            }
        } catch (Exception e) {
            isShare = false;
        }

        galleryLock = (ImageView) findViewById(R.id.gallery_img);
        final ToggleButton masterStatus = (ToggleButton) findViewById(R.id.mastertoggle);

        Typeface tf = Typeface.createFromAsset(getAssets(),
                "proxima_novabold.ttf");

        TextView heading = (TextView) findViewById(R.id.header_main);
        heading.setText("Gallery Secure & Lock");
        heading.setTypeface(tf);

        // At startup, the toggle and the stored activation and lock flags are rewritten to match
        // the stored activation state. When inactive, the gallery flag is also cleared. On API 21
        // and later, the settings entry is updated if HandleDB already has it, otherwise it is
        // added with the same value.
        if (AppSharedData.getInstanace(this).isAppActivated()) {
            masterStatus.setChecked(true);
            AppSharedData.getInstanace(this).setAppIsActivated(true);
            AppSharedData.getInstanace(this).setAppLocked(true);
            if (Build.VERSION.SDK_INT >= 21) {
                if (HandleDB.getInstance(this).is_AppExists(settingpackage)) {
                    HandleDB.getInstance(this).startAppLocked(settingpackage, 1);
                } else {
                    HandleDB.getInstance(this).injectApp("Settings", settingpackage, 1);
                }
            }

        } else {
            masterStatus.setChecked(false);
            AppSharedData.getInstanace(this).setAppIsActivated(false);
            AppSharedData.getInstanace(this).setAppLocked(false);
            AppSharedData.getInstanace(this).setGalleryLocked(false);
            if (Build.VERSION.SDK_INT >= 21) {
                if (HandleDB.getInstance(this).is_AppExists(settingpackage)) {
                    HandleDB.getInstance(this).startAppLocked(settingpackage, 0);
                } else {
                    HandleDB.getInstance(this).injectApp("Settings", settingpackage, 0);
                }
            }
        }

        // Both branches write back the value just read, so the stored gallery flag does not change
        // here.
        if (AppSharedData.getInstanace(this).isGalleryLocked()) {
            AppSharedData.getInstanace(this).setGalleryLocked(true);
        } else {
            AppSharedData.getInstanace(this).setGalleryLocked(false);
        }

        masterStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A ToggleButton flips its checked state before calling the click listener, so
                // isChecked already gives the new state.
                if (masterStatus.isChecked()) {
                    // On API 21 and later, nothing is stored until the user agrees; the dialog's
                    // cancel button unchecks the toggle again.
                    if (Build.VERSION.SDK_INT >= 21) {
                        ShowDialog(masterStatus);

                    } else {
                        AppSharedData.getInstanace(MainActivityGallery.this).setAppIsActivated(true);
                        AppSharedData.getInstanace(MainActivityGallery.this).setGalleryLocked(true);
                        AppCallHandlerGallery call = new AppCallHandlerGallery();
                        call.ActivateAlarm(MainActivityGallery.this);
                    }
                } else {
                    // Switching off clears the activation and gallery flags and, on API 21 and
                    // later, writes 0 for the settings entry, adding the entry if it is absent.
                    AppSharedData.getInstanace(MainActivityGallery.this).setAppIsActivated(false);
                    AppSharedData.getInstanace(MainActivityGallery.this).setGalleryLocked(false);
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (HandleDB.getInstance(MainActivityGallery.this).is_AppExists(settingpackage)) {
                            HandleDB.getInstance(MainActivityGallery.this).startAppLocked(settingpackage, 0);
                        } else {
                            HandleDB.getInstance(MainActivityGallery.this).injectApp("Settings", settingpackage, 0);
                        }
                    }
                }
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent settingIn = new Intent(MainActivityGallery.this, SettingsGallery.class);
                // NO_HISTORY drops the settings screen from the back stack as soon as the user
                // leaves it.
                settingIn.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(settingIn);
            }
        });

        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent helpIn = new Intent(MainActivityGallery.this, Help.class);
                helpIn.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(helpIn);
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacyIn = new Intent(MainActivityGallery.this, PrivacyActivity.class);
                privacyIn.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // onActivityResult only acts on 333, so the 1009 result changes nothing.
                startActivityForResult(privacyIn, 1009);
            }
        });

        // Runs only in an instance started by the share button below, whose intent carries the
        // "share" extra.
        if (isShare) {
            final String url = "https://play.google.com/store/apps/details?id=app.gallery.securelock";
            Intent shareIn = new Intent(android.content.Intent.ACTION_SEND);
            shareIn.setFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
            shareIn.setFlags(android.content.Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            shareIn.setType("text/plain");
            shareIn.putExtra(Intent.EXTRA_TEXT, "Hey checkout 'Gallery Secure & lock' from here \n" + url);

            // Request code 333 is matched in onActivityResult to clear isShare once the chooser
            // returns.
            startActivityForResult(Intent.createChooser(shareIn, "Select"), 333);
        }

        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rather than opening the chooser here, the share button relaunches this activity
                // with the extra, and the share flow runs in the new instance's onCreate.
                Intent relaunchIn = new Intent(MainActivityGallery.this.getApplicationContext(), MainActivityGallery.class);
                relaunchIn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                relaunchIn.putExtra("share", true);
                startActivity(relaunchIn);
            }
        });

        // The touch listener only swaps the image on press and release; the click listener below
        // does the toggling.
        galleryLock.setClickable(true);
        galleryLock.setOnTouchListener(this);

        galleryLock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The image mirrors the toggle: it flips the toggle itself and then follows the
                // same on or off paths as the toggle's listener.
                if (!masterStatus.isChecked()) {
                    masterStatus.setChecked(true);
                    if (Build.VERSION.SDK_INT >= 21) {
                        ShowDialog(masterStatus);
                    } else {
                        AppSharedData.getInstanace(MainActivityGallery.this).setAppIsActivated(true);
                        AppSharedData.getInstanace(MainActivityGallery.this).setGalleryLocked(true);

                        AppCallHandlerGallery alarm = new AppCallHandlerGallery();
                        alarm.ActivateAlarm(MainActivityGallery.this);
                    }

                } else {
                    masterStatus.setChecked(false);
                    AppSharedData.getInstanace(MainActivityGallery.this).setAppIsActivated(false);
                    AppSharedData.getInstanace(MainActivityGallery.this).setGalleryLocked(false);
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (HandleDB.getInstance(MainActivityGallery.this).is_AppExists(settingpackage)) {
                            HandleDB.getInstance(MainActivityGallery.this).startAppLocked(settingpackage, 0);
                        } else {
                            HandleDB.getInstance(MainActivityGallery.this).injectApp("Settings", settingpackage, 0);
                        }
                    }
                }
            }
        });

        // Must stay paired with unregisterReceiver in onDestroy; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        reciever = new finishAll();
        registerReceiver(reciever, new IntentFilter(MainActivityGallery.MAINACTIVITY_FALLEN));
    }

    @Override
    protected void onResume() {
        Ad_Manager.getAdInstance(this).isBackground(false);
        Ad_Manager.getAdInstance(this).showAds(true);
        new Splash_Call_Activity().Adcounter(this);
        Ad_Manager.getAdInstance(this).showAdsNow();
        super.onResume();
    }

    @Override
    protected void onPause() {
        Ad_Manager.getAdInstance(this).isBackground(true);
        Ad_Manager.getAdInstance(this).showAds(false);
        // Unless a share is pending, leaving the screen for any reason, including opening settings
        // or help, finishes it; while sharing, it stays alive to receive the chooser result.
        if (!isShare)
            finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isAppRunning = false;
        unregisterReceiver(reciever);
        finish();
        super.onDestroy();
    }

    /**
     * Receiver whose only action is to finish this activity when a MAINACTIVITY_FALLEN broadcast
     * arrives.
     */
    class finishAll extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag lets the pause that follows leaving the screen finish the activity.
        if (isShare)
            isShare = false;

        final Dialog dialog = new Dialog(this, R.style.customDialog);
        dialog.setContentView(R.layout.exitdialog);

        TextView dialog_body_text = (TextView) dialog.findViewById(R.id.body);
        dialog_body_text.setText("Are you sure you want to exit this application ?");

        // The view with id exit only dismisses the dialog; the exit_cancel view below stops ads
        // and finishes the activity.
        Button exit = (Button) dialog.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button rate = (Button) dialog.findViewById(R.id.rateus);
        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens this app's store page with ACTION_VIEW; the dialog stays open.
                Intent in = new Intent(Intent.ACTION_VIEW);
                in.setData(Uri.parse("https://play.google.com/store/apps/details?id=app.gallery.securelock"));
                startActivity(in);
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.exit_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Ad_Manager.getAdInstance(MainActivityGallery.this).stopAdsNow();
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int act = event.getAction();
        if (view.getId() == R.id.gallery_img) {
            if (act == MotionEvent.ACTION_DOWN) {
                // Pressing shows the pressed drawable, and releasing restores the normal icon.
                galleryLock
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.galleryonclick));
            }
            if (act == MotionEvent.ACTION_UP) {
                galleryLock
                        .setImageDrawable(getResources().getDrawable(
                                R.drawable.galleryicon));
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing isShare after the chooser returns means the next pause finishes the activity.
        if (requestCode == 333)
            isShare = false;

    }

    /**
     * Builds the consent dialog, which only its two buttons can close. Accept starts the alarm,
     * stores the activated and locked flags, and writes 1 for the settings entry. Cancel unchecks
     * the toggle passed in.
     */
    private void ShowDialog(final ToggleButton masterStatus) {
        int width = getWindowManager().getDefaultDisplay().getWidth();

        alertDialog = new Dialog(this, R.style.customDialog);
        alertDialog.setContentView(R.layout.dialog_interface);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        TextView dialog_title = (TextView) alertDialog
                .findViewById(R.id.dialog_title);
        dialog_title.setText("Required");

        TextView dialog_body_text = (TextView) alertDialog
                .findViewById(R.id.dialog_body_text);

        dialog_body_text.setText("This application automatically lock device 'Settings' due to security reasons.\n");

        final Button accept = (Button) alertDialog.findViewById(R.id.btn_pos);
        accept.setText("I Agree");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                AppCallHandlerGallery alarm = new AppCallHandlerGallery();
                alarm.ActivateAlarm(MainActivityGallery.this);

                AppSharedData.getInstanace(MainActivityGallery.this).setAppIsActivated(true);
                AppSharedData.getInstanace(MainActivityGallery.this).setAppLocked(true);
                if (Build.VERSION.SDK_INT >= 21) {
                    if (HandleDB.getInstance(MainActivityGallery.this).is_AppExists(settingpackage)) {
                        HandleDB.getInstance(MainActivityGallery.this).startAppLocked(settingpackage, 1);
                    } else {
                        HandleDB.getInstance(MainActivityGallery.this).injectApp("Settings", settingpackage, 1);
                    }
                }

            }

        });

        final Button cancel = (Button) alertDialog.findViewById(R.id.btn_neg);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                masterStatus.setChecked(false);
            }
        });

        alertDialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        // The width is five sixths of the display width; for example, 1080 px gives 1080 - 180 =
        // 900 px. It is applied after show(), once the dialog window exists.
        lp.width = width - width / 6;
        alertDialog.getWindow().setAttributes(lp);

    }
}
