/*
 * Shows a PIN screen that either opens the app's own main screen or unlocks a package, depending
 * on the "lock_from" extra. onCreate reads the stored PIN length from PasscodeStore, sizes the
 * dots, applies the theme and background, attaches to the dialpad and starts loading an
 * interstitial ad. Digits collect in enteredPin and are checked only once they reach pinLength. A
 * match acts on lock_from, closes the screen and shows the ad if it has loaded; a miss clears the
 * entry after 200 ms.
 */
package com.lorvevex.applocker.module.pin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.BitmapDecoder;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.util.ToastUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.main.MainActivity;
import com.lorvevex.applocker.widget.DialpadView;
import com.lorvevex.applocker.widget.PasscodeView;

import java.io.File;

public class PinSelfUnlockActivity extends BaseActivity implements DialpadView.ButtonClickListener {
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.passcode_view)
    PasscodeView passcodeView;
    @BindView(R.id.dialpad_view)
    DialpadView dialpadView;
    @BindView(R.id.content_view)
    FrameLayout gesturePatternBg;

    /**
     * Digits typed so far. This is replaced by a new builder when a wrong entry is cleared.
     */
    private StringBuilder enteredPin = new StringBuilder("");
    // This "PREFS_NAME" string in saving data in file
    public static String PREFS_NAME = "MY_PREFS";
    int prefsMode = MODE_PRIVATE;
    private SharedPreferences prefs;
    /**
     * Number of digits that triggers a check. onCreate overwrites it with the stored length.
     */
    int pinLength = 6;
    String wallpaperPath;
    private String backgroundPath;
    private Bitmap background = null;
    private String packageName;
    /**
     * The caller's "lock_from" extra, which decides what a correct PIN does.
     */
    private String lockFrom;
    private Context context;

    InterstitialAd interstitialAd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_self_unlock);
        context = this;
        packageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");

        prefs = getSharedPreferences(PREFS_NAME, prefsMode);
        wallpaperPath = prefs.getString("wallpaper_lock", "");
        backgroundPath = prefs.getString("deviceimagebackground_lock", "");

        // saved passcode length
        pinLength = PasscodeStore.getInstance(this).readLength(this);
        // Stored lengths under 5 show four dots, but pinLength keeps the stored value. For
        // example, a stored 4 shows four dots and triggers the check at 4 digits.
        if (pinLength < 5) {
            passcodeView.setPasscodeLength(4);
        } else {
            passcodeView.setPasscodeLength(pinLength);
        }

        // theme
        try {
            // Unlike setup, this screen takes the theme only from the saved "theme_pin" setting,
            // or 1 if it is unset.
            int themePositionPin = PrefsUtil.getInt("theme_pin", 1);
            dialpadView.setTheme(themePositionPin);
            passcodeView.setTheme(themePositionPin);

            // Themes 1 to 3 all tint the back arrow white.
            switch (themePositionPin) {
                case 1:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
                case 2:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
                case 3:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
            }

            // Background order: saved wallpaper asset first, then the picked image file, then the
            // bundled gesture_pattern_bg_1 drawable. The drawable also covers a file that fails to
            // decode.
            if (!wallpaperPath.equals("")) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int displayWidth = display.getWidth(); // deprecated
                final int displayHeight = display.getHeight(); // deprecated
                final Bitmap bitmap = BitmapDecoder.decodeAsset(context, wallpaperPath, displayWidth, displayHeight);
                ivTheme.setImageBitmap(bitmap);
            } else if (!backgroundPath.equals("")) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;

                try {
                    // A decode failure is swallowed, which leaves background null for the fallback
                    // below.
                    background = BitmapDecoder.decodeUri(PinSelfUnlockActivity.this, Uri.fromFile(new File(backgroundPath)), displayWidth, displayHeight);
                } catch (Exception e) {
                }

                ivTheme.setImageBitmap(background);
                if (background == null) {
                    ivTheme.setBackgroundResource(getResources().getIdentifier("gesture_pattern_bg_1", "drawable", getPackageName()));
                }

            } else {
                ivTheme.setBackgroundResource(getResources().getIdentifier("gesture_pattern_bg_1", "drawable", getPackageName()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        dialpadView.setOnButtonClickListener(this);


        // Loading starts here. onNumberClicked shows the ad only if it has finished loading by the
        // time the PIN matches.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_by_time_rpm));
        loadAd();
    }

    // request an interstitial ad
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    // handle number clicked
    @Override
    public void onNumberClicked(int number) {
        // Taps beyond the PIN length are ignored. This also blocks input during the 200 ms before
        // a wrong entry is cleared.
        if (enteredPin.length() < pinLength) {
            enteredPin.append(number);
            passcodeView.setSelectedCount(enteredPin.length());

            if (enteredPin.length() == pinLength) {
                if (PasscodeStore.getInstance(this).checkPasscode(enteredPin.toString())) {
                    // "lock_from_lock_main_activity" opens MainActivity and "lock_from_finish"
                    // marks packageName unlocked in LockManager. Any other value only closes the
                    // screen.
                    switch (lockFrom) {
                        case "lock_from_lock_main_activity":
                            startActivity(new Intent(this, MainActivity.class));
                            break;
                        case "lock_from_finish":
                            LockManager.getInstance().setLockState(packageName, false);
                            break;
                    }
                    finish(); // hide self
                    // show the interstitial if it has loaded
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }

                } else {
                    ToastUtil.show(getString(R.string.lock_need_to_unlock_wrong));
                    handler.postDelayed(clearRunnable, 200);
                }
            }
        }
        // Refreshed after every tap. clearRunnable leaves it alone, so after a wrong entry it
        // keeps the state set here until the next tap or backspace.
        dialpadView.setBackSpaceVisible(enteredPin.length() > 0);
    }

    // handle clear data
    private Handler handler = new Handler();
    /**
     * Empties the entry and the dots after a wrong PIN. It is posted to a Handler made on the main
     * thread, so it runs there 200 ms later.
     */
    private Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            enteredPin = new StringBuilder();
            passcodeView.setSelectedCount(0);
        }
    };

    @Override
    public void onResetClicked() {

    }

    @Override
    public void onBackSpaceClicked() {
        if (enteredPin.length() > 0) {
            enteredPin.deleteCharAt(enteredPin.length() - 1);
            passcodeView.setSelectedCount(enteredPin.length());
        }
        dialpadView.setBackSpaceVisible(enteredPin.length() > 0);
    }

    @Override
    public void onNextClicked() {

    }
}
