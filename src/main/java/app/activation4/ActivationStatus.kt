package app.activation4

import com.welvelia.android.redmoncompte.R

/**
 * Where a step of the activation timeline stands: done, in progress, failed, or still to come;
 * iconRes is the step's icon on the timeline (done: ok, failed: ko, else the timeline dot).
 */
enum class ActivationStatus(val iconRes: Int) {
    SUCCESS(R.drawable.icon_ok2),
    CURRENT(R.drawable.timeline_icon),
    FAIL(R.drawable.icon_ko2),
    FUTURE(R.drawable.timeline_icon)
}
