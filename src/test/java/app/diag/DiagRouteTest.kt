package app.diag

import android.net.Uri
import android.webkit.WebView
import androidx.core.os.bundleOf
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain
import java.net.HttpURLConnection
import java.net.URL

/**
 * The box diagnosis ("/diag"), opened through the started main screen's router with a line signed
 * in and the parameters a link gives it: its web view loads the diagnosis page of the configured
 * services, marked as the app's, with those parameters, and the stand-in serves that page.
 */
@RunWith(RobolectricTestRunner::class)
class DiagRouteTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun diagnosisPageLoadsMarkedAsTheAppsWithItsParameters() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/diag", bundleOf("ndi" to "0612345678", "origine" to "dashboard"))

        val screen = main.supportFragmentManager.fragments.filterIsInstance<DiagFragment>().single()
        val url = shadowOf(screen.requireView().findViewById<WebView>(ViewIds.webView)).lastLoadedUrl
        val loaded = Uri.parse(url)
        assertTrue(url, url.startsWith(stub.baseUrl()))
        assertEquals(listOf("SelfcareApp", "0612345678", "dashboard"), listOf("app", "ndi", "origine").map { loaded.getQueryParameter(it) })
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200, page.responseCode)
        assertTrue(page.inputStream.reader().readText().contains("0612345678"))
    }

    @Test
    fun aLinkToTheDiagnosisHostsStaysInItsWebViewAndOneToAForeignHostLeavesIt() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/diag", bundleOf("ndi" to "0612345678"))

        val screen = main.supportFragmentManager.fragments.filterIsInstance<DiagFragment>().single()
        val webView = screen.requireView().findViewById<WebView>(ViewIds.webView)
        val client = shadowOf(webView).webViewClient
        // the web view loads a page of the diagnosis' own hosts itself
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://aide.carrier.example/box"))
        // a host whose name only holds one of them is opened outside the app
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://aide.carrier.example.other.test/box"))
    }
}
