package app.ui.application

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * The values provided by the nearest enclosing ApplicationTheme (or the locals' defaults).
 */
internal object ApplicationTheme {
    val colors: ApplicationColors
        @Composable @ReadOnlyComposable get() = LocalColors.current
    val typography: ApplicationTypography
        @Composable @ReadOnlyComposable get() = LocalTypography.current
    val dimens: ApplicationDimens
        @Composable @ReadOnlyComposable get() = LocalDimens.current
}
