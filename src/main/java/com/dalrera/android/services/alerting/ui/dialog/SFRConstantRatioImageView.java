/*
 * An image view whose measured size is adjusted by a RatioHelper.Config. onMeasure passes both
 * measure specs through the helper and measures with the pair it returns. setImageBitmapAndRatio
 * records the bitmap's pixel size on the helper before showing it. Outside the layout editor the
 * helper is built from the view's XML attributes; in edit mode a default Config is used.
 */
package com.dalrera.android.services.alerting.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

/**@hide*/
public class SFRConstantRatioImageView extends AppCompatImageView {

    private static final Logger LOGGER = LoggerFactory.getLogger(SFRConstantRatioImageView.class);

    /**
     * Assigned by every constructor; onMeasure and setImageBitmapAndRatio both rely on it being
     * non-null.
     */
    private RatioHelper.Config ratioHelper = null;

    public SFRConstantRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs, 0);
        } else {
            ratioHelper = new RatioHelper.Config();
        }
    }

    public SFRConstantRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context, attrs, defStyleAttr);
        } else {
            ratioHelper = new RatioHelper.Config();
        }
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        ratioHelper = RatioHelper.create(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Index 0 holds the width spec and index 1 the height spec passed on to the superclass.
        int[] measures = ratioHelper.measure(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(measures[0], measures[1]);
    }

    /**
     * The bitmap must be non-null. Its size is recorded before setImageBitmap, so any measure
     * after the new image uses the new source size.
     */
    public void setImageBitmapAndRatio(Bitmap bitmap) {

        ratioHelper.setSourceSize(bitmap.getWidth(), bitmap.getHeight());

        setImageBitmap(bitmap);
    }
}
