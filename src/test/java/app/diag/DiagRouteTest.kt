package app.diag

import android.webkit.WebView
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain

/**
 * The box diagnosis ("/diag"), opened through the started main screen's router with a line signed
 * in: its web view loads the diagnosis page of the configured services, marked as the app's.
 */
@RunWith(RobolectricTestRunner::class)
class DiagRouteTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun diagnosisPageLoadsMarkedAsTheApps() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/diag")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<DiagFragment>().single()
        val web = shadowOf(screen.requireView().findViewById<WebView>(ViewIds.webView))
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith(stub.baseUrl()) && web.lastLoadedUrl.endsWith("&app=SelfcareApp"))
    }
}
