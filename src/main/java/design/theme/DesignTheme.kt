package design.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Entry point for theme values during composition. Each getter returns the value provided by the
 * nearest enclosing composition local, so results follow that provider rather than a fixed scheme.
 */
object DesignTheme {

    // Reading through the local ties this call site to it, so it recomposes when the provided
    // colors change.
    val colors: DesignColors
        @Composable @ReadOnlyComposable get() = LocalDesignColors.current

    val dimens: DesignDimens
        @Composable @ReadOnlyComposable get() = LocalDesignDimens.current

    val typography: DesignTypography
        @Composable @ReadOnlyComposable get() = LocalDesignTypography.current
}
