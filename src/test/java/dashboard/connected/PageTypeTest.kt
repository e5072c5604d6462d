/*
 * Checks how fromLine maps a Line's activation status, and for terminated lines its extraLabel, to
 * a dashboard PageType or to null when no page applies.
 */
package dashboard.connected

import app.activation5.ActivationStatus
import app.activation5.LineType
import app.resources.DrawableIds2
import app.telecom.Line
import dashboard.connected.PageType.Companion.fromLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PageTypeTest {

    /**
     * Every line is a standard mobile line with the same number and range; only the status, the
     * extra label and the offer label vary between cases.
     */
    private fun line(status: ActivationStatus, extraLabel: String? = null, offer: String = "") =
        Line(
            number = "0612345678",
            libelleOffre = offer,
            lineType = LineType.MobileLine.MobileStandard,
            lineStatus = status,
            gammeLigne = Line.LineRange.SFR,
            extraLabel = extraLabel,
        )

    @Test
    fun theDashboardPageFollowsTheLineStatus() {
        assertEquals(PageType.Active, line(ActivationStatus.ACTIVE).fromLine())
        // WrongApp carries the line's offer label, so equality holds only when the label is passed
        // through.
        assertEquals(PageType.WrongApp("Forfait 5G"), line(ActivationStatus.WRONG_APP, offer = "Forfait 5G").fromLine())
        // A terminated line of the other brand gets its own icon; an unknown product gets no page.
        val terminated = line(ActivationStatus.TERMINATED, extraLabel = "MOBILE_RESILIE").fromLine() as PageType.Resilie
        assertEquals(DrawableIds2.nonRedTerminatedIcon, terminated.iconResId)
        // A terminated line whose extraLabel is not "MOBILE_RESILIE" gets no page.
        assertNull(line(ActivationStatus.TERMINATED, extraLabel = "OTHER").fromLine())
        assertNull(line(ActivationStatus.NOT_COMPATIBLE).fromLine())
    }
}
