package app

import com.welvelia.android.redmoncompte.R

/** Animations of the start. */
object Anims {
    /** Exit of the start-up screen. */
    const val exit = R.anim.start_exit
}
