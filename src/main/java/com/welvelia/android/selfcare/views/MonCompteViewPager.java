/*
 * ViewPager whose swiping can be switched off at run time through setScrollEnabled.
 */
package com.welvelia.android.selfcare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be disabled.
 */
public class MonCompteViewPager extends ViewPager {

    /**
     * Starts true, so swiping works until it is disabled.
     */
    private boolean scrollEnabled = true;

    public MonCompteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, super is skipped and false is returned, so the pager never
        // intercepts touches and its children receive them.
        if (scrollEnabled && super.onInterceptTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Likewise the pager consumes no touch while disabled.
        if (scrollEnabled && super.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
