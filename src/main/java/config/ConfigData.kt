package config

/**
 * The login UI's look as the app configures it (app.settings.DefaultSettings): its logo, the
 * drawables of its selectable items in each state, its label and indicator.
 */
class ConfigData(
    val icon: Int?,
    val title: Int?,
    val background: Int,
    val backgroundSelected: Int,
    val elevation: Int,
    val backgroundChecked: Int?,
    val backgroundActivated: Int?,
    val backgroundHovered: Int?,
    val backgroundDragged: Int?,
    val backgroundDisabled: Int,
    val backgroundFocused: Int,
    val backgroundPressed: Int,
    val checkedIcon: Int,
    val uncheckedIcon: Int,
    val label: Int?,
    val indicator: Int,
    val indicatorTint: Int,
)
