/*
 * Wraps a single Drawable and presents it as a DrawerArrowDrawable, so any image can take the
 * place of the animated drawer arrow. Drawing, bounds, state, tint, hotspot and scheduling calls
 * are forwarded to the wrapped drawable, and most getters return its values. The arrow geometry
 * setters do nothing. When the wrapped drawable is null, getters fall back to the superclass and
 * setters have no effect. Inflation, outline, level and bounds-change callbacks are left to the
 * superclass.
 */
package com.welvelia.android.theme.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implémente un DrawableArrowDrawable entièrement paramétré par le contenu d'un drawable.
 * Cette classe n'utilise en rien la possibilité de "dessiner les flèches" telle que disponible dans la librairie appcompat.
 * On dessine directement le contenu de ce drawable.
 */
public class ThemedDrawerArrowDrawable extends DrawerArrowDrawable {

    private static final Logger logger = LoggerFactory.getLogger(ThemedDrawerArrowDrawable.class);

    /**
     * Drawable enveloppé
     */
    private final Drawable drawable;

    //region Construction

    @Keep
    public ThemedDrawerArrowDrawable(Context context, @DrawableRes int drawableId) {
        super(context);
        // AppCompatResources.getDrawable can return null, which is why every method below checks
        // drawable before using it.
        drawable = AppCompatResources.getDrawable(context, drawableId);
    }

    @Keep
    public ThemedDrawerArrowDrawable(Context context, Bitmap drawable) {
        super(context);
        // The bitmap is wrapped with the context's resources, so it is sized for that display
        // density.
        this.drawable = new BitmapDrawable(context.getResources(), drawable);
    }

    //endregion


    //region Drawable implementation

    @Override
    public void applyTheme(@NonNull Resources.Theme t) {
        // Only the wrapped drawable receives the theme. When it is null the call is dropped, and
        // the superclass is not themed either.
        if( drawable != null ) {
            drawable.applyTheme(t);
        }
    }

    @Override
    public boolean canApplyTheme() {
        if (drawable != null) {
            return drawable.canApplyTheme();
        } else {
            return super.canApplyTheme();
        }
    }

