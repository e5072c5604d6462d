/*
 * Builds the services tab entry, pairing a localized title and two tracking keys with content
 * drawn by ServicesTabLambda.
 */
package services2

import android.content.Context
import app.resources.R
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import selfcare.home.SelfcareTabScreen

object GestionTabProvider {

    /**
     * The content lambda passes the tab's visibility flag unchanged to renderContent.
     */
    fun createGestionTab(context: Context): SelfcareTabScreen =
        SelfcareTabScreen(
            tabTitle = context.getString(R.string.services_tab_title),
            viewStatKey = StatisticsTracker.formatPath("/gestion"),
            omnitureKey = "Gestion",
            content = { visible -> ServicesTabLambda.renderContent(visible) }
        )
}
