/*
 * Parses seven layout attributes into a LayoutConfig. Any attribute that is absent falls back to
 * mode 0, a size of zero and ones elsewhere. The config ties one side of a view to the other by a
 * linear rule: height = weight * (width - offset * scale) / totalWeight + size * multiplier.
 * measure applies that rule or its inverse to Android measure specs, and the result is always an
 * EXACTLY spec.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import ids.StyleableIds;

import org.slf4j.LoggerFactory;

public abstract class LayoutConfigParser {
  private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(LayoutConfigParser.class);
  public static LayoutConfig parseLayoutConfig(
      Context context, AttributeSet attrs, int defStyleAttr) {
    LayoutConfig config = new LayoutConfig();
    TypedArray t =
        context.obtainStyledAttributes(
            attrs, StyleableIds.viewStyleable, defStyleAttr, 0);
    LayoutConfig.setMode(config, t.getInt(StyleableIds.modeAttr, 0));
    LayoutConfig.setTotalWeight(config, t.getInt(StyleableIds.totalWeightAttr, 1));
    LayoutConfig.setWeight(config, t.getInt(StyleableIds.weightAttr, 1));
    // getDimensionPixelSize rounds the offset and size to whole pixels before they are stored.
    LayoutConfig.setOffset(
        config, t.getDimensionPixelSize(StyleableIds.offsetAttr, 0));
    LayoutConfig.setSize(
        config, t.getDimensionPixelSize(StyleableIds.sizeAttr, 0));
    LayoutConfig.setScale(config, t.getInt(StyleableIds.scaleAttr, 1));
    LayoutConfig.setMultiplier(config, t.getInt(StyleableIds.multiplierAttr, 1));
    t.recycle();
    return config;
  }

  public static class LayoutConfig {
    private int mode = 0;
    private int totalWeight = 1;
    private int weight = 1;
    private int offset = 0;
    private int size = 0;
    private int scale = 1;
    private int multiplier = 1;
    static void setMode(LayoutConfig config, int mode) {
      config.mode = mode;
    }
    static void setSize(LayoutConfig config, int size) {
      config.size = size;
    }
    static void setMultiplier(LayoutConfig config, int multiplier) {
      config.multiplier = multiplier;
    }
    static void setScale(LayoutConfig config, int scale) {
      config.scale = scale;
    }
    static void setOffset(LayoutConfig config, int offset) {
      config.offset = offset;
    }
    static void setWeight(LayoutConfig config, int weight) {
      config.weight = weight;
    }
    static void setTotalWeight(LayoutConfig config, int totalWeight) {
      config.totalWeight = totalWeight;
    }
    // Mode 0 derives the height from the width; otherwise the width is derived from the height,
    // preferring a width that maps back to exactly the given height.
    public int[] measure(int width, int height) {
      // In mode 0 the width spec is passed through unchanged. For example, width 300, offset 10,
      // scale 2, weight 1, totalWeight 2, size 5 and multiplier 2 give (300 - 20) / 2 + 10 = 150
      // for the height.
      int[] sizes = new int[2];
      if ( mode == 0) {
        final int wv = View.MeasureSpec.getSize(width);
        sizes[0] = width;
        sizes[1] = View.MeasureSpec.makeMeasureSpec(
            ((int) (1.0f * weight * (wv - offset * scale) / totalWeight))
                + size * multiplier ,
            View.MeasureSpec.EXACTLY);
      } else {
        final int hv = View.MeasureSpec.getSize(height);
        // Truncation makes several widths map to one height, and solving for hv + 1 aims at the
        // widest of them. With weight 2, totalWeight 3 and no offset or size, hv 100 gives target
        // 151, and 2 * 151 / 3 truncates to 100, so 151 is kept. Width 152 would give 101.
        int target = offset * scale + ((int) (1.0f * totalWeight * ((hv + 1) - size * multiplier) / weight));
        if (((int) ((1.0f * weight * ((target - offset * scale))) / totalWeight)) + size * multiplier == hv) {
          sizes[0] = View.MeasureSpec.makeMeasureSpec(target,
              View.MeasureSpec.EXACTLY);
        } else {
          // When the target maps back to a different height, the width comes from the plain
          // inverse of the rule using hv itself.
          sizes[0] = View.MeasureSpec.makeMeasureSpec(
              offset * scale
                  + ((int) (1.0f * totalWeight * (hv - size * multiplier) / weight)),
              View.MeasureSpec.EXACTLY);

        }
        sizes[1] = height;
      }
      return sizes;
    }
    /**
     * Replaces the ratio read from attributes; it takes effect on the next measure call.
     */
    public void setWeights(int total, int weight) {
      this.totalWeight = total;
      this.weight = weight;
    }
    @Override
    public String toString() {
      String s = "";
      return s;
    }
  }
}
