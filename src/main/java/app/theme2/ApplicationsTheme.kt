/*
 * Builds the app's Compose theme from fixed module-level values. Light and dark color schemes set
 * only the primary role color. A single typography, taken from the light typography set, is also
 * used in dark mode, and the dimensions use their defaults. SelfcareTheme picks the scheme from
 * darkTheme, which defaults to the system setting.
 */
package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import app.theme.AppTheme
import app.theme.AppTypography
import app.theme.ThemeRoleColors
import app.ui.application.ApplicationDimens
import app.ui.application.ApplicationTheme
import app.ui.application.ApplicationTypography
import app.ui.application.darkColors
import app.ui.application.lightColors

/**
 * Color scheme for dark theme of the Self care app
 */
private val darkScheme = darkColors(
    primary = ThemeRoleColors.darkPrimary
)

/**
 * Color scheme for light theme of the Self care app
 */
private val lightScheme = lightColors(
    primary = ThemeRoleColors.lightPrimary
)


/**
 * Typography of the Self care app
 */

private val typography = ApplicationTypography(
    title = AppTypography.lightTypography.titleMedium,
    subTitle = AppTypography.lightTypography.titleSmall,
    body = AppTypography.lightTypography.bodyLarge,
    operatorLabel = AppTypography.lightTypography.titleSmall
)

/**
 * This instance and the typography are created once, and the getters below return the same objects
 * on every call and recomposition.
 */
private val dimens = ApplicationDimens()

fun getTypography(): ApplicationTypography {
    return typography
}

fun getDimens(): ApplicationDimens {
    return dimens
}

/**
 * Application theme
 */
@Composable
fun SelfcareTheme(
    darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit
) {
    // Only the colors switch with darkTheme; the typography and dimensions stay the same in both
    // modes.
    val colors = if (darkTheme) {
        darkScheme
    } else {
        lightScheme
    }
    // ApplicationTheme is nested inside AppTheme.SelfcareTheme and passes the content on with the
    // chosen colors, typography and dimensions.
    AppTheme.SelfcareTheme {
        ApplicationTheme(
            colors, getTypography(), getDimens(), content
        )
    }
}
