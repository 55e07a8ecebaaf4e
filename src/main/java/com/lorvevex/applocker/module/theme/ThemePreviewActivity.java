/*
 * Shows a full-size preview of one pattern or PIN theme, taking the theme kind and number from the
 * launching intent. Applying first checks that a credential of that kind exists. If none does, it
 * starts the PIN or pattern setup screen and applies only after that screen reports success.
 * Applying stores the choice, deletes the other kind's credential, shows a toast and closes the
 * screen after a short delay, showing an interstitial ad if one has finished loading.
 */
package com.lorvevex.applocker.module.theme;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.util.ToastUtil;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.pattern.ChangePatternActivity;
import com.lorvevex.applocker.module.pin.CreatePinActivity;

public class ThemePreviewActivity extends BaseActivity {
    @BindView(R.id.iv_theme_preview)
    ImageView ivThemePreview;

    private boolean fromPinFragment;// pin ? or pattern
    /**
     * Falls back to 1 when the intent carries no "theme_position".
     */
    private int themePosition = 1;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_preview);

        fromPinFragment = getIntent().getBooleanExtra("from_pin_fragment", false);
        themePosition = getIntent().getIntExtra("theme_position", 1);

        // The drawable is found by name: PIN theme 3 becomes "theme_pin_3" and pattern theme 3
        // becomes "theme_pattern_3"; getIdentifier returns 0 when no such drawable exists.
        ivThemePreview.setImageResource(getResources().getIdentifier((fromPinFragment ? "theme_pin_"
                : "theme_pattern_")
                + themePosition, "drawable", getPackageName()));

        // Initiate interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_full_id));
        // Loading starts right away, so the ad may be ready when the finish runnable checks
        // isLoaded.
        loadAd();
    }

    @OnClick(R.id.tv_apply_theme)
    void applyTheme() {
        // Both setup branches pass the theme number on and use request code 13, the only code
        // onActivityResult acts on.
        if (fromPinFragment && !PasscodeStore.getInstance(this).hasPasscode()) {
            Intent intent = new Intent(this, CreatePinActivity.class);
            intent.putExtra("theme_position", themePosition);
            startActivityForResult(intent, 13);
        } else if (!fromPinFragment && !GestureStore.getInstance(this).hasGesture()) {
            Intent intent = new Intent(this, ChangePatternActivity.class);
            intent.putExtra("theme_position", themePosition);
            startActivityForResult(intent, 13);
        } else {
            // A credential of the selected kind already exists, so the theme is applied without
            // any setup step.
            applyThemeSelection();
        }
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unrelated result leaves preferences unchanged; this override does not
        // call super.
        if (resultCode == RESULT_OK && requestCode == 13) {
            applyThemeSelection();
        }
    }

    private void applyThemeSelection() {
        // "use_pin" records which lock kind is active, and the other kind's stored key is deleted,
        // so only the selected credential remains.
        PrefsUtil.putBoolean("use_pin", fromPinFragment);
        if (fromPinFragment) {
            PrefsUtil.putInt("theme_pin", themePosition);
            GestureStore.getInstance(this).deleteKey();
        } else {
            PrefsUtil.putInt("theme_pattern", themePosition);
            PasscodeStore.getInstance(this).deleteKey();
        }
        ToastUtil.show(getString(R.string.msg_theme_changed));
        // The 1200 ms delay lets the toast appear before the screen closes; the Handler posts to
        // the UI thread it was created on.
        new Handler().postDelayed(finishRunnable, 1200);
    }

    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
            // If the ad has not finished loading, the screen just closes without one.
            if (interstitialAd.isLoaded())
                interstitialAd.show();
        }
    };

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6489BB14E6EA3E3D0D99C13C9DCD574E")
                .addTestDevice("56CE1D2EC476BDD050532C5D84A5D642")
                .build();
        interstitialAd.loadAd(adRequest);
    }

}
