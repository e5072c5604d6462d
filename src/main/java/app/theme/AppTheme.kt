package app.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import design.theme.DesignColorSchemes
import design.theme.DesignDimensSchemes
import design.theme.DesignTypography
import design.theme.ProvideDesignColors
import design.theme.ProvideDesignDimens
import design.theme.ProvideDesignTypography

/**
 * The app's base Material 3 theme: the colour schemes of ThemeRoleColors (light or dark) and the
 * type scale of AppTypography, with the design system's values (design.theme) for its components. `AppTheme { }` and `AppTheme.SelfcareTheme { }` are the same theme;
 * app/theme2's SelfcareTheme nests its own values inside it.
 */
object AppTheme {

    @Composable
    operator fun invoke(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) =
        SelfcareTheme(darkTheme, content)

    @Composable
    fun SelfcareTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
        MaterialTheme(
            colorScheme = if (darkTheme) ThemeRoleColors.darkScheme else ThemeRoleColors.lightScheme,
            typography = AppTypography.lightTypography,
        ) {
            // The design system's components (design.*) read their colours, sizes and type from these.
            ProvideDesignColors(if (darkTheme) DesignColorSchemes.getDarkColors() else DesignColorSchemes.getLightColors()) {
                ProvideDesignDimens(DesignDimensSchemes.getDimens()) {
                    ProvideDesignTypography(DesignTypography, content)
                }
            }
        }
    }
}
