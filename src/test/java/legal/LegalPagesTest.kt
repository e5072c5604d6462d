/*
 * Registers two licensing pages with the stub, for versions 1.0.0 and 99.0.0, both in the device
 * language. It then signs a line in, opens /help/licensing and polls for the URL last loaded by a
 * WebView in the shown fragment. Fetching that URL must give the 1.0.0 body. shown finds the
 * fragment in the sixthView container, and webView searches its views depth-first.
 */
package legal

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.appmanager.AppManagerPrefs
import app.resources.SelfcareApplication
import app.util.ImageSizeUtils
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import routing.open
import routing.startMain
import java.net.URL

/**
 * The legal pages (`/help/licensing`) show the CDN's "more info" page of the installed version (the
 * newest not above it) in the device's language, as the started app's CDN SDK lists and addresses it.
 */
@RunWith(RobolectricTestRunner::class)
class LegalPagesTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    /**
     * This is the fragment in the container whose id is sixthView's, or null while none is there;
     * the !! throws if sixthView is null.
     */
    private fun MonCompteMain.shown(): View? = supportFragmentManager.findFragmentById(sixthView!!.id)?.view

    /**
     * Searches depth-first in child order and returns the first WebView found; non-group views
     * that are not WebViews give null.
     */
    private fun webView(v: View?): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { webView(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theLicensingPageIsTheCdnsPageOfTheInstalledVersion() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        // Both pages use this same language key, so only the version decides which page is served.
        val language = ImageSizeUtils.buildLanguage()
        stub.addMoreInfoPage("licensing", "1.0.0", language, "<p>Licences of the libraries</p>")
        stub.addMoreInfoPage("licensing", "99.0.0", language, "<p>A later version's licences</p>")
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        val main = startMain()
        main.open("/help/licensing")
        // await keeps polling while the block gives null. A URL that does not start with "http"
        // counts as not loaded yet.
        val url = await { webView(main.shown())?.let { shadowOf(it).lastLoadedUrl }?.takeIf { it.startsWith("http") } }
        // readText fetches the URL over HTTP. Getting the 1.0.0 body rather than the 99.0.0 one is
        // what the test asserts.
        assertEquals("<p>Licences of the libraries</p>", URL(url).readText())
    }
}
