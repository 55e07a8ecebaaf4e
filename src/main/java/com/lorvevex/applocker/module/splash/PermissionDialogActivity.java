/*
 * Shows a hint screen with a transparent background that closes itself after 4000 ms or when its
 * button is pressed. Either way close runs and turns off the "is_show_permission_dialog" flag, so
 * the splash screen no longer opens this hint.
 */
package com.lorvevex.applocker.module.splash;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.util.PrefsUtil;

public class PermissionDialogActivity extends BaseActivity {
    private Handler handler = new Handler();
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_dialog);
        // A transparent background keeps the activity beneath visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        handler.postDelayed(closeRunnable, 4000L);
    }

    @OnClick(R.id.btn_ok)
    void close() {
        // Clears the pending auto-close so close does not run a second time after a button press.
        handler.removeCallbacksAndMessages(null);
        PrefsUtil.putBoolean("is_show_permission_dialog", false);
        finish();
    }
}
