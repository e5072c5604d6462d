package app

import com.welvelia.android.redmoncompte.R

/** Animations of the start. */
object Anims {
    /** Exit of the start-up screen. */
    const val exit = R.anim.start_exit

    /** The bottom bar coming up. */
    const val barIn = R.anim.start_bar_in

    /** The bottom bar going down. */
    const val barOut = R.anim.start_bar_out
}
