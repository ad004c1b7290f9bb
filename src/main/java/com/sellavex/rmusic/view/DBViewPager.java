/*
 * ViewPager with a flag that, when false, makes it neither handle nor intercept touches, so pages
 * then change only through code.
 */
package com.sellavex.rmusic.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be turned off.
 */
public class DBViewPager extends ViewPager {
    /**
     * Starts as true, so the pager swipes like a plain ViewPager until setPagingEnabled(false) is
     * called.
     */
    private boolean isPagingEnabled = true;

    public DBViewPager(Context context) {
        super(context);
    }

    public DBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean isPagingEnabled) {
        this.isPagingEnabled = isPagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When paging is disabled, super is never reached, so no drag starts, and false tells the
        // parent that the touch was not consumed.
        return isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled leaves every touch to the pager's children.
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }
}
