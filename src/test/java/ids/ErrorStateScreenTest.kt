package ids

import com.welvelia.android.redmoncompte.FreshStores
import org.junit.Rule
import android.os.Looper
import app.resources.ResourceIds
import app.ui.conso.ConsoDataMixteFragment
import com.welvelia.android.redmoncompte.MonCompteMain
import login4.ComposeScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The consumption route with a key it doesn't know, opened through the started main screen's
 * router, draws the generic error: its texts are laid out with the dimensions that the code names
 * by number (ids.ColorIds: the empty card's, the empty state's paddings).
 */
@RunWith(RobolectricTestRunner::class)
class ErrorStateScreenTest {

    @get:Rule val stores = FreshStores()

    @Test
    fun unknownConsumptionKeyShowsTheGenericError() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = Robolectric.buildActivity(MonCompteMain::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        main.navigateToView("/conso/data/nowhere", null)
        shadowOf(Looper.getMainLooper()).idle()

        val screen = main.supportFragmentManager.fragments.filterIsInstance<ConsoDataMixteFragment>().single()
        val shown = ComposeScreen { screen.view }
        shown.waitForText(app.getString(ResourceIds.generic_error_title))
        shown.waitForText(app.getString(ResourceIds.generic_error_message))
    }
}
