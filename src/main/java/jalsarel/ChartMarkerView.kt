package jalsarel

import android.content.Context
import android.widget.TextView
import app.util2.WifiChartHelper
import app.util2.formatWithUnit
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.welvelia.android.redmoncompte.R

/**
 * The marker shown over a tapped bar of the box client's traffic chart: the bar's period in the
 * helper's long date format and its volume.
 */
class ChartMarkerView(context: Context, layoutResource: Int, private val helper: WifiChartHelper) :
    MarkerView(context, layoutResource) {

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (e != null) {
            findViewById<TextView>(R.id.chartMarkerText).text =
                helper.formatLabel(e.x, false) + "\n" + e.y.formatWithUnit("o", 1, true)
        }
        super.refreshContent(e, highlight)
    }
}
