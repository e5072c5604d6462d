/*
 * Holds a theme's colors and dark-mode flag, each backed by Compose snapshot state so that
 * composables reading a field recompose when it changes. The fields can be changed only through
 * copyFrom, which overwrites this instance in place. copy instead builds a separate instance with
 * its own state.
 */
package welbevia.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * When adding new fields, add them to [copy] and [copyFrom].
 */
@Stable
class WelbeViaColors constructor(

    backgroundColor: Color,
    textColor: Color,
    titleColor: Color,
    closeButtonColor: Color,
    primaryButtonColor: Color,
    secondaryButtonColor: Color,
    linkColor: Color,
    iconColor: Color,
    dividerColor: Color,
    borderColor: Color,
    isDarkTheme: Boolean

) {

    /**
     * The private setter limits writes to copyFrom. Reads during composition subscribe to this
     * value.
     */
    var backgroundColor by mutableStateOf(backgroundColor)
        private set

    var textColor by mutableStateOf(textColor)
        private set

    var titleColor by mutableStateOf(titleColor)
        private set

    var closeButtonColor by mutableStateOf(closeButtonColor)
        private set

    var primaryButtonColor by mutableStateOf(primaryButtonColor)
        private set

    var secondaryButtonColor by mutableStateOf(secondaryButtonColor)
        private set

    var linkColor by mutableStateOf(linkColor)
        private set

    var iconColor by mutableStateOf(iconColor)
        private set

    var dividerColor by mutableStateOf(dividerColor)
        private set

    var borderColor by mutableStateOf(borderColor)
        private set

    /**
     * Stored with the colors, so copy and copyFrom carry it along like any color.
     */
    var isDarkTheme by mutableStateOf(isDarkTheme)
        private set

    /**
     * Returns a new instance with fresh state holders. Changes made later through copyFrom on
     * either instance do not affect the other.
     */
    fun copy(
        backgroundColor: Color = this.backgroundColor,
        textColor: Color = this.textColor,
        titleColor: Color = this.titleColor,
        closeButtonColor: Color = this.closeButtonColor,
        primaryButtonColor: Color = this.primaryButtonColor,
        secondaryButtonColor: Color = this.secondaryButtonColor,
        linkColor: Color = this.linkColor,
        iconColor: Color = this.iconColor,
        dividerColor: Color = this.dividerColor,
        borderColor: Color = this.borderColor,
        isDarkTheme: Boolean = this.isDarkTheme,
    ): WelbeViaColors {
        return WelbeViaColors(
            backgroundColor = backgroundColor,
            textColor = textColor,
            titleColor = titleColor,
            closeButtonColor = closeButtonColor,
            primaryButtonColor = primaryButtonColor,
            secondaryButtonColor = secondaryButtonColor,
            linkColor = linkColor,
            iconColor = iconColor,
            dividerColor = dividerColor,
            borderColor = borderColor,
            isDarkTheme = isDarkTheme
        )
    }

    /**
     * Updates this instance field by field, so everything already holding it picks up the new
     * theme without getting a new object. A field left out here would keep its old value after a
     * theme change.
     */
    fun copyFrom(other: WelbeViaColors) {
        backgroundColor = other.backgroundColor
        textColor = other.textColor
        titleColor = other.titleColor
        closeButtonColor = other.closeButtonColor
        primaryButtonColor = other.primaryButtonColor
        secondaryButtonColor = other.secondaryButtonColor
        linkColor = other.linkColor
        iconColor = other.iconColor
        dividerColor = other.dividerColor
        borderColor = other.borderColor
        isDarkTheme = other.isDarkTheme
    }
}
