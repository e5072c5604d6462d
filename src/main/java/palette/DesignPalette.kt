/*
 * Holds fixed colour values, split into light and dark objects by role: base containers and
 * surfaces, the content drawn on them, selector, status and extra accents. Each value is either a
 * ThemeColors entry or a literal Color, and nothing is computed, so every read returns the same
 * value. The light and dark objects mostly share member names, so a scheme can be built from
 * either side.
 */
package palette

import androidx.compose.ui.graphics.Color
import app.theme.ThemeColors

/*
 * The tonal palette the design color schemes (design/theme/DesignColorSchemes.kt) are built from,
 * one object per role group and theme. Drawn from the app's own colors (app/theme/ThemeColors):
 * teal is the brand, navy and dark blue the dark surfaces.
 */

object LightBaseColors {
    /**
     * The button container is teal in both themes, and only the surrounding colours change between
     * light and dark.
     */
    val buttonContainer = ThemeColors.teal
    val buttonDisabledContainer = Color(0xFFE0E0E0)
    val surface = ThemeColors.white
    val surfaceVariant = Color(0xFFF5F5F5)
    val background = Color(0xFFF2F2F2)
    val selectorContainer = Color(0xFFE0F5F3)
    val outline = Color(0xFFBDBDBD)
    val divider = Color(0xFFE5E5E5)
    val successContainer = Color(0xFFE3F4EA)
    val warningContainer = Color(0xFFFFF4D6)
    val errorContainer = Color(0xFFFDE7E9)
    val infoContainer = Color(0xFFE3EEFA)
}

object LightContentColors {
    val onButton = ThemeColors.white
    /**
     * The light disabled button content is a literal, while the dark one (DarkContentColors) is a
     * translucent white taken from ThemeColors.
     */
    val onButtonDisabled = Color(0xFF9E9E9E)
    /**
     * Light content on surfaces is navy, the colour DarkBaseColors uses as its background.
     */
    val onSurface = ThemeColors.navy
    val onSurfaceVariant = Color(0xFF616161)
}

object LightSelectorColors {
    /**
     * Selected is teal in both themes; only DarkSelectorColors adds selectedVariant, so code
     * reading that member has no light counterpart.
     */
    val selected = ThemeColors.teal
}

object LightStatusColors {
    val onSuccessContainer = ThemeColors.green
    val onWarningContainer = Color(0xFF8A6100)
    val onErrorContainer = ThemeColors.orange
    val onInfoContainer = ThemeColors.blue
}

object LightExtraColors {
    /**
     * The extra accents are the same four ThemeColors in LightExtraColors and DarkExtraColors.
     */
    val primary = ThemeColors.teal
    val secondary = ThemeColors.purpleLight
    val tertiary = ThemeColors.pink
    val quaternary = ThemeColors.yellow
}

object DarkBaseColors {
    val buttonContainer = ThemeColors.teal
    val buttonDisabledContainer = Color(0xFF3A3F4B)
    val surface = ThemeColors.blueDark
    val surfaceVariant = Color(0xFF2A3142)
    /**
     * The dark background reuses navy, while the dark surface is blueDark.
     */
    val background = ThemeColors.navy
    val selectorContainer = Color(0xFF1E3A3A)
    val outline = Color(0xFF5C6370)
    val divider = Color(0xFF3A3F4B)
    val successContainer = Color(0xFF1E3B2C)
    val warningContainer = Color(0xFF3D3320)
    val errorContainer = Color(0xFF3F2225)
    val infoContainer = Color(0xFF1F2F45)
}

object DarkContentColors {
    val onButton = ThemeColors.white
    /**
     * Dark disabled and variant content are alpha whites rather than greys, so they take on the
     * tint of whatever dark surface lies beneath them.
     */
    val onButtonDisabled = ThemeColors.whiteAlpha38
    val onSurface = ThemeColors.white
    val onSurfaceVariant = ThemeColors.whiteAlpha60
}

object DarkSelectorColors {
    val selected = ThemeColors.teal
    val selectedVariant = ThemeColors.whiteAlpha87
}

object DarkStatusColors {
    val onSuccessContainer = ThemeColors.green
    /**
     * The dark warning content is ThemeColors.yellow, while the light one is a literal.
     */
    val onWarningContainer = ThemeColors.yellow
    val onErrorContainer = ThemeColors.orange
    /**
     * The dark info content is a literal, while the light one is ThemeColors.blue.
     */
    val onInfoContainer = Color(0xFF9CC3F5)
}

object DarkExtraColors {
    val primary = ThemeColors.teal
    val secondary = ThemeColors.purpleLight
    val tertiary = ThemeColors.pink
    val quaternary = ThemeColors.yellow
}
