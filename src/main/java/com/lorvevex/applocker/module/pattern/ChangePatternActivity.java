/*
 * Extends the create-and-confirm pattern screen so that once a pattern is confirmed it is saved,
 * the grid is cleared, and RESULT_OK is returned before the screen closes.
 */
package com.lorvevex.applocker.module.pattern;

import com.lorvevex.applocker.util.GestureStore;

public class ChangePatternActivity extends CreatePatternActivity {

    @Override
    protected void onPatternSaved() {
        GestureStore.getInstance(this).savePattern(recordedPattern);
        lockPatternView.clearPattern();
        setResult(RESULT_OK);
        finish();
    }
}
