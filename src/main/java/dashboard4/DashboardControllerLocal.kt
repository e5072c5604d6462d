package dashboard4

import androidx.compose.runtime.compositionLocalOf
import i00.m0_2

/**
 * No default exists, so reading this without a provider throws.
 */
internal val LocalController = compositionLocalOf<ScrollController> {
    throw m0_2("LocalDashboardController was accessed before initialized")
}
