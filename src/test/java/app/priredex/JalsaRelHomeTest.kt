package app.priredex

import androidx.core.os.BundleCompat
import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import app.wifi5.WifiBand
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import jalsarel.optimize.JalsaRelOptimizeWifiFragment
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * The box home ("/jalsarel/v2") opened from the started main screen: its wifi optimisation entry
 * for a band opens the optimisation screen for that band (the router's "k.b.p").
 */
@RunWith(RobolectricTestRunner::class)
class JalsaRelHomeTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theOptimisationEntryOpensTheScreenForItsBand() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/jalsarel/v2")
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        screen.click(app.getString(R.string.jalsarel_home_optimize) + " - " + app.getString(WifiBand.BAND_6_GHZ.title))
        screen.waitUntil("the optimisation screen did not open") { main.fragmentRouter?.currentFragment is JalsaRelOptimizeWifiFragment }
        val args = main.fragmentRouter!!.currentFragment!!.requireArguments()
        assertEquals(WifiBand.BAND_6_GHZ, BundleCompat.getSerializable(args, "b_d", WifiBand::class.java))
    }
}
