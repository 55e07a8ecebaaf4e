/*
 * A ViewPager whose drag paging depends on a flag. While the flag is false, the pager neither
 * intercepts touches from its pages nor handles them itself, so the pages still receive their own
 * touches.
 */
package com.lorvevex.applocker.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping between pages can be turned off, e.g. while a search is open.
 */
public class MyViewPager extends ViewPager {
    private boolean swipeEnable = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The superclass never sees the event while swiping is off, so no drag can start.
        return swipeEnable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // False also tells the parent that the pager did not consume the event.
        return swipeEnable && super.onTouchEvent(event);
    }
}
