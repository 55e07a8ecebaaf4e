/*
 * A RelativeLayout whose height comes from the width it is offered, not from its parent's height
 * spec or its children; the four constructors only forward to RelativeLayout.
 */
package com.lorvevex.applocker.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half times the width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The new height spec copies the width's mode, so an EXACTLY width of 200 px gives an
        // EXACTLY height of 300 px, and the cast truncates 201 × 1.5 = 301.5 to 301.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * (1.5)), MeasureSpec.getMode(widthMeasureSpec)));
    }

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls the four-argument RelativeLayout constructor, which exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
