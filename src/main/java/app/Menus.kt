package app

import com.welvelia.android.redmoncompte.R

/** Menus of the main activity. */
object Menus {
    const val main = R.menu.start_main
}
