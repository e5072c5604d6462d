/*
 * Gathers the start's drawable resource ids from the app's generated R class as compile-time
 * constants.
 */
package app

import com.welvelia.android.redmoncompte.R

/** Drawables of the start. */
object Drawables {
    const val navigationIcon = R.drawable.start_navigation_icon
    const val chatFab = R.drawable.start_chat_fab
    const val tutorial = R.drawable.start_tutorial
}
