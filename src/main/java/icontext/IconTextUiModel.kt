package icontext

/**
 * Represents the data required to display an icon and text component.
 *
 * @param title The title of the component.
 * @param subtitle The subtitle of the component.
 * @param tag The tag of the component.
 * @param icon The icon.
 * @param iconContentDescription The content description of the icon for accessibility.
 * @param iconPosition The placement of the icon relative to the text.
 * @param iconSize The size of the icon.
 */
data class IconTextUiModel(
    val title: String? = null,
    val subtitle: String? = null,
    val tag: String? = null,
    val icon: Int? = null,
    val iconContentDescription: String? = null,
    val iconPosition: Edge = Edge.LEFT,
    val iconSize: IconSize = IconSize.MEDIUM,
)
