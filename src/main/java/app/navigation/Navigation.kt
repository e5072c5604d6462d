/*
 * Navigation requests a screen acts on. Only NavigateToFragment carries data: a view key and an
 * optional bundle.
 */
package app.navigation

import android.os.Bundle

sealed interface Navigation {
    object NavigateBack : Navigation
    object NavigateHome : Navigation
    data class NavigateToFragment(val viewKey: String, val bundle: Bundle?) : Navigation
    object NavigateClose : Navigation
}
