package graph

import androidx.annotation.ColorRes
import com.welvelia.android.redmoncompte.R

/**
 * The schedule graph's marker of the current time, drawn on today's row and in the legend.
 */
object NowMarker {
    @ColorRes
    fun color(): Int = R.color.ecoModeNowMarkerColor
}
