package app

import com.welvelia.android.redmoncompte.R

/** Strings of the start (res/values/start.xml). */
object Strings {
    /** Label of the tutorial's skip button. */
    const val tutorial = R.string.start_tutorial_skip
}
