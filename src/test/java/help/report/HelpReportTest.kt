package help.report

import android.content.Intent
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.R
import login4.ComposeScreen
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import services.ServicesStubFixture
import signin.SignInStubFixture

/**
 * The help report of the started program (`/help/report`): its send button hands the report to
 * the app the user picks, its body listing the signed-in login, marked as the selected one (the
 * entries the screen's host, the main screen, adds to the device's).
 */
@RunWith(RobolectricTestRunner::class)
class HelpReportTest : SignInStubFixture() {

    companion object {
        /** The report goes out through the services SDK's settings, which the process keeps from the first application: this class's builds them again. */
        @JvmStatic @BeforeClass
        fun dropTheEarlierApplicationsServices() = ServicesStubFixture.dropTheEarlierApplicationsServices()
    }

    @get:Rule val stores = FreshStores()

    @Test
    fun theReportListsTheSignedInLogin() {
        val main = startOnTheSignedInLinePage()
        main.navigateToView("/help/report", null)

        ComposeScreen { main.supportFragmentManager.fragments.firstOrNull { it is HelpReportFragment }?.view }
            .click(main.getString(R.string.fl))
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val report = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(report, "Identifiant 1 0612345678(*)" in report)
    }
}
