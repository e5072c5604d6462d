package app.theme;

import androidx.compose.ui.unit.Dp;

/**
 * Dp spacing values shared as one instance; several come from Dimens, so initialization order
 * matters.
 */
public final class Spacing {
    /**
     * INSTANCE must be created first because Dimens reads Spacing.INSTANCE while it initializes.
     */
    public static final Spacing INSTANCE = new Spacing();


    private static final float spacingHuge;

    private static final float spacingXXLarge;

    private static final float spacingXLarge;

    private static final float spacingLarge;

    private static final float spacingMedium;

    private static final float spacingSmall;

    private static final float spacing16;

    private static final float spacingTiny;

    /**
     * Field initializers run before the static block, so these values exist when Dimens reads
     * them.
     */
    private static final float spacing1 = Dp.constructor_impl(1);

    private static final float spacing4 = Dp.constructor_impl(4);

    private static final float spacing7 = Dp.constructor_impl(7);

    private static final float spacing8 = Dp.constructor_impl(8);

    private static final float spacing14 = Dp.constructor_impl(14);

    private static final float spacing14Alt = Dp.constructor_impl(14);

    private static final float spacing14Alt2 = Dp.constructor_impl(14);

    private static final float spacing15 = Dp.constructor_impl(15);

    private static final float spacing21 = Dp.constructor_impl(21);

    private static final float spacing24;

    private static final float spacing30 = Dp.constructor_impl(30);

    private static final float spacing30Alt;

    private static final float spacing45 = Dp.constructor_impl(45);

    private static final float spacing48 = Dp.constructor_impl(48);

    private static final float spacing64 = Dp.constructor_impl(64);

    static {
        // Dimens reads spacing15 and spacing7 while it initializes, so they are set above
        spacingHuge = Dimens.getDp32();
        // The values are right only if Spacing initializes before Dimens; if Dimens initializes
        // first, its fields not yet set read as 0 here.
        spacingXXLarge = Dimens.getZeroB();
        spacingXLarge = Dimens.getZeroA();
        // Equals spacing15 through Dimens.cardPaddingTop, so spacingMedium is 15dp.
        spacingMedium = Dimens.getCardPaddingTop();
        spacingSmall = Dimens.getCardPaddingStart();
        spacingTiny = Dimens.getCardElevation();
        // Equals spacing7 through Dimens.cardPaddingBottom, so spacingLarge is 7dp.
        spacingLarge = Dimens.getCardPaddingBottom();
        // Despite the name, spacing24 is 16dp.
        spacing24 = Dimens.getDp16();
        spacing30Alt = Dimens.getZeroE();
        // Set directly, not through Dimens, so it does not depend on load order.
        spacing16 = Dp.constructor_impl(16);
    }

    private Spacing() {
    }

    public final float getSpacingSmall() {
        return spacingSmall;
    }

    public final float getSpacing1() {
        return spacing1;
    }

    public final float getSpacingTiny() {
        return spacingTiny;
    }

    public final float getSpacingMedium() {
        return spacingMedium;
    }

    public final float getSpacingLarge() {
        return spacingLarge;
    }

    public final float getSpacing48() {
        return spacing48;
    }

    public final float getSpacing64() {
        return spacing64;
    }

    public final float getSpacing14Alt2() {
        return spacing14Alt2;
    }

    public final float getSpacing14Alt() {
        return spacing14Alt;
    }

    public final float getSpacingXLarge() {
        return spacingXLarge;
    }

    public final float getSpacingXXLarge() {
        return spacingXXLarge;
    }

    public final float getSpacing16() {
        return spacing16;
    }

    public final float getSpacing24() {
        return spacing24;
    }

    public final float getSpacing30Alt() {
        return spacing30Alt;
    }

    public final float getSpacing30() {
        return spacing30;
    }

    public final float getSpacingHuge() {
        return spacingHuge;
    }

    public final float getSpacing21() {
        return spacing21;
    }

    public final float getSpacing14() {
        return spacing14;
    }

    public final float getSpacing4() {
        return spacing4;
    }

    public final float getSpacing45() {
        return spacing45;
    }

    public final float getSpacing15() {
        return spacing15;
    }

    public final float getSpacing7() {
        return spacing7;
    }

    public final float getSpacing8() {
        return spacing8;
    }
}
