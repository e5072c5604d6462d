package dashboard.connected

import app.activation5.LineType
import app.telecom.LineKey

/**
 * Data of a single page of the dashboard.
 *
 * @property ligneIdentifier the identifier of the line of this dashboard page data.
 * @property headerData the data associated with the header of the dashboard page.
 * @property pageType the type of the page.
 * @property typeLigne the type of the line.
 */
data class DashboardPageData(
    val ligneIdentifier: LineKey,
    val headerData: DashboardPageHeaderData,
    val pageType: PageType,
    val typeLigne: LineType,
    val needToolBar: Boolean = true,
    val isRoaming : Boolean
) {
    /**
     * True if the page could show contents to the user.
     */
    fun showsContent(): Boolean {
        // Only the wrong-app, Jarvis and terminated types are excluded, so Active, Activation and
        // any type added later count as showing content.
        return pageType !is PageType.WrongApp &&
                pageType !is PageType.Jarvis &&
                pageType !is PageType.Resilie
    }
}
