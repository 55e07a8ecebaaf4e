/*
 * Records a new unlock pattern in two passes: the first drawing of at least three cells is kept,
 * and a second identical drawing confirms it and hands it to GestureStore. Before that, onCreate
 * styles the screen from a pattern theme number and picks a background: an asset wallpaper path
 * first, then a device image file, then the gesture_pattern_bg_1 drawable. LockPatternView reports
 * each finished drawing through onPatternComplete, and recordedPattern carries the first pass
 * between those calls. The reset link drops that first pass so recording starts over. Subclasses
 * override onPatternSaved to decide what happens after the save.
 */
package com.lorvevex.applocker.module.pattern;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.BitmapDecoder;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.widget.LockPatternView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreatePatternActivity extends BaseActivity implements
        LockPatternView.OnPatternListener {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.content_view)
    FrameLayout gesturePatternBg;
    @BindView(R.id.iv_theme)
    ImageView ivTheme;
    @BindView(R.id.tv_lock_tip)
    TextView tvLockTip;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.lock_pattern_view)
    LockPatternView lockPatternView;
    Context context;

    String wallpaperPath;
    private String deviceImagePath;

    /**
     * Name of the preferences file the two background paths are read from; the unlock screens read
     * the same file, so all pattern screens share one background setting.
     */
    public static String prefsName = "MY_PREFS";
    int prefsMode = Context.MODE_PRIVATE;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private Bitmap themeBitmap = null;

    /**
     * Holds the first accepted drawing in its own list. A null value means the screen waits for
     * the first pass; non-null means it waits for the confirmation.
     */
    protected List<LockPatternView.Cell> recordedPattern;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_pattern);

        this.context = this;

        prefs = getSharedPreferences(prefsName, prefsMode);
        editor = prefs.edit();

        wallpaperPath = prefs.getString("wallpaper_lock", "");
        deviceImagePath = prefs.getString("deviceimagebackground_lock", "");

        try {
            // An intent extra "theme_position" overrides the stored theme_pattern value, and that
            // value falls back to 3 when nothing is stored.
            int theme = getIntent().getIntExtra("theme_position", PrefsUtil.getInt("theme_pattern", 3));
            lockPatternView.setTheme(theme);
            // Themes 1 to 3 tint the back button white, 4 tints it with the accent colour, and 6
            // whitens the tip and reset texts; any other number keeps the layout's own colours.
            switch (theme) {
                case 1:
                case 2:
                case 3:
                    btnBack.setColorFilter(Color.WHITE);
                    break;
                case 4:
                    btnBack.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
                    break;
                case 6:
                    tvLockTip.setTextColor(Color.WHITE);
                    tvReset.setTextColor(Color.WHITE);
                    break;
            }
            // Both paths default to the empty string when the preference is absent, so an empty
            // value means "not set" and the next source is tried.
            if (!wallpaperPath.equals("")) {
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // The whole display size is passed to the decoder as the target size.
                int width = display.getWidth();
                int height = display.getHeight();
                Bitmap loadedBitmap = BitmapDecoder.decodeAsset(context, wallpaperPath, width, height);
                ivTheme.setImageBitmap(loadedBitmap);
            } else if (!deviceImagePath.equals("")) {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;
                try {
                    // A failed decode leaves themeBitmap null, and the default background shows.
                    themeBitmap = BitmapDecoder.decodeUri(this, Uri.fromFile(new File(deviceImagePath)), width, height);
                } catch (Exception e) {
                }
                ivTheme.setImageBitmap(themeBitmap);
                if (themeBitmap == null) {
                    // The drawable is looked up by name at run time; getIdentifier returns 0 when
                    // no drawable has that name.
                    ivTheme.setBackgroundResource(getResources().getIdentifier("gesture_pattern_bg_1", "drawable", getPackageName()));
                }
            } else {
                ivTheme.setBackgroundResource(getResources().getIdentifier(
                        "gesture_pattern_bg_1", "drawable",
                        getPackageName()));
            }
        } catch (Exception e1) {
            // Failures in theming are only logged, so the screen still opens with whatever styling
            // was applied before the exception.
            e1.printStackTrace();
        }

        // Sits outside the try block, so drawings are still handled even when theming throws.
        lockPatternView.setOnPatternListener(this);
    }


    @OnClick(R.id.btn_back)
    void onBtnBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_reset)
    void onBtnResetClick() {
        // Clearing the first pass sends the next drawing back into the recording branch of
        // onPatternComplete.
        recordedPattern = null;
        lockPatternView.clearPattern();
        tvLockTip.setText(R.string.lock_recording_intro_header);
        tvReset.setVisibility(View.INVISIBLE);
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
        // Fewer than three cells is rejected in both passes. During confirmation a short drawing
        // shows the mismatch message rather than the too-short one, and recordedPattern is kept.
        if (pattern.size() < 3) {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            // After 500 ms clearPatternRunnable wipes the pattern shown in the Wrong display mode.
            lockPatternView.postDelayed(clearPatternRunnable, 500);

            if (recordedPattern == null) {
                tvLockTip.setText(R.string.lock_recording_incorrect_too_short);
            } else {
                tvLockTip.setText(R.string.lock_need_to_unlock_wrong);
            }

        } else if (recordedPattern == null) {
            recordedPattern = new ArrayList<>();
            // The cells are copied into a new list, so later changes to the list passed in cannot
            // alter the first pass.
            recordedPattern.addAll(pattern);
            lockPatternView.clearPattern();
            tvLockTip.setText(R.string.lock_need_to_confirm);
            tvReset.setVisibility(View.VISIBLE);
        } else if (recordedPattern.equals(pattern)) {
            // The pattern is stored before onPatternSaved runs, so any override already finds it
            // in GestureStore.
            GestureStore.getInstance(this).savePattern(recordedPattern);
            lockPatternView.clearPattern();
            onPatternSaved();
        } else {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.postDelayed(clearPatternRunnable, 500);

            // A mismatch keeps recordedPattern, so the user can retry the confirmation or press
            // reset to start again.
            tvLockTip.setText(R.string.lock_need_to_unlock_wrong);
        }
    }

    /**
     * Hook that runs after a successful save; here it only closes the screen.
     */
    protected void onPatternSaved() {
        finish();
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
