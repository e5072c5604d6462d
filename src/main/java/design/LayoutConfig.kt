package design

/** The login form's layout as the app configures it: its header icon and its label. */
class LayoutConfig(
    val icon: Int?,
    val title: Int?,
    val subtitle: Int?,
    val footer: Int?,
    val background: Int?,
    val label: Int,
)
