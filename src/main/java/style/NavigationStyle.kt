package style

/**
 * How the app's main screens are reached (app.config2.UiConstants.navigationStyle): through the
 * bottom bar.
 */
enum class NavigationStyle {
    BOTTOM_BAR,
}
