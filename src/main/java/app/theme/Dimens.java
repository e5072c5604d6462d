package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

/**
 * Dp dimensions for cards and spacing; some values are read from Spacing while this class
 * initializes.
 */
public abstract class Dimens {

    public Dimens() {

    }

        private static final float CARD_ELEVATION_ZERO = Dp.constructor_impl(0);

        private static final float zeroE = Dp.constructor_impl(0);
        /**
         * Reads Spacing during static init: 15dp for top padding and 7dp for bottom, provided
         * Spacing initialized first.
         */
        private static final float cardPaddingTop = Spacing.INSTANCE.getSpacing15();
        private static final float cardPaddingBottom = Spacing.INSTANCE.getSpacing7();
        private static final float zeroA = Dp.constructor_impl(0);
        private static final float zeroB = Dp.constructor_impl(0);
        private static final float dp20 = Dp.constructor_impl(20);
        private static final float zeroC = Dp.constructor_impl(0);
        private static final float zeroD = Dp.constructor_impl(0);
        private static final float dp32 = Dp.constructor_impl(32);
        private static final float dp16 = Dp.constructor_impl(16);

    // methods invoked to access static properties

    public static final float themeCardElevation(Composer $composer, int $dirty) {

        // Paired with endReplaceGroup below; tracing runs only while a trace is in progress.
        $composer.startReplaceGroup(-1802136053);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1802136053, $dirty, -1, "com.welvelia.android.theme.compose.themeCardElevation (DimensRED.kt:35)");
        }

        // Always 0dp, whatever the theme or composition state.
        float result = Dp.constructor_impl(0);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        $composer.endReplaceGroup();

        return result;
    }

    public static final float getCardElevation() {
        return CARD_ELEVATION_ZERO;
    }

    public static final float getZeroE() {
        return zeroE;
    }

    public static final float getDp16() {
        return dp16;
    }

    public static final float getCardPaddingTop() {
        return cardPaddingTop;
    }

    public static final float getCardPaddingBottom() {
        return cardPaddingBottom;
    }

    public static final float getZeroA() {
        return zeroA;
    }

    public static final float getZeroB() {
        return zeroB;
    }

    /**
     * Start padding is 0dp, the value of zeroD.
     */
    public static final float getCardPaddingStart() {
        return zeroD;
    }

    public static final float getDp32() {
        return dp32;
    }
}
