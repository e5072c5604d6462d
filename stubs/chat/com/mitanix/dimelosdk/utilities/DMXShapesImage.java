package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Stand-in for the chat SDK's shaped image: the image is clipped to the
 * shape drawable's rounded outline (a GradientDrawable's corner radius).
 */
public class DMXShapesImage extends AppCompatImageView {
    private float cornerRadius;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public DMXShapesImage(Context context) {
        super(context);
    }

    public DMXShapesImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeDrawable(Drawable shape) {
        cornerRadius = shape instanceof GradientDrawable ? ((GradientDrawable) shape).getCornerRadius() : 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
