/*
 * Fixes two UI choices as static constants: bottom-bar navigation and the RED_ET_MOI colour
 * scheme. The private constructor leaves INSTANCE as the only instance.
 */
package app.config2;

import brand.Brand;
import style.NavigationStyle;

public final class UiConstants {
    public static final UiConstants INSTANCE = new UiConstants();

    public static final NavigationStyle navigationStyle = NavigationStyle.BOTTOM_BAR;

    public static final Brand colorScheme = Brand.RED_ET_MOI;

    private UiConstants() {}
}
