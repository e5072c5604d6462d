/*
 * Fixed sizes exposed only through static getters; small and medium are both 75 and large is 120.
 */
package dimens;

/**
 * Sizes in dp.
 */
public abstract class Dimens {
    private static final float smallSize = 75f;
    private static final float largeSize = 120f;
    private static final float mediumSize = 75f;

    public static float getSmallSize() {
        return smallSize;
    }

    public static float getLargeSize() {
        return largeSize;
    }

    public static float getMediumSize() {
        return mediumSize;
    }
}
