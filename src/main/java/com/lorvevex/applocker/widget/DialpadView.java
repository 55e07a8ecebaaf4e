/*
 * Implements a numeric keypad view for PIN entry, with ten digit buttons plus back-space, reset
 * and next buttons inflated from a layout. Construction reads XML attributes and the vibrate
 * preference, inflates the layout, and binds the child buttons through the generated binding
 * class. It then applies text, colour and visibility to them. Every button click reaches
 * onButtonClicked, which gives optional haptic feedback and forwards the click to the registered
 * ButtonClickListener. The setters and setTheme restyle the bound buttons later, so they depend on
 * construction having bound them first.
 */
package com.lorvevex.applocker.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevex.applocker.R;
import com.lorvevex.applocker.util.PrefsUtil;

import java.util.List;

public class DialpadView extends LinearLayout {

    @BindView(R.id.btn_back_space)
    Button btnBackSpace;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Bound in order btn_0 to btn_9, so index i holds the button for digit i.
     */
    @BindViews({
            R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
            R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9
    })
    List<Button> btnNumbers;

    /**
     * Stays null until setOnButtonClickListener is called; clicks are still handled then, but
     * nothing is forwarded.
     */
    private ButtonClickListener buttonListener;
    /**
     * Kept as the fallback when the preference cannot be read; onButtonClicked checks it before
     * each haptic pulse.
     */
    private boolean vibrateEnabled = true;

    public DialpadView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public DialpadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public DialpadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DialpadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    /**
     * Shared by all four constructors. When attrs is null, as in the one-argument constructor, the
     * defaults hold: digit text shown, back-space and reset hidden, all text white.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        boolean showNumberText = true;
        boolean backSpaceVisible = false;
        boolean resetVisible = false;
        int numbersTextColor = Color.WHITE;

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DialpadView);
            showNumberText = array.getBoolean(R.styleable.DialpadView_showNumberText, true);
            resetVisible = array.getBoolean(R.styleable.DialpadView_resetVisible, false);
            backSpaceVisible = array.getBoolean(R.styleable.DialpadView_backSpaceVisible, false);
            numbersTextColor = array.getColor(R.styleable.DialpadView_numbersTextColor, Color.WHITE);
            // The attribute values are already copied into locals, so the TypedArray can be
            // recycled before the layout is inflated.
            array.recycle();
        }

        // The child buttons must exist before ButterKnife.bind, which looks each one up by id and
        // fails if any is missing.
        inflate(context, R.layout.dialpad_view, this);

        // A failed preference read only prints the stack trace, and vibrateEnabled keeps its true
        // default.
        try {
            vibrateEnabled = PrefsUtil.getBoolean("lock_vibrate", vibrateEnabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ButterKnife.bind(this);

        for (Button button : btnNumbers) {
            // The label comes from the content description, which also carries the digit value
            // parsed on click. With showNumberText false, the button shows no text.
            button.setText(showNumberText ? button.getContentDescription() : "");
            button.setTextColor(numbersTextColor);
        }
        // INVISIBLE rather than GONE keeps the hidden buttons' space, so the keypad grid does not
        // shift.
        btnBackSpace.setVisibility(backSpaceVisible ? VISIBLE : INVISIBLE);
        btnBackSpace.setTextColor(numbersTextColor);
        btnReset.setVisibility(resetVisible ? VISIBLE : INVISIBLE);
        btnReset.setTextColor(numbersTextColor);
    }

    @OnClick({
            R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
            R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9, R.id.btn_back_space,
            R.id.btn_reset, R.id.btn_next
    })
    void onButtonClicked(View view) {
        // The two flags make the pulse play even when haptics are off for the system or this view,
        // so only the app preference decides.
        if (vibrateEnabled)
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        switch (view.getId()) {
            case R.id.btn_0:
            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
            case R.id.btn_5:
            case R.id.btn_6:
            case R.id.btn_7:
            case R.id.btn_8:
            case R.id.btn_9:
                if (buttonListener != null)
                    buttonListener.onNumberClicked(Integer.parseInt(String.valueOf(view.getContentDescription())));
                break;
            case R.id.btn_back_space:
                if (buttonListener != null)
                    buttonListener.onBackSpaceClicked();
                break;
            case R.id.btn_next:
                if (buttonListener != null)
                    buttonListener.onNextClicked();
                break;
            case R.id.btn_reset:
                if (buttonListener != null)
                    buttonListener.onResetClicked();
                break;
        }
    }

    public void setNumberTextColor(int color) {
        for (Button button: btnNumbers) {
            button.setTextColor(color);
        }
    }

    public void setResetTextColor(int color) {
        btnReset.setTextColor(color);
    }

    public void setBackSpaceTextColor(int color) {
        btnBackSpace.setTextColor(color);
    }

    public void setBackSpaceVisible(boolean visible) {
        btnBackSpace.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setResetVisible(boolean visible) {
        btnReset.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setNextVisible(boolean visible) {
        // Unlike back-space and reset, next uses GONE, so hiding it frees its layout space.
        btnNext.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnButtonClickListener(ButtonClickListener listener) {
        buttonListener = listener;
    }

    public interface ButtonClickListener {
        void onNumberClicked(int number);
        void onBackSpaceClicked();
        void onResetClicked();
        void onNextClicked();
    }

    /**
     * Theme 0 shows digit text over the backgrounds, and any other theme blanks the text so the
     * drawable alone shows the digit. For theme 2, digit 7 looks up the drawable gesture_pin_27.
     */
    public void setTheme(int theme) {
        int[] btn = new int[] {
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9
        };
        boolean showNumberText = theme == 0;
        try {
            // digit backgrounds are drawables named gesture_pin_<theme><digit>
            for (int i = 0; i <= 9; i++) {
                // getIdentifier yields 0 when no drawable of that name exists, and
                // setBackgroundResource with 0 clears the background.
                btn[i] = this.getResources().getIdentifier("gesture_pin_" + theme + i, "drawable", this.getContext().getPackageName());
            }
            Log.d("HNVV", "btn:"+btn[0]+btn[1]+btn[2]+btn[3]+btn[4]+btn[5]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (Button button : btnNumbers) {
            button.setText(showNumberText ? button.getContentDescription() : "");
        }
        for( int i = 0; i < btnNumbers.size(); i++) {
            // btn[i] was looked up for digit i, and btnNumbers holds digit i at index i, so each
            // background lands on its own digit.
            btnNumbers.get(i).setBackgroundResource(btn[i]);
        }

    }
}
