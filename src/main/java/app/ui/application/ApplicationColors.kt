/*
 * Holds ApplicationTheme's colour set as Compose state that only this class can write. Code
 * outside it builds a new set with copy, or pushes a set's values into an existing instance with
 * updateFrom. Composables that read a field then recompose when that field's value changes.
 */
package app.ui.application

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * The colours ApplicationTheme provides. Each field is snapshot state, so readers recompose when
 * updateFrom changes it; copy makes a separate instance.
 */
@Stable
internal class ApplicationColors(
    primary: Color,
    primaryVariant: Color,
    secondary: Color,
    secondaryVariant: Color,
    isLight: Boolean
) {
    /**
     * The private setters leave updateFrom as the only way to change a field after construction.
     */
    var primary by mutableStateOf(primary)
        private set
    var primaryVariant by mutableStateOf(primaryVariant)
        private set
    var secondary by mutableStateOf(secondary)
        private set
    var secondaryVariant by mutableStateOf(secondaryVariant)
        private set
    var isLight by mutableStateOf(isLight)
        private set

    /**
     * Defaults come from this instance's current values; the result gets its own state holders, so
     * later updateFrom calls on either instance do not reach the other.
     */
    fun copy(
        primary: Color = this.primary,
        primaryVariant: Color = this.primaryVariant,
        secondary: Color = this.secondary,
        secondaryVariant: Color = this.secondaryVariant,
        isLight: Boolean = this.isLight
    ) = ApplicationColors(primary, primaryVariant, secondary, secondaryVariant, isLight)

    /**
     * Copies values only: other keeps its own state, and later changes to it are not mirrored
     * here.
     */
    fun updateFrom(other: ApplicationColors) {
        primary = other.primary
        primaryVariant = other.primaryVariant
        secondary = other.secondary
        secondaryVariant = other.secondaryVariant
        isLight = other.isLight
    }
}
