package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the chat SDK's bar layout: a LinearLayout never taller
 * than its maximum height (0: no maximum).
 */
public class DMXMaxHeightLinearLayout extends LinearLayout {
    private int maxHeightPx;

    public DMXMaxHeightLinearLayout(Context context) {
        super(context);
    }

    public DMXMaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeightPx(int maxHeightPx) {
        this.maxHeightPx = maxHeightPx;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeightPx > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightMeasureSpec) == 0 ? maxHeightPx : MeasureSpec.getSize(heightMeasureSpec), maxHeightPx), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
