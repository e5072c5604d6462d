/*
 * Turns theme attributes into ColorStateLists and applies them as tints. getDefaultTintList builds
 * a disabled, checked and default list and caches it per Context in a weak map. TintHolder reads a
 * tint and a background tint from a view's styled attributes. It maps background tint resource ids
 * to lists through its own per-context cache, then applies the result to backgrounds, drawables
 * and a TextView's compound drawables. Every theme lookup reuses one shared int array and one
 * TypedValue per thread.
 */
package app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

import ids.AttrIds;
import ids.ColorIds;
import ids.DrawableIds;
import ids.StyleableIds;

import org.slf4j.LoggerFactory;

public abstract class ColorTintHelper {
  private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ColorTintHelper.class);
  /**
   * ColorStateList picks the first entry whose state set matches. A disabled, checked view
   * therefore gets the disabled color, and the empty set in the last slot matches anything as the
   * fallback. After the first call for a Context, the cached instance is returned without reading
   * the theme again.
   */
  public static ColorStateList getDefaultTintList(Context context) {
    ColorStateList tintList = colorStateCache.get(context);
    if (tintList == null) {
      final int[][] states = new int[3][];
      final int[] colors = new int[3];

      final int disabledColor = resolveDisabledColor(context, AttrIds.normalColor);
      states[0] = new int[]{-android.R.attr.state_enabled};
      colors[0] = disabledColor;

      final int selectedColor = resolveColor(context, AttrIds.checkedColor);
      states[1] = new int[]{android.R.attr.state_checked};
      colors[1] = selectedColor;

      final int defaultColor = resolveColor(context, AttrIds.normalColor);
      states[2] = new int[0];
      colors[2] = defaultColor;

      tintList = new ColorStateList(states, colors);
      colorStateCache.put(context, tintList);
    }
    return tintList;
  }
  /**
   * Uses the attribute's own list for the disabled state when it is stateful. Otherwise it fades
   * the base color by the theme's disabledAlpha: with an alpha of 255 and disabledAlpha 0.5,
   * round(127.5) gives 128.
   */
  private static int resolveDisabledColor(Context context, int baseAttr) {
    final ColorStateList disabledColorList = resolveColorStateList(context, baseAttr);
    if (disabledColorList != null && disabledColorList.isStateful()) {
      return disabledColorList.getColorForState(DISABLED_STATE_SET, disabledColorList.getDefaultColor());
    }
    TypedValue disabledAlpha = getTypedValue();
    context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, disabledAlpha, true);
    return applyAlpha(context, baseAttr, disabledAlpha.getFloat());
  }

  public static int resolveColor(Context context, int attr) {
    singleIntArray[0] = attr;
    // A null attribute set makes the lookup read the value from the context theme. An unresolved
    // attribute yields 0 (transparent), and recycle runs in finally even if getColor throws.
    TypedArray a = context.obtainStyledAttributes(null, singleIntArray);
    try {
      return a.getColor(0, 0);
    } finally {
      a.recycle();
    }
  }
  private static int applyAlpha(Context context, int attr, float alpha) {
    int color = resolveColor(context, attr);
    // Scales the color's existing alpha rather than replacing it, so a half-transparent color
    // stays at most half as opaque.
    color = ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
    return color;
  }
  public static ColorStateList resolveColorStateList(Context context, int resId) {
    singleIntArray[0] = resId;
    // Called with a theme attribute id despite the parameter name. It returns null when the
    // attribute resolves to nothing.
    TypedArray a = context.obtainStyledAttributes(null, singleIntArray);
    try {
      return a.getColorStateList(0);
    } finally {
      a.recycle();
    }
  }
  /**
   * Holds one TypedValue per thread, created lazily by getTypedValue, so the disabledAlpha lookup
   * does not allocate on each call.
   */
  private static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
  private static final int[] DISABLED_STATE_SET = new int[]{-android.R.attr.state_enabled};
  /**
   * Weak keys mean a cached Context can still be collected once nothing else refers to it.
   */
  private static final WeakHashMap<Context, ColorStateList> colorStateCache = new WeakHashMap<>();
  /**
   * Scratch array overwritten with the requested attribute just before each obtainStyledAttributes
   * call in the resolve methods.
   */
  private static final int[] singleIntArray = new int[1];

  private static TypedValue getTypedValue() {
    TypedValue typedValue = typedValueCache.get();
    if (typedValue == null) {
      typedValue = new TypedValue();
      typedValueCache.set(typedValue);
    }
    return typedValue;
  }

  /**
   * Per-view tint state; loadAttributes fills tintList and backgroundTintList, and the apply
   * methods do nothing until one of them is set.
   */
  public static class TintHolder {
    private ColorStateList tintList;
    private ColorStateList backgroundTintList;
    private WeakHashMap<Context, SparseArray<ColorStateList>> resourceTintCache;

    /**
     * The outer map and per-context SparseArray are created lazily. append behaves like put when
     * the id is not above the last key, so a repeated id replaces its entry.
     */
    private void cacheTint(Context context, int resourceId, ColorStateList tintList) {
      if (resourceTintCache == null) {
        resourceTintCache = new WeakHashMap<>();
      }
      SparseArray<ColorStateList> tintCache = resourceTintCache.get(context);
      if (tintCache == null) {
        tintCache = new SparseArray<>();
        resourceTintCache.put(context, tintCache);
      }
      tintCache.append(resourceId, tintList);
    }

    private ColorStateList resolveTint(Context context, int resId) {
      ColorStateList tintList = getCachedTint(context, resId);
      if (tintList != null) {
        return tintList;
      }
      // Only these two drawable ids map to a list; any other id, including the -1 used for a
      // missing resource, yields null. A null result is not cached, so that lookup repeats on each
      // call.
      if (resId==DrawableIds.selectorTint) tintList = AppCompatResources.getColorStateList(context, ColorIds.tintSelector);
      else if (resId == DrawableIds.checkedTint) tintList = ColorStateList.valueOf(resolveColor(context, AttrIds.checkedColor));
      if (tintList != null) {
        cacheTint(context, resId, tintList);
      }
      return tintList;
    }

    private ColorStateList getCachedTint(Context context, int resId) {
      if (resourceTintCache != null) {
        SparseArray<ColorStateList> tintCache = resourceTintCache.get(context);
        if (tintCache != null) {
          return tintCache.get(resId);
        }
      }
      return null;
    }


    private void setTintList(ColorStateList list) {
      tintList = list;
    }
    private void readAttributes(Context context, TypedArray a) {

      // The background tint is read as a resource id and resolved through resolveTint rather than
      // read as a color list. When no tint attribute is set, the background list doubles as the
      // foreground tint.
      tintList = a.getColorStateList(StyleableIds.tintAttr);
      if (a.hasValue(StyleableIds.backgroundTintAttr)) {
        int resourceId = a.getResourceId(StyleableIds.backgroundTintAttr, -1);
        backgroundTintList = resolveTint(context, resourceId);
        if (tintList == null && backgroundTintList != null) {
          tintList = backgroundTintList;
        }
      }
    }

    public void applyBackgroundTint(View view) {
      if (backgroundTintList != null && view != null) {
        ViewCompat.setBackgroundTintList(view, backgroundTintList);
      }
    }

    public Drawable tintDrawable(Drawable drawable) {
      if (tintList != null && drawable != null) {
        // mutate keeps the tint from reaching other drawables that share the same constant state.
        // Bounds are set to the intrinsic size because setCompoundDrawables in applyTextTint uses
        // the drawable's own bounds.
        drawable = DrawableCompat.wrap(drawable.mutate());
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        DrawableCompat.setTintList(drawable, tintList);
      }
      return drawable;
    }

    public void setTextTint(ColorStateList tintList, TextView textView) {
      setTintList(tintList);
      applyTextTint(textView);
    }

    public void applyTextTint(TextView textView) {
      if (tintList != null && textView != null) {
        boolean result = false;
        // The array holds the left, top, right and bottom drawables. setCompoundDrawables runs
        // only when at least one was non-null and got tinted.
        Drawable[] drawables = textView.getCompoundDrawables();
        for (int i = 0; i < drawables.length; i++) {
          Drawable drawable = drawables[i];
          if (drawable != null) {
            drawables[i] = tintDrawable(drawable);
            result = true;
          }
        }
        if (result) {
          textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
      }
    }
    public ColorStateList getBackgroundTint() {
      return backgroundTintList;
    }
    public PorterDuff.Mode getBackgroundTintMode() {
      // SRC_IN is reported only while a background tint is set; otherwise null.
      return backgroundTintList != null ? PorterDuff.Mode.SRC_IN : null;
    }
    public void setBackgroundTint(View view, ColorStateList tint) {
      backgroundTintList = tint;
      refreshBackground(view);
    }
    public void refreshBackground(View view) {
      Drawable bg = view.getBackground();
    }
    public void setBackgroundTintMode(View view, PorterDuff.Mode mode) {
    }
    public void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
      // Reads the view styleable with the caller's default style attribute and recycles the
      // TypedArray once both tints are read.
      TypedArray a =
          context.obtainStyledAttributes(
              attrs, StyleableIds.viewStyleable, defStyleAttr, 0);
      readAttributes(context, a);
      a.recycle();
    }
    @Override
    public String toString() {
      String s = "";
      return s;
    }
  }

}
