/*
 * Tests the flow from theme chooser to preview and apply. A theme for the lock kind already in use
 * applies at once. A theme for the other kind first starts that kind's creation screen for a
 * result. If that result succeeds, use_pin switches, the theme index is stored and the old lock is
 * removed; cancelling leaves everything as it was. The self-unlock screens then show the new
 * theme's colour and drawables.
 */
package com.lorvevex.applocker.module.theme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.common.util.concurrent.MoreExecutors;
import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.TestUser;
import com.lorvevex.applocker.module.main.MainActivity;
import com.lorvevex.applocker.module.pattern.ChangePatternActivity;
import com.lorvevex.applocker.module.pattern.PatternSelfUnlockActivity;
import com.lorvevex.applocker.module.pin.CreatePinActivity;
import com.lorvevex.applocker.module.pin.PinSelfUnlockActivity;
import com.lorvevex.applocker.util.GestureStore;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.util.PrefsUtil;
import com.lorvevex.applocker.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewActivityTest {
    /**
     * This ARGB value is compared with the pad's private color field.
     */
    private static final int THEME_3 = 0xFF00ACC1; // pattern theme 3's colour

    @Before
    public void setUp() {
        AppState.reset();
        PrefsUtil.putBoolean("is_lock", false); // past the first start
    }

    @Test
    public void patternThemeAsksForAPatternThenApplies() {
        PasscodeStore.getInstance(RuntimeEnvironment.getApplication()).savePasscode("1234");
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor()); // the app list loads at once
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_themes);
        ThemeChooserActivity chooser = start(main, ThemeChooserActivity.class);
        // A PIN is stored and the pattern is not in use, so the chooser opens on the PIN tab.
        assertEquals(1, chooser.tabLayout.getSelectedTabPosition()); // the PIN is in use
        assertEquals(2, grid(chooser, ThemePinFragment.class).getChildCount());
        RecyclerView patterns = grid(chooser, ThemePatternFragment.class);
        assertEquals(5, patterns.getChildCount());
        // Child 2 is the third pattern theme, and it is later stored as 3.
        patterns.getChildAt(2).findViewById(R.id.iv_theme_lock).performClick();

        ThemePreviewActivity preview = start(chooser, ThemePreviewActivity.class);
        assertEquals(R.drawable.theme_pattern_3, shadowOf(preview.ivThemePreview.getDrawable()).getCreatedFromResId());
        IntentForResult create = apply(preview);
        // The creation screen is built from the very intent that was started for result.
        ChangePatternActivity change = open(ChangePatternActivity.class, create.intent);
        LockPatternView pad = change.findViewById(R.id.lock_pattern_view);
        TextView tip = change.findViewById(R.id.tv_lock_tip);
        assertEquals(THEME_3, (int) ReflectionHelpers.getField(pad, "color"));
        // Two cells are too short. Then 0, 1, 2, 5 is recorded, 0, 1, 2, 4 fails the confirmation,
        // and 0, 1, 2, 5 confirms it.
        TestUser.draw(pad, true, 0, 1);
        assertEquals(change.getString(R.string.lock_recording_incorrect_too_short), tip.getText().toString());
        TestUser.draw(pad, true, 0, 1, 2, 5);
        TestUser.draw(pad, true, 0, 1, 2, 4);
        assertEquals(change.getString(R.string.lock_need_to_unlock_wrong), tip.getText().toString());
        TestUser.draw(pad, true, 0, 1, 2, 5);
        assertTrue(change.isFinishing());

        // The creation screen's result code is passed back into the preview by hand.
        shadowOf(preview).receiveResult(create.intent, shadowOf(change).getResultCode(), null);
        assertFalse(PrefsUtil.getBoolean("use_pin"));
        assertEquals(3, PrefsUtil.getInt("theme_pattern", 0));
        assertFalse(PasscodeStore.getInstance(preview).hasPasscode());
        assertEquals(preview.getString(R.string.msg_theme_changed), ShadowToast.getTextOfLatestToast());
        // The toast comes first, and the preview finishes once 1200 ms have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(preview.isFinishing());

        PatternSelfUnlockActivity unlock = open(PatternSelfUnlockActivity.class,
                new Intent().putExtra("lock_from", "lock_from_lock_main_activity"));
        pad = unlock.findViewById(R.id.lock_pattern_view);
        assertEquals(THEME_3, (int) ReflectionHelpers.getField(pad, "color"));
        TestUser.draw(pad, true, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void pinThemeAsksForAPinThenApplies() {
        // A pattern is in use, so the chooser opens on the pattern tab.
        usePattern();
        ThemeChooserActivity chooser = open(ThemeChooserActivity.class, null);
        assertEquals(0, chooser.tabLayout.getSelectedTabPosition());
        chooser.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        grid(chooser, ThemePinFragment.class).getChildAt(1).findViewById(R.id.iv_theme_lock).performClick();

        ThemePreviewActivity preview = start(chooser, ThemePreviewActivity.class);
        IntentForResult create = apply(preview);
        CreatePinActivity pin = open(CreatePinActivity.class, create.intent);
        assertPinTheme2(pin);
        // Twelve taps make a six-digit PIN and its confirmation, and six digits need no Next.
        TestUser.tap(pin, "123456123456");
        assertTrue(pin.isFinishing());

        shadowOf(preview).receiveResult(create.intent, shadowOf(pin).getResultCode(), null);
        assertTrue(PrefsUtil.getBoolean("use_pin", false));
        assertEquals(2, PrefsUtil.getInt("theme_pin", 0));
        // The old gesture is deleted once the PIN takes over.
        assertFalse(GestureStore.getInstance(preview).hasGesture());

        assertPinTheme2(open(PinSelfUnlockActivity.class, null));
    }

    @Test
    public void existingLockAppliesAtOnceCancelledCreationChangesNothing() {
        usePattern();
        // Pattern theme 5 while a pattern is in use applies with nothing started for a result.
        assertNull(apply(preview(false, 5)));
        assertEquals(5, PrefsUtil.getInt("theme_pattern", 0));
        ThemePreviewActivity preview = preview(true, 1);
        // A PIN theme while a pattern is in use starts creation, and cancelling leaves the pattern
        // and its gesture in place.
        shadowOf(preview).receiveResult(apply(preview).intent, Activity.RESULT_CANCELED, null);
        assertFalse(PrefsUtil.getBoolean("use_pin"));
        assertTrue(GestureStore.getInstance(preview).hasGesture());
    }

    private static void usePattern() {
        // The stored pattern is the three diagonal cells.
        GestureStore.getInstance(RuntimeEnvironment.getApplication()).savePattern(
                Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 1), LockPatternView.Cell.of(2, 2)));
        PrefsUtil.putBoolean("use_pin", false);
    }

    private static ThemePreviewActivity preview(boolean pin, int theme) {
        return open(ThemePreviewActivity.class, new Intent().putExtra("from_pin_fragment", pin).putExtra("theme_position", theme));
    }

    private static IntentForResult apply(ThemePreviewActivity preview) {
        preview.findViewById(R.id.tv_apply_theme).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // taps are taken one at a time
        // The return is null when the tap started nothing for a result.
        return shadowOf(preview).getNextStartedActivityForResult();
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // The intent is consumed and checked, and the screen is built from it so its extras reach
        // the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView grid(ThemeChooserActivity chooser, Class<?> type) {
        // The first fragment of the given type supplies the grid. With none, null comes back and
        // the caller's next call throws.
        for (Fragment fragment : chooser.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return fragment.getView().findViewById(R.id.recycler_view);
        }
        return null;
    }



    private static void assertPinTheme2(Activity screen) {
        // PIN theme 2 shows as this drawable on the keys and this colour on the dots.
        assertEquals(R.drawable.gesture_pin_20, shadowOf(screen.findViewById(R.id.btn_0).getBackground()).getCreatedFromResId());
        assertEquals(0xFFF57C00, (int) ReflectionHelpers.getField(screen.findViewById(R.id.passcode_view), "color"));
    }
}
