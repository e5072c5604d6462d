/*
 * Singleton with one size value, copied from DrawableIds.drawableSeven once when the class loads
 * and returned by getMaxSize.
 */
package app.settings;

import ids.DrawableIds;

public final class Dimensions {
    public static final Dimensions INSTANCE = new Dimensions();
    private static final int maxSize;

    private Dimensions() {
    }

    static {
        maxSize = DrawableIds.drawableSeven;
    }

    public final int getMaxSize() {
        return maxSize;
    }
}
