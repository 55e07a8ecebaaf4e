/*
 * Builds a centred horizontal row of round dots, one per passcode digit, and shows progress by
 * marking the first N dots selected. Each dot's background is a state list holding an outlined
 * circle and a filled one in the theme colour, so the selected state alone switches how a dot
 * looks. setPasscodeLength rebuilds the dots and reapplies both the colour and the remembered
 * count, so the setters may be called in any order.
 */
package com.lorvevex.applocker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of passcode dots: one dot a digit, the entered ones filled (shown as selected).
 */
public class PasscodeView extends LinearLayout {
    /**
     * Dot colours of PIN themes 1 and 2, the colours of their previews; other themes use white.
     */
    private static final int[] THEME_COLORS = {0xFF00838F, 0xFFF57C00};

    private int color = Color.WHITE;
    /**
     * Remembered so that a later setPasscodeLength keeps the same number of dots filled.
     */
    private int selectedCount;

    public PasscodeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public PasscodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setPasscodeLength(int length) {
        removeAllViews();
        // 16 dp in pixels; at density 2, for example, each dot is 32 px with 16 px margins on both
        // sides.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot of margin on each side leaves one dot's width between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        // The new dots need backgrounds; setTheme only colours dots that already exist.
        applyColor();
        setSelectedCount(selectedCount);
    }

    public void setSelectedCount(int count) {
        selectedCount = count;
        for (int i = 0; i < getChildCount(); i++) {
            // A count above the number of dots fills them all; zero or a negative count fills
            // none.
            getChildAt(i).setSelected(i < count);
        }
    }

    public void setTheme(int theme) {
        // Theme 1 reads index 0 and theme 2 index 1; any other theme gives white.
        color = theme >= 1 && theme <= THEME_COLORS.length ? THEME_COLORS[theme - 1] : Color.WHITE;
        applyColor();
    }

    private void applyColor() {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable, because a drawable holds the state of the single
            // view it is attached to.
            StateListDrawable dot = new StateListDrawable();
            dot.addState(new int[]{android.R.attr.state_selected}, circle(true));
            // The empty state set matches any state, so it must follow the selected entry:
            // StateListDrawable uses the first entry that matches.
            dot.addState(new int[0], circle(false));
            ViewCompat.setBackground(getChildAt(i), dot);
        }
    }

    private GradientDrawable circle(boolean filled) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // Both circles share the 2 dp outline; the unfilled one is transparent inside.
        circle.setStroke((int) (2 * getResources().getDisplayMetrics().density), color);
        circle.setColor(filled ? color : Color.TRANSPARENT);
        return circle;
    }
}
