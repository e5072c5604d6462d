package branding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Brand colours a host may give the SDK screens; Unspecified keeps the Material defaults. */
class BrandColors(val cardContainer: Color = Color.Unspecified)

val LocalBrandColors: ProvidableCompositionLocal<BrandColors> = staticCompositionLocalOf { BrandColors() }

object BrandTheme {
    val colors: BrandColors
        @Composable @ReadOnlyComposable get() = LocalBrandColors.current
}
