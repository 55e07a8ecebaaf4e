/*
 * Drives PIN creation through the on-screen pad and checks the tip text and the dots of the
 * PasscodeView. The PIN is entered, confirmed with the same digits and then saved. assertSaved
 * checks the stored PIN, its length in MY_PREFS, the start of LockService and MainActivity, and
 * that the screen finishes.
 */
package com.lorvevex.applocker.module.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvevex.applocker.AppState;
import com.lorvevex.applocker.R;
import com.lorvevex.applocker.module.main.MainActivity;
import com.lorvevex.applocker.service.LockService;
import com.lorvevex.applocker.util.PasscodeStore;
import com.lorvevex.applocker.widget.PasscodeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CreatePinActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private CreatePinActivity screen;

    @Before
    public void setUp() {
        AppState.reset();
        screen = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
    }

    /** Taps the dial pad's keys, each followed by the next frame; "n" is Next, "r" Reset. */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            // Digits resolve at run time to ids named btn_<digit>. Any other character gets id 0,
            // findViewById returns null and the visibility check throws.
            int id = key == 'n' ? R.id.btn_next : key == 'r' ? R.id.btn_reset
                    : app.getResources().getIdentifier("btn_" + key, "id", app.getPackageName());
            View button = screen.findViewById(id);
            // Tapping a hidden key fails the test instead of clicking silently.
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            // Work posted by each key runs before the next key is pressed.
            ShadowLooper.idleMainLooper();
        }
    }

    private String tip() {
        return ((TextView) screen.findViewById(R.id.tv_lock_tip)).getText().toString();
    }

    /** Dots shown and dots filled. */
    private String dots() {
        PasscodeView dots = screen.findViewById(R.id.passcode_view);
        int filled = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            filled += dots.getChildAt(i).isSelected() ? 1 : 0;
        }
        // For example, "6/4" means six dots shown and four of them filled.
        return dots.getChildCount() + "/" + filled;
    }

    private void assertSaved(String pin) {
        assertTrue(PasscodeStore.getInstance(app).checkPasscode(pin));
        // A longer PIN that starts with the right digits must be refused.
        assertFalse(PasscodeStore.getInstance(app).checkPasscode(pin + "0"));
        // The saved length is read back from the LENGTH key in MY_PREFS.
        assertEquals(pin.length(), app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getInt("LENGTH", 0));
        // Both getNext calls consume what they return, so each check sees the first service and
        // the first activity started.
        assertEquals(LockService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fourDigitsNextAndTheSameFourSaveThePin() {
        type("123");
        // A PIN has four digits at least
        assertEquals(View.GONE, screen.findViewById(R.id.btn_next).getVisibility());
        type("4");
        // After four digits, six dots show and four are filled.
        assertEquals("6/4", dots());
        type("n");
        assertEquals(app.getString(R.string.passcode_need_to_confirm), tip());
        // Confirmation shows only as many dots as the first entry had digits.
        assertEquals("4/0", dots());
        type("1234");
        assertSaved("1234");
    }

    @Test
    public void aDifferentConfirmationIsWrongAndClearsTheDots() {
        // Entering "1234", Next and then "1235" fails the confirmation. The four dots stay filled
        // until 200 ms pass, then clear.
        type("1234n1235");
        assertEquals(app.getString(R.string.lock_need_to_unlock_wrong), tip());
        assertEquals("4/4", dots());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("4/0", dots());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedService());
        // The first entry survives the failed confirmation, so only the confirmation is typed
        // again.
        type("1234");
        assertSaved("1234");
    }

    @Test
    public void resetStartsOverAndSixDigitsNeedNoNext() {
        // Reset during confirmation returns to the first step with six empty dots.
        type("1234n12r");
        assertEquals(app.getString(R.string.lock_recording_intro_header), tip());
        assertEquals("6/0", dots());
        type("567890");
        // A sixth digit moves straight to confirmation, and Next stays hidden.
        assertEquals(app.getString(R.string.passcode_need_to_confirm), tip());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_next).getVisibility());
        type("567890");
        assertSaved("567890");
    }
}
