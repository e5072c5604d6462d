/*
 * Builds the app's two colour sets, light and dark, each a DesignColors assembled from the palette
 * objects, and hands them out unchanged. Callers choose one through getLightColors or
 * getDarkColors, so the choice of theme is made outside this object. Every argument is positional,
 * so its order must match the DesignColors constructor.
 */
package design.theme

import androidx.compose.material3.ButtonColors
import androidx.compose.ui.graphics.Color
import palette.DarkBaseColors
import palette.DarkContentColors
import palette.DarkExtraColors
import palette.DarkSelectorColors
import palette.DarkStatusColors
import palette.LightBaseColors
import palette.LightContentColors
import palette.LightExtraColors
import palette.LightSelectorColors
import palette.LightStatusColors

/**
 * Both sets are built once, when this object is first accessed, and then shared by every caller.
 */
object DesignColorSchemes {
    /**
     * The three ButtonColors come first, each as container, content, disabled container and
     * disabled content. The first is filled from the button container colours, and the next two
     * are transparent with onSurface content. The BravaTixColors group takes six colours in order.
     * Status colours follow as container and on-container pairs for success, warning, error and
     * info, then four extra colours.
     */
    private val lightColors = DesignColors(ButtonColors(LightBaseColors.buttonContainer, LightContentColors.onButton, LightBaseColors.buttonDisabledContainer, LightContentColors.onButtonDisabled), ButtonColors(Color.Transparent, LightContentColors.onSurface, Color.Transparent, LightContentColors.onButtonDisabled), ButtonColors(Color.Transparent, LightContentColors.onSurface, Color.Transparent, LightContentColors.onButtonDisabled), LightContentColors.onSurface, LightContentColors.onButtonDisabled, LightBaseColors.surface, LightBaseColors.surfaceVariant, LightBaseColors.background, BravaTixColors(LightBaseColors.selectorContainer, LightSelectorColors.selected, LightContentColors.onSurface, LightBaseColors.surface, LightSelectorColors.selected, LightContentColors.onSurface), LightSelectorColors.selected, LightBaseColors.outline, LightBaseColors.selectorContainer, LightBaseColors.background, LightBaseColors.divider, LightContentColors.onSurfaceVariant, LightBaseColors.successContainer, LightStatusColors.onSuccessContainer, LightBaseColors.warningContainer, LightStatusColors.onWarningContainer, LightBaseColors.errorContainer, LightStatusColors.onErrorContainer, LightBaseColors.infoContainer, LightStatusColors.onInfoContainer, LightExtraColors.primary, LightExtraColors.secondary, LightExtraColors.tertiary, LightExtraColors.quaternary)

    /**
     * The dark set differs from the light one beyond its palette source. The line selector's third
     * color is onButton, not onSurface, and its fourth color is transparent, not surface. Its
     * fifth color is selectedVariant instead of selected. The standalone selected color that
     * follows it is also selectedVariant here. The base colors come from DarkBaseColors.
     */
    private val darkColors = DesignColors(ButtonColors(DarkBaseColors.buttonContainer, DarkContentColors.onButton, DarkBaseColors.buttonDisabledContainer, DarkContentColors.onButtonDisabled), ButtonColors(Color.Transparent, DarkContentColors.onSurface, Color.Transparent, DarkContentColors.onButtonDisabled), ButtonColors(Color.Transparent, DarkContentColors.onSurface, Color.Transparent, DarkContentColors.onButtonDisabled), DarkContentColors.onSurface, DarkContentColors.onButtonDisabled, DarkBaseColors.surface, DarkBaseColors.surfaceVariant, DarkBaseColors.background, BravaTixColors(DarkBaseColors.selectorContainer, DarkSelectorColors.selected, DarkContentColors.onButton, Color.Transparent, DarkSelectorColors.selectedVariant, DarkContentColors.onSurface), DarkSelectorColors.selectedVariant, DarkBaseColors.outline, DarkBaseColors.selectorContainer, DarkBaseColors.background, DarkBaseColors.divider, DarkContentColors.onSurfaceVariant, DarkBaseColors.successContainer, DarkStatusColors.onSuccessContainer, DarkBaseColors.warningContainer, DarkStatusColors.onWarningContainer, DarkBaseColors.errorContainer, DarkStatusColors.onErrorContainer, DarkBaseColors.infoContainer, DarkStatusColors.onInfoContainer, DarkExtraColors.primary, DarkExtraColors.secondary, DarkExtraColors.tertiary, DarkExtraColors.quaternary)

    /**
     * Returns the same instance on every call, so a caller holds no copy of its own.
     */
    fun getDarkColors(): DesignColors {
        return darkColors
    }

    /**
     * The same shared instance as above, for the light theme.
     */
    fun getLightColors(): DesignColors {
        return lightColors
    }
}
