package activation2;

import androidx.compose.ui.unit.Dp;

/**
 * A set of sizes.
 */
public final class ThemeDimens {

    private ThemeDimens() {}

    /**
     * Shared instance; the private constructor prevents any other.
     */
    public static final ThemeDimens instance = new ThemeDimens();

    private static final float spacingLarge = Dp.constructor_impl(12);
    /**
     * The large value plus 2: 12 + 2 = 14 dp.
     */
    private static final float spacingMedium = Dp.constructor_impl(spacingLarge + Dp.constructor_impl(2));
    /**
     * Values are Dp floats in dp units: small is 3 and the border is 1.
     */
    private static final float spacingSmall = Dp.constructor_impl(3);
    private static final float borderWidth = Dp.constructor_impl(1);

    public final float getSpacingSmall() {
        return spacingSmall;
    }

    public final float getBorderWidth() {
        return borderWidth;
    }

    public final float getSpacingMedium() {
        return spacingMedium;
    }

    public final float getSpacingLarge() {
        return spacingLarge;
    }
}
