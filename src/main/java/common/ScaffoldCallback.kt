package common

import androidx.annotation.StringRes

/**
 * The host screen's toolbar, as the SDK screens drive it: its title and its navigation action.
 */
interface ScaffoldCallback {
    fun setTitle(@StringRes title: Int)

    fun setAction(action: ScaffoldAction)
}
