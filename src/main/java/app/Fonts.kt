package app

import com.welvelia.android.redmoncompte.R

/** Fonts of the start. */
object Fonts {
    /** Font of the initials drawn in the drawer avatar. */
    const val avatar = R.font.start_avatar
}
