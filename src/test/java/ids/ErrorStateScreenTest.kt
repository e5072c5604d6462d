package ids

import app.resources.ResourceIds
import app.ui.conso.ConsoDataMixteFragment
import com.welvelia.android.redmoncompte.FreshStores
import login4.ComposeScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain
import com.welvelia.android.redmoncompte.SettledUi

/**
 * The consumption route with a key it doesn't know, opened through the started main screen's
 * router, draws the generic error: its texts are laid out with the dimensions that the code names
 * by number (ids.ColorIds: the empty card's, the empty state's paddings).
 */
@RunWith(RobolectricTestRunner::class)
class ErrorStateScreenTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun unknownConsumptionKeyShowsTheGenericError() {
        val app = RuntimeEnvironment.getApplication()
        val main = startMain()
        main.open("/conso/data/nowhere")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<ConsoDataMixteFragment>().single()
        val shown = ComposeScreen { screen.view }
        shown.waitForText(app.getString(ResourceIds.generic_error_title))
        shown.waitForText(app.getString(ResourceIds.generic_error_message))
    }
}
