/*
 * Tests the vibrate and path-line toggles of the settings screen. Each toggle is checked in its
 * checkbox, in PrefsUtil and again after the screen is reopened. useLockScreens checks that both
 * lock screens follow the toggles. Haptic requests are counted by the Haptics shadow, and the path
 * line is found through the line paints a canvas records.
 */
package com.lorvevex.applocker.module.setting;

import static com.lorvevex.applocker.TestUser.X;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.SystemVibrator;
import android.view.View;
import android.widget.CheckBox;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.TestUser;
import com.lorvevex.applocker.database.LockManager;
import com.lorvevex.applocker.module.pattern.PatternUnlockActivity;
import com.lorvevex.applocker.module.pin.PinUnlockActivity;
import com.lorvevex.applocker.util.PrefsUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockSettingActivityTest.Haptics.class)
public class LockSettingActivityTest {

    /** Counts the haptic feedback that views ask for; Robolectric's vibrator drops it. */
    @Implements(value = SystemVibrator.class, isInAndroidSdk = false)
    public static class Haptics extends ShadowSystemVibrator {
        /**
         * This count is static and shared by all views, and useLockScreens resets it before each
         * check.
         */
        static int count;

        @Implementation
        protected void performHapticFeedback(int constant, boolean always, String reason, boolean fromIme) {
            count++;
        }
    }

    @Before
    public void setUp() {
        AppState.reset();
        TestUser.setUp();
    }

    private static boolean checked(Activity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    /** Taps the pad once and draws the pattern, checking the feedback and the path line on the way. */
    private static void useLockScreens(boolean vibrate, boolean pathLine) {
        Haptics.count = 0;
        TestUser.tap(Robolectric.buildActivity(PinUnlockActivity.class, TestUser.overX()).setup().get(), "1");
        // With vibrate on, a single key tap asks for one feedback.
        assertEquals(vibrate ? 1 : 0, Haptics.count);

        View grid = Robolectric.buildActivity(PatternUnlockActivity.class, TestUser.overX()).setup().get()
                .findViewById(R.id.lock_pattern_view);
        TestUser.draw(grid, false, 0, 1, 2, 5);
        // The count is cumulative, so 5 means one from the pad plus one for each of the four
        // cells.
        assertEquals(vibrate ? 5 : 0, Haptics.count);
        Canvas canvas = new Canvas();
        // Drawing records line paints on the shadow canvas, and any such line means the path is
        // shown.
        grid.draw(canvas);
        assertEquals(pathLine, shadowOf(canvas).getLinePaintHistoryCount() > 0);
        TestUser.draw(grid, true, 0, 1, 2, 5);
        assertFalse(LockManager.getInstance().isPackageLocked(X));
        // X is locked again, so the next call starts from the same state.
        LockManager.getInstance().setLockState(X, true);
    }

    @Test
    public void togglesAreStoredShownAgainAndHonoured() {
        Activity settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        assertTrue(checked(settings, R.id.cb_vibrate) && checked(settings, R.id.cb_show_path_line));
        useLockScreens(true, true);

        // Clicking either card toggles its checkbox and stores the new value.
        TestUser.click(settings, R.id.cv_vibrate);
        TestUser.click(settings, R.id.cv_show_path_line);
        assertFalse(checked(settings, R.id.cb_vibrate) || checked(settings, R.id.cb_show_path_line));
        assertFalse(PrefsUtil.getBoolean("lock_vibrate", true) || PrefsUtil.getBoolean("lock_show_path", true));
        useLockScreens(false, false);

        // A new screen must read the stored off values back into its checkboxes.
        settings = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        assertFalse(checked(settings, R.id.cb_vibrate) || checked(settings, R.id.cb_show_path_line));
        // Clicking the checkbox itself toggles the setting as well.
        TestUser.click(settings, R.id.cb_show_path_line);
        assertTrue(checked(settings, R.id.cb_show_path_line) && PrefsUtil.getBoolean("lock_show_path", false));
    }
}
