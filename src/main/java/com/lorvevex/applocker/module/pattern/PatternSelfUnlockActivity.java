/*
 * Checks a drawn pattern against the one held by GestureStore. It themes itself like the create
 * screen, but it reads the theme only from PrefsUtil. The launching intent supplies
 * lock_package_name and lock_from. A correct pattern either opens MainActivity or marks that
 * package unlocked in LockManager, depending on lock_from, and then closes. A wrong pattern shows
 * the Wrong display mode and is cleared after 500 ms. An interstitial ad is requested at creation
 * and is shown after a correct pattern only if it has loaded by then.
 */
package com.lorvevex.applocker.module.pattern;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.util.BitmapDecoder;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.main.MainActivity;
import com.lorvevex.applocker.widget.LockPatternView;

import java.io.File;
import java.util.List;

public class PatternSelfUnlockActivity extends BaseActivity implements
        LockPatternView.OnPatternListener {
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.content_view)
    FrameLayout gesturePatternBg;
    @BindView(R.id.lock_pattern_view)
    LockPatternView lockPatternView;

    Context context;

    /**
     * Uses the same preferences file name as the other pattern screens, so the background choice
     * matches across them.
     */
    public static String prefsName = "MY_PREFS";
    int prefsMode = Context.MODE_PRIVATE;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String wallpaperPath;
    private String deviceImagePath;
    private Bitmap themeBitmap = null;
    /**
     * Both values are read from intent extras in onCreate and decide what a correct pattern does;
     * a missing extra leaves the value null.
     */
    private String lockPackageName, lockFrom;

    /**
     * Requested in onCreate. onPatternComplete shows it only when isLoaded() is true; otherwise no
     * ad appears for that unlock.
     */
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pattern_self_unlock);

        this.context = this;

        prefs = getSharedPreferences(prefsName, prefsMode);
        editor = prefs.edit();

        wallpaperPath = prefs.getString("wallpaper_lock", "");
        deviceImagePath = prefs.getString("deviceimagebackground_lock", "");

        try {
            // Unlike the create screen there is no intent override and no case-6 text styling; any
            // number outside 1 to 4 only sets the view's theme.
            int theme = PrefsUtil.getInt("theme_pattern", 3);
            lockPatternView.setTheme(theme);
            switch (theme) {
                case 1:
                case 2:
                case 3:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
                case 4:
                    btnBack.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                    break;
            }
            // The background priority is the same as on the other screens: asset wallpaper first,
            // then the device image file, then the bundled drawable.
            if (!wallpaperPath.equals("")) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int width = display.getWidth();
                int height = display.getHeight();
                Bitmap loadedBitmap = BitmapDecoder.decodeAsset(context, wallpaperPath, width, height);
                ivTheme.setImageBitmap(loadedBitmap);
            } else if (!deviceImagePath.equals("")) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;

                // A decode failure is swallowed and themeBitmap stays null, which triggers the
                // drawable fallback below.
                try {
                    themeBitmap = BitmapDecoder.decodeUri(this, Uri.fromFile(new File(deviceImagePath)), width, height);
                } catch (Exception e) {
                }
                ivTheme.setImageBitmap(themeBitmap);
                if (themeBitmap == null) {
                    ivTheme.setBackgroundResource(getResources().getIdentifier("gesture_pattern_bg_1", "drawable", getPackageName()));
                }
            } else {
                ivTheme.setBackgroundResource(getResources().getIdentifier(
                        "gesture_pattern_bg_1", "drawable",
                        getPackageName()));
            }
        } catch (Exception e1) {
            // Only logged; the extras, the listener and the ad below are still set up.
            e1.printStackTrace();
        }

        lockPackageName = getIntent().getStringExtra("lock_package_name");
        lockFrom = getIntent().getStringExtra("lock_from");

        lockPatternView.setOnPatternListener(this);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_by_time_rpm));

        // Loading starts at creation, while the user draws, because the ad is only shown if it is
        // already loaded when the pattern matches.
        loadInterstitialAd();
    }


    private void loadInterstitialAd() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }


    @Override
    public void onPatternStarted() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternProgress(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternComplete(List<LockPatternView.Cell> pattern) {

        GestureStore gestureStore = GestureStore.getInstance(this);

        // Starts as true and is cleared only by a failed check.
        boolean shouldFinish = true;

        // GestureStore.checkPattern gives the verdict on the whole drawn list.
        if (!gestureStore.checkPattern(pattern)) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.postDelayed(clearPatternRunnable, 500);
            shouldFinish = false;
        }

        if (shouldFinish) {
            // Any other lock_from value matches neither case, and the screen just closes.
            switch (lockFrom) {
                case "lock_from_lock_main_activity":
                    startActivity(new Intent(this, MainActivity.class));
                    break;
                case "lock_from_finish":
                    // Marks the package named in the intent as unlocked before the screen closes.
                    LockManager.getInstance().setLockState(lockPackageName,false);
                    break;
            }

            // finish() only schedules the close, so the ad can still be shown from this activity
            // just after it.
            finish();
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }

    }

    // Clears the wrong pattern unless the user has started drawing again
    private Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            if (!lockPatternView.isPatternInProgress()) {
                lockPatternView.clearPattern();
            }
        }
    };

}