    @Override
    public void clearColorFilter() {
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    /**
     * The arrow drawn by the superclass is never painted. Only the wrapped drawable draws, within
     * the bounds forwarded by setBounds.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public int getAlpha() {
        if (drawable != null) {
            return drawable.getAlpha();
        } else {
            return super.getAlpha();
        }
    }

    /**
     * Returns the wrapped drawable's callback, not the one set on this wrapper. For that reason
     * invalidateSelf reads super.getCallback() instead.
     */
    @Override
    public Callback getCallback() {
        if( drawable != null ) {
            return drawable.getCallback();
        } else {
            return super.getCallback();
        }
    }

    @Override
    public int getChangingConfigurations() {
        if( drawable != null ) {
            return drawable.getChangingConfigurations();
        } else {
            return super.getChangingConfigurations();
        }
    }

    @Override
    public ColorFilter getColorFilter() {
        if (drawable != null) {
            return drawable.getColorFilter();
        } else {
            return super.getColorFilter();
        }
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        if( drawable != null ) {
            return drawable.getConstantState();
        } else {
            return super.getConstantState();
        }
    }

    @NonNull
    @Override
    public Drawable getCurrent() {
        if( drawable != null ) {
            return drawable.getCurrent();
        } else {
            return super.getCurrent();
        }
    }

    @Override
    public Rect getDirtyBounds() {
        if( drawable != null ) {
            return drawable.getDirtyBounds();
        } else {
            return super.getDirtyBounds();
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getHotspotBounds(Rect outRect) {
        // When drawable is null, outRect is left unchanged.
        if( drawable != null ) {
            drawable.getHotspotBounds(outRect);
        }
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public int getLayoutDirection() {
        if( drawable != null ) {
            return drawable.getLayoutDirection();
        } else {
            return super.getLayoutDirection();
        }
    }

    @Override
    public int getMinimumHeight() {
        if( drawable != null ) {
            return drawable.getMinimumHeight();
        } else {
            return super.getMinimumHeight();
        }
    }

    @Override
    public int getMinimumWidth() {
        if( drawable != null ) {
            return drawable.getMinimumWidth();
        } else {
            return super.getMinimumWidth();
        }
    }

    /**
     * Not forwarded, so the outline comes from the superclass rather than from the wrapped image.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void getOutline(@NonNull Outline outline) {
        super.getOutline(outline);
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        if (drawable != null) {
            return drawable.getPadding(padding);
        } else {
            return super.getPadding(padding);
        }
    }

    @Override
    public int[] getState() {
        if (drawable != null) {
            return drawable.getState();
        } else {
            return super.getState();
        }
    }

    @Override
    public Region getTransparentRegion() {
        if( drawable != null ) {
            return drawable.getTransparentRegion();
        } else {
            return super.getTransparentRegion();
        }
    }

    /**
     * Inflation stays with the superclass. The wrapped drawable comes only from the constructors.
     */
    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs);
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void inflate(@NonNull Resources r, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs, @Nullable Resources.Theme theme) throws IOException, XmlPullParserException {
        super.inflate(r, parser, attrs, theme);
    }

    /**
     * Invalidation is reported to the callback set on this wrapper.
     */
    @Override
    public void invalidateSelf() {
        // super.getCallback() is used because getCallback() is overridden to return the wrapped
        // drawable's callback. Passing this makes the host redraw the wrapper it actually holds.
        final Callback callback = super.getCallback();
        if( callback != null ) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public boolean isAutoMirrored() {
        if( drawable != null ) {
            return drawable.isAutoMirrored();
        } else {
            return super.isAutoMirrored();
        }
    }

    @Override
    public boolean isFilterBitmap() {
        if (drawable != null) {
            return drawable.isFilterBitmap();
        } else {
            return super.isFilterBitmap();
        }
    }

    @Override
    public boolean isStateful() {
        if( drawable != null ) {
            return drawable.isStateful();
        } else {
            return super.isStateful();
        }
    }

    @Override
    public void jumpToCurrentState() {
        if( drawable != null ) {
            drawable.jumpToCurrentState();
        }
    }

    /**
     * The wrapped drawable is mutated, and this wrapper is returned.
     */
    @Override
    public Drawable mutate() {
        // Returning this keeps callers working with the wrapper after mutation. The value returned
        // by drawable.mutate() is not used.
        if( drawable != null ) {
            drawable.mutate();
            return this;
        } else {
            return super.mutate();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public boolean onLayoutDirectionChanged(int layoutDirection) {
        if( drawable != null ) {
            return drawable.onLayoutDirectionChanged(layoutDirection);
        } else {
            return super.onLayoutDirectionChanged(layoutDirection);
        }
    }

    /**
     * setLevel is not overridden, so level changes reach only the superclass, and the wrapped
     * drawable's level stays as it was.
     */
    @Override
    protected boolean onLevelChange(int level) {
        return super.onLevelChange(level);
    }

    @Override
    public void scheduleSelf(Runnable what, long when) {
        // Scheduling goes through the wrapped drawable, which uses its own callback rather than
        // the wrapper's.
        if( drawable != null ) {
            drawable.scheduleSelf(what, when);
        }
    }

    /**
     * getAlpha still reports the wrapped drawable's alpha, so a value set here cannot be read
     * back.
     */
    @Override
    public void setAlpha(int alpha) {
        // L'alpha est ignoré : le drawable enveloppé garde le sien.
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        if( drawable != null ) {
            drawable.setAutoMirrored(mirrored);
        }
    }

    /**
     * super is not called, so this wrapper's own getBounds() and onBoundsChange are not updated.
     * Only the wrapped drawable is moved, and draw uses its bounds.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if( drawable != null ) {
            drawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        if( drawable != null ) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Le filtre de couleur est ignoré.
    }

    /**
     * Unlike the ColorFilter overload above, this overload reaches the wrapped drawable. For
     * example, setColorFilter(color, PorterDuff.Mode.SRC_IN) recolours its opaque pixels with
     * color.
     */
    @Override
    public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
        if (drawable != null) {
            drawable.setColorFilter(color, mode);
        }
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        if( drawable != null ) {
            drawable.setFilterBitmap(filter);
        }
    }

    @Override
    public void setHotspot(float x, float y) {
        if( drawable != null ) {
            drawable.setHotspot(x, y);
        }
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        if( drawable != null ) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }
    }

    /**
     * Returns the wrapped drawable's answer to whether the new state changed its appearance, which
     * decides whether the caller invalidates.
     */
    @Override
    public boolean setState(@NonNull int[] stateSet) {
        if (drawable != null) {
            return drawable.setState(stateSet);
        } else {
            return super.setState(stateSet);
        }
    }

    /**
     * Tint calls are forwarded, so tinting the navigation icon recolours the wrapped image even
     * though setColor below does nothing.
     */
    @Override
    public void setTint(int tintColor) {
        if( drawable != null ) {
            drawable.setTint(tintColor);
        }
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        if( drawable != null ) {
            drawable.setTintList(tint);
        }
    }

    @Override
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
        if( drawable != null ) {
            drawable.setTintMode(tintMode);
        }
    }

    /**
     * The return value says whether the wrapped drawable's visibility changed. The superclass's
     * visibility is left untouched unless drawable is null.
     */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if( drawable != null ) {
            return drawable.setVisible(visible, restart);
        } else {
            return super.setVisible(visible, restart);
        }
    }

    @Override
    public void unscheduleSelf(Runnable what) {
        if( drawable != null ) {
            drawable.unscheduleSelf(what);
        }
    }

    //endregion


    //region  DrawerArrowDrawable
    // Les réglages de la flèche sont ignorés : seul le drawable enveloppé est dessiné.

    @Override
    public void setArrowHeadLength(float arrowHeadLength) {
    }

    @Override
    public void setArrowShaftLength(float arrowShaftLength) {
    }

    @Override
    public void setBarLength(float barLength) {
    }

    @Override
    public void setBarThickness(float barThickness) {
    }

    @Override
    public void setColor(int color) {
    }

    @Override
    public void setDirection(int direction) {
    }

    @Override
    public void setGapSize(float gapSize) {
    }

    /**
     * The drawer slide offset is dropped, so the icon stays static while the drawer opens and
     * closes.
     */
    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void setSpinEnabled(boolean enabled) {
    }

    @Override
    public void setVerticalMirror(boolean verticalMirror) {
    }

    //endregion
}
