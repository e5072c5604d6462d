package app

import com.welvelia.android.redmoncompte.R

/** Layouts of the start. */
object Layouts {
    /** The main activity's content view. */
    const val main = R.layout.start_main

    /** Action view of the messagerie menu item. */
    const val messagerieAction = R.layout.start_messagerie_action
}
