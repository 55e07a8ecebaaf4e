/*
 * Tests the first start, where usage access is controlled through the shadow AppOpsManager mode.
 * Asking for access opens the hint once and then the usage access settings. After the result, the
 * splash moves on to PIN creation only if access is now allowed, and otherwise shows a denied
 * toast. The hint closes after four seconds or on OK and is then not shown again.
 */
package com.lorvevex.applocker.module.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.TestUser;
import com.lorvevex.applocker.module.pin.CreatePinActivity;
import com.lorvevex.applocker.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppState.reset();
        // The default mode does not count as access, so the splash waits.
        usageAccess(AppOpsManager.MODE_DEFAULT);
    }

    private void usageAccess(int mode) {
        // The mode is set for the usage stats op of this app's own uid and package.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }


    /** Taps the permission button; returns the settings request after checking whether the hint came with it. */
    private static Intent askForAccess(SplashActivity splash, boolean hint) {
        TestUser.click(splash, R.id.cv_get_permission);
        ShadowActivity shadow = shadowOf(splash);
        // When the hint comes, it is started before the settings request.
        if (hint) {
            assertEquals(PermissionDialogActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        // Nothing else was started after the settings request.
        assertNull(shadow.getNextStartedActivity());
        return settings;
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void firstStartAsksForUsageAccessThenCreatesPin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        Intent settings = askForAccess(splash, true);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        // The result is cancelled, yet access now being allowed still opens PIN creation, so the
        // mode decides and not the result code.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertOpened(splash, CreatePinActivity.class);
    }

    @Test
    public void withoutAccessTheResultShowsDeniedAndWithItTheStartMovesOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(splash).clearNextStartedActivities();
        // RESULT_OK without access still shows the denied toast and starts nothing.
        shadowOf(splash).receiveResult(askForAccess(splash, true), Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        usageAccess(AppOpsManager.MODE_ALLOWED);
        // A new splash that finds access already allowed goes straight to PIN creation.
        assertOpened(Robolectric.buildActivity(SplashActivity.class).setup().get(), CreatePinActivity.class);
    }

    @Test
    public void hintClosesAfterFourSecondsOrOnOkAndIsNotShownOnceClosed() {
        PermissionDialogActivity timed = Robolectric.buildActivity(PermissionDialogActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
        // The hint is still open at 3900 ms.
        assertFalse(timed.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // It closes at 4000 ms and turns its show flag off.
        assertTrue(timed.isFinishing());
        assertFalse(PrefsUtil.getBoolean("is_show_permission_dialog", true));

        // The flag is turned back on so the OK button can be tested as well.
        PrefsUtil.putBoolean("is_show_permission_dialog", true);
        PermissionDialogActivity hint = Robolectric.buildActivity(PermissionDialogActivity.class).setup().get();
        TestUser.click(hint, R.id.btn_ok);
        assertTrue(hint.isFinishing());
        // Once the hint is closed by OK, the next request goes straight to settings.
        askForAccess(Robolectric.buildActivity(SplashActivity.class).setup().get(), false);
    }
}
