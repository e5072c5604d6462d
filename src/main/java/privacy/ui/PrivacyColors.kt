/*
 * Holds the privacy screens' scheme as thirty-nine Compose state properties, each seeded from the
 * constructor parameter of the same name. copy() builds a new instance from the current values, so
 * the copy's state objects are separate from the original's. update() writes every property from
 * another instance into this one.
 */
package privacy.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The privacy screens' colours, one per role (the order lightColors/darkColors pass them in).
 * Each is snapshot state: PrivacyThemeContent keeps one instance and update() changes it in place,
 * so only the readers of a changed colour recompose.
 */
class PrivacyColors(
    background: Color, content: Color, title: Color, accent: Color, divider: Color, text: Color,
    subtitle: Color, link: Color, icon: Color, disabled: Color,
    primaryButtonContent: Color, primaryButtonContainer: Color, primaryButtonBorder: Color,
    secondaryButtonContent: Color, secondaryButtonContainer: Color, secondaryButtonBorder: Color,
    tertiaryButtonContainer: Color, tertiaryButtonContent: Color,
    switchCheckedThumb: Color, switchUncheckedThumb: Color, switchCheckedTrack: Color, switchUncheckedTrack: Color,
    checkboxChecked: Color, checkboxUnchecked: Color, toolbarContent: Color, toolbarContainer: Color,
    statusBar: Color, cardBorder: Color, cardContent: Color, cardContainer: Color, dialogContainer: Color,
    sheetContainer: Color, headerText: Color, sectionTitle: Color, sectionText: Color, footerText: Color,
    categoryTitle: Color, categoryText: Color, error: Color,
) {
    /**
     * Each property delegates to its own MutableState; the constructor parameter it shadows is
     * read only here, when the object is created.
     */
    var background by mutableStateOf(background)
    var content by mutableStateOf(content)
    var title by mutableStateOf(title)
    var accent by mutableStateOf(accent)
    var divider by mutableStateOf(divider)
    var text by mutableStateOf(text)
    var subtitle by mutableStateOf(subtitle)
    var link by mutableStateOf(link)
    var icon by mutableStateOf(icon)
    var disabled by mutableStateOf(disabled)
    /**
     * All parameters are Color and are passed by position in copy(), so swapping two in the
     * constructor or in copy() still compiles but silently exchanges the two roles.
     */
    var primaryButtonContent by mutableStateOf(primaryButtonContent)
    var primaryButtonContainer by mutableStateOf(primaryButtonContainer)
    var primaryButtonBorder by mutableStateOf(primaryButtonBorder)
    var secondaryButtonContent by mutableStateOf(secondaryButtonContent)
    var secondaryButtonContainer by mutableStateOf(secondaryButtonContainer)
    var secondaryButtonBorder by mutableStateOf(secondaryButtonBorder)
    /**
     * The tertiary pair is ordered container then content, the reverse of the primary and
     * secondary pairs; copy() follows the same order.
     */
    var tertiaryButtonContainer by mutableStateOf(tertiaryButtonContainer)
    var tertiaryButtonContent by mutableStateOf(tertiaryButtonContent)
    /**
     * The switch is coloured as four separate roles: thumb and track, each checked and unchecked.
     */
    var switchCheckedThumb by mutableStateOf(switchCheckedThumb)
    var switchUncheckedThumb by mutableStateOf(switchUncheckedThumb)
    var switchCheckedTrack by mutableStateOf(switchCheckedTrack)
    var switchUncheckedTrack by mutableStateOf(switchUncheckedTrack)
    var checkboxChecked by mutableStateOf(checkboxChecked)
    var checkboxUnchecked by mutableStateOf(checkboxUnchecked)
    var toolbarContent by mutableStateOf(toolbarContent)
    var toolbarContainer by mutableStateOf(toolbarContainer)
    /**
     * statusBar is one role among the others; this class does not apply it to any window.
     */
    var statusBar by mutableStateOf(statusBar)
    var cardBorder by mutableStateOf(cardBorder)
    var cardContent by mutableStateOf(cardContent)
    var cardContainer by mutableStateOf(cardContainer)
    var dialogContainer by mutableStateOf(dialogContainer)
    var sheetContainer by mutableStateOf(sheetContainer)
    var headerText by mutableStateOf(headerText)
    var sectionTitle by mutableStateOf(sectionTitle)
    var sectionText by mutableStateOf(sectionText)
    var footerText by mutableStateOf(footerText)
    var categoryTitle by mutableStateOf(categoryTitle)
    var categoryText by mutableStateOf(categoryText)
    /**
     * error is the last parameter, so a new role added after it must also be appended at the end
     * of copy() and update().
     */
    var error by mutableStateOf(error)

    /** A new scheme with the same colours. */
    fun copy(): PrivacyColors = PrivacyColors(
        background, content, title, accent, divider, text, subtitle, link, icon, disabled,
        primaryButtonContent, primaryButtonContainer, primaryButtonBorder,
        secondaryButtonContent, secondaryButtonContainer, secondaryButtonBorder,
        tertiaryButtonContainer, tertiaryButtonContent,
        switchCheckedThumb, switchUncheckedThumb, switchCheckedTrack, switchUncheckedTrack,
        checkboxChecked, checkboxUnchecked, toolbarContent, toolbarContainer, statusBar,
        cardBorder, cardContent, cardContainer, dialogContainer, sheetContainer,
        headerText, sectionTitle, sectionText, footerText, categoryTitle, categoryText, error,
    )

    /** Takes every colour of [other]. */
    fun update(other: PrivacyColors) {
        // mutableStateOf uses structural equality by default, so assigning an equal Color records
        // no change and readers of unchanged roles are not recomposed.
        background = other.background; content = other.content; title = other.title
        accent = other.accent; divider = other.divider; text = other.text
        subtitle = other.subtitle; link = other.link; icon = other.icon; disabled = other.disabled
        primaryButtonContent = other.primaryButtonContent
        primaryButtonContainer = other.primaryButtonContainer
        primaryButtonBorder = other.primaryButtonBorder
        secondaryButtonContent = other.secondaryButtonContent
        secondaryButtonContainer = other.secondaryButtonContainer
        secondaryButtonBorder = other.secondaryButtonBorder
        tertiaryButtonContainer = other.tertiaryButtonContainer
        tertiaryButtonContent = other.tertiaryButtonContent
        switchCheckedThumb = other.switchCheckedThumb
        switchUncheckedThumb = other.switchUncheckedThumb
        switchCheckedTrack = other.switchCheckedTrack
        switchUncheckedTrack = other.switchUncheckedTrack
        checkboxChecked = other.checkboxChecked; checkboxUnchecked = other.checkboxUnchecked
        toolbarContent = other.toolbarContent; toolbarContainer = other.toolbarContainer
        statusBar = other.statusBar; cardBorder = other.cardBorder; cardContent = other.cardContent
        cardContainer = other.cardContainer; dialogContainer = other.dialogContainer
        sheetContainer = other.sheetContainer; headerText = other.headerText
        sectionTitle = other.sectionTitle; sectionText = other.sectionText
        footerText = other.footerText; categoryTitle = other.categoryTitle
        // Every property must be assigned here; a role left out of update() keeps its old value
        // after a theme switch, while copy() would still carry it.
        categoryText = other.categoryText; error = other.error
    }
}
