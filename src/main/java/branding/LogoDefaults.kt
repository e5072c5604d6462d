package branding

import androidx.annotation.DrawableRes
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The brand logo drawn above the login forms; null draws none. */
class BrandLogo(@DrawableRes val logo: Int?)

/** The brand logo in force: none unless the host provides one. */
val LogoDefaults: ProvidableCompositionLocal<BrandLogo> = staticCompositionLocalOf { BrandLogo(null) }
