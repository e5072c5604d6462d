package com.welvelia.android.selfcare.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ImageViewFillGrandParent extends ImageView {

    private double widthRatio = 1;
    private double heightRatio = 1;

    public ImageViewFillGrandParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size is the grandparent's measured width and height times the ratios, truncated. Both ratios
     * are 1, so the view fills its grandparent; a ratio of 0.5 would give 540 of 1080 px. The
     * measure specs are ignored, and the grandparent must be a View.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view = (View) getParent().getParent();
        setMeasuredDimension((int)(view.getMeasuredWidth()*widthRatio), (int)(view.getMeasuredHeight()*heightRatio));
    }
}
