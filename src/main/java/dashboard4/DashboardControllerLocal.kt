/*
 * Supplies a ScrollController to composables, and reading it before one is provided throws.
 */
package dashboard4

import androidx.compose.runtime.compositionLocalOf

internal val LocalController = compositionLocalOf<ScrollController> {
    throw NotImplementedError("LocalDashboardController was accessed before initialized")
}
