/*
 * Bundles every color role of the design system into one immutable value, which is built once per
 * theme and handed to ProvideDesignColors for composables to read.
 */
package design.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.ui.graphics.Color

/**
 * Equality and copy come from the data class, so a variant theme can copy a palette and override
 * only a few roles; the button roles each hold a whole ButtonColors set.
 */
data class DesignColors(
    // Button colors
    val primaryButtonColors: ButtonColors,
    val secondaryButtonColors: ButtonColors,
    val tertiaryButtonColors: ButtonColors,

    // Colors for texts
    val primaryText: Color,
    val tertiaryText: Color,

    // Background & surfaces
    val surface: Color,
    val background: Color,

    // Brand colors
    val brand: Color,
    val bravaTixColors: BravaTixColors,
    val brandIcon: Color,
    val brandLightContainer: Color,
    val brandContainer: Color,
    val brandPage: Color,

    // Disabled colors
    val disableContainer: Color,
    val disable: Color,

    // Containers & icons colors, and status colors
    val successContainer: Color,
    val success: Color,
    val errorContainer: Color,
    val error: Color,
    val warningContainer: Color,
    val warning: Color,
    val infoContainer: Color,
    val info: Color,

    // Border & divider colors
    val borderColor: Color,
    val borderBrandColor: Color,
    val disableBorderColor: Color,
    val dividerColor: Color

)
