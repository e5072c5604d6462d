/*
 * Loads an app drawable and tints a mutated, wrapped copy with a color or a color resource's
 * value.
 */
package utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Stand-in for the chat SDK's icon tinting: a drawable of the app, tinted with a color or a color
 * resource.
 */
public final class IconTinter {
    private IconTinter() {
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }

    public static Drawable getTintedDrawableFromColorRes(Context context, int drawableRes, int colorRes) {
        return getTintedDrawable(context, drawableRes, ContextCompat.getColor(context, colorRes));
    }
}
