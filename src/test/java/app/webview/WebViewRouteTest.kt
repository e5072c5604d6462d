/*
 * Checks the "/webview/<link>" route of MonCompteMain against a page served by a JDK HttpServer on
 * the loopback address. The tests drive navigation by route and simulate a link tap through the
 * WebView's client. webViewOf finds the screen's WebView by walking its view tree level by level,
 * and each test reads what its shadow last loaded.
 */
package app.webview

import android.os.Looper
import android.webkit.WebView
import com.sun.net.httpserver.HttpServer
import com.welvelia.android.redmoncompte.MonCompteMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.help.AboutFragment
import routing.idleMain
import routing.open
import routing.startMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.URLEncoder
import org.junit.Rule
import com.welvelia.android.redmoncompte.SettledUi

/** A "/webview/<link>" route of the started main screen opens the web page screen on a page served on this machine. */
@RunWith(RobolectricTestRunner::class)
class WebViewRouteTest {

    @get:Rule val ui = SettledUi()

    /**
     * Port 0 lets the system pick a free port; tests read it back through server.address.port. The
     * server starts when the test instance is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/offres.html") { exchange ->
            val page = "<html><body><h1>Offres</h1></body></html>".toByteArray()
            // The declared length matches the byte count, so the client reads the whole body.
            exchange.sendResponseHeaders(200, page.size.toLong())
            // Closing the body through use ends the exchange.
            exchange.responseBody.use { it.write(page) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun webviewRouteLoadsThePageWithTheAppMark() {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val page = "http://127.0.0.1:${server.address.port}/offres.html"

        // The link is URL-encoded, so its scheme and slashes stay inside one route segment.
        main.navigateToView("/webview/" + URLEncoder.encode(page, "UTF-8"), null)
        shadowOf(Looper.getMainLooper()).idle()

        // The page loads with the app mark added as an app=RedEtMoi query parameter.
        assertEquals("$page?app=RedEtMoi", shadowOf(webViewOf(main)).lastLoadedUrl)
    }

    @Test
    fun aPageLinkToAnAppScreenOpensThatScreen() {
        val main = startMain()
        main.open("/webview/" + URLEncoder.encode("http://127.0.0.1:${server.address.port}/offres.html", "UTF-8"))

        // The user taps a link of the page that names a screen of the app.
        val webView = webViewOf(main)
        // Calling the client directly stands in for a tap; the actionAppli parameter carries the
        // encoded app route "/help/about".
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "http://127.0.0.1:${server.address.port}/offres.html?actionAppli=%2Fhelp%2Fabout")
        idleMain()

        assertTrue(main.supportFragmentManager.findFragmentById(main.sixthView!!.id) is AboutFragment)
    }

    @Test
    fun aTypeWithoutItsOwnPageOpenedWithAParameterShowsTheErrorText() {
        val main = startMain()
        main.navigateToView("/webview/rechargement", android.os.Bundle().apply { putString("selfcare.webview.parameter", "20") })
        idleMain()

        // With no page of its own, the type makes the WebView show the error text as inline data.
        assertEquals(main.getString(app.resources.ResourceIds.webview_error_url, null), shadowOf(webViewOf(main)).lastLoadData.data)
    }

    private fun webViewOf(main: MonCompteMain): WebView {
        // single() fails unless exactly one LinkBuilder fragment is attached.
        val screen = main.supportFragmentManager.fragments.filterIsInstance<LinkBuilder>().single()
        // Each step yields the children of the previous level's view groups; ifEmpty(null) ends
        // the sequence once a level has no children, and the first WebView found is returned.
        return generateSequence(listOf(screen.requireView())) { views ->
            views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<WebView>().first()
    }
}
