package design.theme;

import androidx.compose.ui.unit.Dp;

public abstract class DesignDimensSchemes {
    /**
     * One dimension set serves both color schemes. Values are positional in dp, so 12 appears
     * twice for two separate roles; changing one does not change the other.
     */
    private static final DesignDimens dimens = new DesignDimens(Dp.constructor_impl(1), Dp.constructor_impl(1), Dp.constructor_impl(4), Dp.constructor_impl(8), Dp.constructor_impl(12), Dp.constructor_impl(16), Dp.constructor_impl(12), Dp.constructor_impl(24), Dp.constructor_impl(32), null);

    public static final DesignDimens getDimens() {
        return dimens;
    }
}
