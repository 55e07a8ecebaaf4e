/*
 * Entry screen that starts the app-list loader and, if enabled, the lock service, then chooses
 * where to go. If "is_lock" is stored as false, it hands off to the PIN or pattern self-unlock
 * screen for this app. Otherwise it waits for usage access and opens CreatePinActivity once access
 * exists. The permission button opens the system usage-access settings, and the result callback
 * checks access again.
 */
package com.lorvevex.applocker.module.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.base.BaseActivity;
import com.lorvevex.applocker.module.pattern.PatternSelfUnlockActivity;
import com.lorvevex.applocker.module.pin.CreatePinActivity;
import com.lorvevex.applocker.module.pin.PinSelfUnlockActivity;
import com.lorvevex.applocker.service.LoadAppListService;
import com.lorvevex.applocker.service.LockService;
import com.lorvevex.applocker.util.LockNavigator;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.util.ToastUtil;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Sent with the settings request and compared in onActivityResult to recognise that request's
     * result.
     */
    private int requestCode = 13;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setTitle(R.string.permission);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LoadAppListService.enqueue(this);
        // Start lock service
        boolean lockEnabled = PrefsUtil.getBoolean("app_lock_state", true);
        if (lockEnabled) {
            Intent lockService = new Intent(this, LockService.class);
            startService(lockService);
        }

        if (!PrefsUtil.getBoolean("is_lock", true)){
            Log.d("HNVV",""+ PrefsUtil.getBoolean("use_pin"));

            // use_pin selects the PIN screen, and otherwise the pattern screen is used. The extras
            // name this app as the locked package and mark the request as coming from the main
            // screen.
            Intent intent = new Intent(this,  PrefsUtil.getBoolean("use_pin") ? PinSelfUnlockActivity.class : PatternSelfUnlockActivity.class);
            intent.putExtra("lock_package_name", "com.lorvevex.applocker");
            intent.putExtra("lock_from", "lock_from_lock_main_activity");
            startActivity(intent);
            // Finishing removes the splash screen from the back stack, so Back from the unlock
            // screen does not return here.
            finish();
        } else  {
            // Without usage access the screen stays open until the user presses the permission
            // button.
            if (LockNavigator.hasUsageAccess(this)) {
                openCreatePin();
            }
        }
    }

    @OnClick(R.id.cv_get_permission)
    void getPermission() {
        // The usage-access settings screen exists from API 21, so below that level the button does
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    requestCode);
            // The hint overlay opens on top of the settings screen each time, until the user
            // closes it once and clears this flag.
            if (PrefsUtil.getBoolean("is_show_permission_dialog", true)) {
                Intent intent = new Intent(this, PermissionDialogActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored. resultCode is not used because access is
        // checked directly.
        if (requestCode == this.requestCode) {
            if (LockNavigator.hasUsageAccess(this)) {
                openCreatePin();
            } else {
                ToastUtil.show(getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the startup path and the result path. Finishing keeps the splash screen off the
     * back stack.
     */
    private void openCreatePin() {
        Intent intent = new Intent(this, CreatePinActivity.class);
        startActivity(intent);
        finish();
    }
}
