/*
 * Turns a Drawable into a Bitmap of the requested config and size. A BitmapDrawable whose bitmap
 * already fits is returned as is. Anything else is drawn onto a new bitmap sized from the
 * drawable's own dimensions and the requested size and scale.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapScaler {

    public static final BitmapScaler INSTANCE = new BitmapScaler();

    private BitmapScaler() {
    }

    /**
     * Compares against the config after BitmapUtils.safeConfig, the same one used for new bitmaps,
     * so a reused bitmap matches what drawing would create.
     */
    private final boolean hasConfig(Bitmap bitmap, Bitmap.Config config) {
        return bitmap.getConfig() == BitmapUtils.safeConfig(config);
    }

    private final boolean isSizeSufficient(boolean isOriginalBitmap, Bitmap bitmap, f0.f size, f0.e scale) {
        // An original bitmap is accepted at any size; any other bitmap is accepted only when the
        // computed multiplier is exactly 1.0.
        if (!isOriginalBitmap) {
            long dstSize = r.h.b(bitmap.getWidth(), bitmap.getHeight(), size, scale, f0.f.d);
            double multiplier = r.h.d(bitmap.getWidth(), bitmap.getHeight(), SizeUtil.width(dstSize), SizeUtil.height(dstSize), scale);

            return multiplier == 1.0;
        } else {
            return true;
        }
    }

    public final Bitmap drawToBitmap(Drawable drawable, Bitmap.Config config, f0.f size, f0.e scale, boolean isOriginalBitmap) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            if (hasConfig(bitmap, config) && isSizeSufficient(isOriginalBitmap, bitmap, size, scale)) return bitmap;
        }

        Drawable mutated = drawable.mutate();

        int width = SubscribedOptionsModel.getWidth(mutated);
        // A width of 0 or less is replaced by 512, and the same holds for the height below.
        if (width <= 0) width = 512;

        int height = SubscribedOptionsModel.getHeight(mutated);
        if (height <= 0) height = 512;

        long dstSize = r.h.b(width, height, size, scale, f0.f.d);
        double multiplier = r.h.d(width, height, SizeUtil.width(dstSize), SizeUtil.height(dstSize), scale);
        // The new bitmap's sides are the source sides times multiplier.
        int scaledWidth = z00.b.d(width * multiplier);
        int scaledHeight = z00.b.d(multiplier * height);
        Bitmap result = Bitmap.createBitmap(scaledWidth, scaledHeight, BitmapUtils.safeConfig(config));
        // The bounds are saved so the drawable can be set to fill the new bitmap for drawing and
        // then put back as it was.
        Rect bounds = mutated.getBounds();

        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;

        mutated.setBounds(0, 0, scaledWidth, scaledHeight);
        mutated.draw(new Canvas(result));
        mutated.setBounds(left, top, right, bottom);

        return result;
    }
}
