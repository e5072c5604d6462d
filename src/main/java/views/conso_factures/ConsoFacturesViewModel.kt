/*
 * Builds the tab list for the conso/factures pager from the user's current line type and maps
 * route strings back to tab positions. The tab array is fixed once at construction, while
 * getTabForRoute reads the line type again on every call.
 */
package views.conso_factures

import app.activation5.LineType
import app.navigation2.Resource
import app.navigation3.ScreenViewModel
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import kotlinx.coroutines.flow.Flow

class ConsoFacturesViewModel(
    application: SelfcareApplication,
    private val injector: ServiceLocator
): ScreenViewModel(application) {
    private val screenTabs: Array<out ConsoFacturesTab>

    init {
        // Mobile lines get the mobile conso tab and fixed lines get the fixed one. Any other line
        // type, or a null one, leaves the pager with no tabs.
        screenTabs = when {
            getOfferType() is LineType.MobileLine -> {
                arrayOf(
                    ConsoFacturesTab.ConsoMobileTab,
                    ConsoFacturesTab.FacturesTab
                )
            }

            getOfferType() is LineType.FixedLine -> {
                arrayOf(
                    ConsoFacturesTab.ConsoFixeTab,
                    ConsoFacturesTab.FacturesTab
                )
            }

            else -> emptyArray()
        }

        // Runs after screenTabs is assigned, so anything it reaches through getScreens sees the
        // chosen tabs.
        observeData()
    }

    private fun getOfferType(): LineType? {
        return injector.getUserController().currentStateScope
    }

    fun getTabForRoute(viewKey: String) : Pair<Int, ConsoFacturesTab>? {
        return when (viewKey) {
            "/conso" -> Pair(
                0,
                if (getOfferType() is LineType.FixedLine) {
                    ConsoFacturesTab.ConsoFixeTab
                } else {
                    ConsoFacturesTab.ConsoMobileTab
                }
            )
            "/factures" -> Pair(
                1,
                ConsoFacturesTab.FacturesTab
            )
            else -> null
        }
    }

    override fun fetchData(refresh: Boolean): Flow<Resource<Unit?>>? {
        return null
    }

    override fun getScreens(): Array<out ConsoFacturesTab> {
        return screenTabs
    }
}
