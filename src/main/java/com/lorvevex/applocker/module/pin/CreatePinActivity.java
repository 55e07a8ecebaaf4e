/*
 * Runs the two-step PIN setup screen. The dialpad calls back into this activity, which collects
 * digits in enteredPin, keeps the first entry in firstPin and then compares a second entry against
 * it. A full 6-digit entry moves to confirmation on its own, while Next lets a 4- or 5-digit PIN
 * be chosen, and pinLength then sets how long the confirmation must be. On a match the PIN goes to
 * PasscodeStore and its length goes to the MY_PREFS file. The first setup also starts LockService
 * and opens MainActivity.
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
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.BitmapDecoder;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.main.MainActivity;
import com.lorvevex.applocker.service.LockService;
import com.lorvevex.applocker.widget.DialpadView;
import com.lorvevex.applocker.widget.PasscodeView;

import java.io.File;

public class CreatePinActivity extends BaseActivity implements DialpadView.ButtonClickListener {
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_lock_tip)
    TextView tvLockTip;
    @BindView(R.id.passcode_view)
    PasscodeView passcodeView;
    @BindView(R.id.dialpad_view)
    DialpadView dialpadView;
    @BindView(R.id.content_view)
    FrameLayout gesturePatternBg;

    /**
     * Digits typed so far in the current step. Each time a step starts over, this is replaced by a
     * new builder rather than cleared.
     */
    private StringBuilder enteredPin = new StringBuilder("");
    /**
     * PIN from the first step. Null means the user is still on the first entry, and
     * onNumberClicked uses this to tell the two steps apart.
     */
    private String firstPin;
    // This "PREFS_NAME" string in saving data in file
    public static String PREFS_NAME = "MY_PREFS";
    /**
     * Length the current step must reach to finish. It is 6 until Next sets it to the number of
     * digits typed, and onResetClicked puts it back to 6.
     */
    private int pinLength = 6;
    SharedPreferences.Editor editor;
    int prefsMode = MODE_PRIVATE;
    /**
     * True once a first PIN has been taken. From then on, digit and backspace taps no longer show
     * the Next button.
     */
    boolean confirming = false;
    private SharedPreferences prefs;
    String wallpaperPath;
    private String backgroundPath;
    private Bitmap background = null;
    private Context context;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pin);
        context = this;
        prefs = getSharedPreferences(PREFS_NAME, prefsMode);
        editor = prefs.edit();
        wallpaperPath = prefs.getString("wallpaper_lock", "");
        backgroundPath = prefs.getString("deviceimagebackground_lock", "");

        passcodeView.setPasscodeLength(6);

        // theme
        try {
            // The caller's "theme_position" extra wins. Without it the saved "theme_pin" is used,
            // or 1 if none is saved.
            int themePositionPin = getIntent().getIntExtra("theme_position", PrefsUtil.getInt("theme_pin", 1));
            passcodeView.setTheme(themePositionPin);
            dialpadView.setTheme(themePositionPin);
            // Only themes 1 to 3 change colours here; any other value keeps the layout's colours.
            switch (themePositionPin) {
                case 1:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
                case 2:
                    tvLockTip.setTextColor(Color.WHITE);
                    dialpadView.setBackSpaceTextColor(Color.WHITE);
                    dialpadView.setResetTextColor(Color.WHITE);
                    break;
                case 3:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
            }
            // A saved wallpaper asset comes before a picked image file. With neither, or when the
            // file fails to decode, the bundled gesture_pattern_bg_1 drawable is shown.
            if (!wallpaperPath.equals("")) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int displayWidth = display.getWidth(); // deprecated
                final int displayHeight = display.getHeight(); // deprecated
                final Bitmap bitmap = BitmapDecoder.decodeAsset(context, wallpaperPath, displayWidth, displayHeight);
                ivTheme.setImageBitmap(bitmap);
            } else if (!backgroundPath.equals("")) {
                Log.d("DVUUUUU", "" + backgroundPath);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;

                try {
                    // A decode failure is swallowed, which leaves background null so the fallback
                    // below applies.
                    background = BitmapDecoder.decodeUri(CreatePinActivity.this, Uri.fromFile(new File(backgroundPath)), displayWidth, displayHeight);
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
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @Override
    public void onNumberClicked(int number) {
        // The cap is fixed at 6, not pinLength, so no entry in either step can grow past six
        // digits.
        if(enteredPin.length() < 6) {
            enteredPin.append(number);
            passcodeView.setSelectedCount(enteredPin.length());
            dialpadView.setBackSpaceVisible(enteredPin.length() > 0);
            if (!confirming) {
                // Next appears from the fourth digit onward, and only in the first step. At 6
                // digits it is shown here and then hidden again just below.
                dialpadView.setNextVisible(enteredPin.length() > 3);
            }
            // In the first step this is reached only at 6 digits. In the confirm step it is
            // reached at the length Next fixed, e.g. 4 after a 4-digit first PIN.
            if (enteredPin.length() == pinLength) {
                confirming = true;
                // No first PIN yet means all six digits were typed without Next. They are kept as
                // firstPin and the confirm step begins with pinLength still 6.
                if (firstPin == null) {
                    tvLockTip.setText(R.string.passcode_need_to_confirm);
                    dialpadView.setResetVisible(true);
                    dialpadView.setBackSpaceVisible(false);
                    passcodeView.setSelectedCount(0);
                    firstPin = enteredPin.toString();
                    enteredPin = new StringBuilder();
                    dialpadView.setNextVisible(false);
                } else {
                    if (firstPin.equals(enteredPin.toString())) {
                        PasscodeStore.getInstance(this).savePasscode(enteredPin.toString());
                        setResult(RESULT_OK);
                        // The length is stored beside the PIN. commit writes it synchronously,
                        // before the screen closes.
                        editor.putInt("LENGTH", enteredPin.length());
                        editor.commit();

                        //call service
                        if (PrefsUtil.getBoolean("is_lock", true)) {
                            PrefsUtil.putBoolean("app_lock_state", true);
                            startService(new Intent(this, LockService.class));
                            PrefsUtil.putBoolean("is_lock", false);
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        } else {
                            finish();
                        }

                    } else {
                        tvLockTip.setText(R.string.lock_need_to_unlock_wrong);
                        dialpadView.setBackSpaceVisible(false);
                        // The wrong entry is cleared after 200 ms. firstPin is kept, so the next
                        // attempt is compared against the same first PIN.
                        handler.postDelayed(clearRunnable, 200);
                    }
                }
            }
        }
    }

    private Handler handler = new Handler();
    /**
     * Starts a fresh entry and empties the dots; it is posted after a mismatched confirmation.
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
        enteredPin = new StringBuilder();
        firstPin = null;
        tvLockTip.setText(R.string.lock_recording_intro_header);
        dialpadView.setResetVisible(false);
        dialpadView.setBackSpaceVisible(false);
        passcodeView.setSelectedCount(0);
        confirming = false;
        passcodeView.setPasscodeLength(6);
        pinLength = 6;
    }

    @Override
    public void onBackSpaceClicked() {
        if (enteredPin.length() > 0) {
            enteredPin.deleteCharAt(enteredPin.length() - 1);
            passcodeView.setSelectedCount(enteredPin.length());
        }
        // Visibility is refreshed even when nothing was deleted, so an empty entry always hides
        // backspace.
        dialpadView.setBackSpaceVisible(enteredPin.length() > 0);
        if (!confirming) {
            dialpadView.setNextVisible(enteredPin.length() > 3);
        }
    }

    @Override
    public void onNextClicked() {
        // Fixes the PIN length to the digits typed so far. For example, 5 digits gives pinLength
        // 5, and the confirm entry then completes at 5.
        pinLength = enteredPin.length();
        // Lengths under 5 show four dots. Next appears only from four digits on, so this covers
        // the 4-digit case.
        if (pinLength < 5) {
            passcodeView.setPasscodeLength(4);
        } else {
            passcodeView.setPasscodeLength(pinLength);
        }
        tvLockTip.setText(R.string.passcode_need_to_confirm);
        dialpadView.setResetVisible(true);
        dialpadView.setBackSpaceVisible(false);
        passcodeView.setSelectedCount(0);
        firstPin = enteredPin.toString();
        enteredPin = new StringBuilder();
        dialpadView.setNextVisible(false);
        confirming = true;
        Log.d("DVU", "onNextClick: " + pinLength);
    }
}
