package app

import com.welvelia.android.redmoncompte.R

/** Colours of the drawer avatar. */
object Colors {
    const val avatarText = R.color.start_avatar_text
    const val avatarBackground = R.color.start_avatar_background
}
