/*
 * A ViewPager whose swipe handling can be switched off: with the flag false both touch hooks
 * return false without calling ViewPager's logic, so drags neither intercept child touches nor
 * move pages, while child views still get their own touches.
 */
package com.ralnoria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * desc : setScanScroll(false)后不能滑动切换页面 (setCurrentItem仍可用)
 */
public class NoScrollViewPager extends ViewPager {

    private boolean isScanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isScanScroll) {
        this.isScanScroll = isScanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps super from seeing the event at all, so no drag state builds up
        // while scrolling is off.
        return isScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScanScroll && super.onTouchEvent(ev);
    }
}
