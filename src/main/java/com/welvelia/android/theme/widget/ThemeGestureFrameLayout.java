/*
 * Lets an optional gesture detector claim touches ahead of this FrameLayout's children.
 * dispatchTouchEvent feeds each event to the detector set through setGestureDetector. If it
 * reports the event as handled, children receive a cancelled copy instead and the event counts as
 * handled; otherwise normal dispatch decides.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

import org.slf4j.LoggerFactory;

/**
 * Gesture FrameLayout wrapper
 */
public class ThemeGestureFrameLayout extends FrameLayout {

    static {
        LoggerFactory.getLogger(ThemeGestureFrameLayout.class);
    }

    private GestureDetectorCompat gestureDetector = null;

    public ThemeGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeGestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When the detector reports the event as handled, children receive a cancel in place of it.
     * Without a detector, dispatch proceeds as normal.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean handled = false;

        if ((gestureDetector != null)&&(gestureDetector.onTouchEvent(ev)) ) {
            handled = true;
            // The copy keeps the original coordinates and is recycled right after dispatch, since
            // this method obtained it.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        } else {
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }

    public void setGestureDetector(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
