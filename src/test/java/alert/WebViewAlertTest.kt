/*
 * Both tests hand a webview-type payload straight to the alert service and take the one
 * notification it posted. They recover the Intent wrapped by its content PendingIntent and build
 * the web-view activity from it, as a tap would. The first expects the activity's WebView to have
 * been asked to load exactly the payload's webview_url. The second feeds the activity's own
 * WebViewClient a failed request for an image on that page and expects the activity not to be
 * finishing.
 */
package alert

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.dalrera.android.services.alerting.service.AlertService
import com.dalrera.android.services.alerting.ui.AlertingIds
import com.dalrera.android.services.alerting.ui.activity.AlertWebViewActivity
import com.google.firebase.messaging.RemoteMessage
import com.welvelia.android.redmoncompte.SettledUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A web-view push reaching the started program through its push service: the app's push router
 * and alert handler post its notification, whose tap opens the alert web view on the alert's page.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewAlertTest {

    @get:Rule val ui = SettledUi()

    @Test
    fun webViewPushNotificationOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        // The URL is kept in a variable so the same value goes into the payload and into the final
        // comparison.
        val page = "https://www.operator.example/offres/noel"
        Robolectric.buildService(AlertService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@example").setMessageId("m-2").setData(mapOf(
                "sun_push_version" to "1",
                "type" to "webview",
                "push_id" to "xmas-1",
                "title" to "Noël",
                "body_text" to "Nos offres de fin d'année",
                "webview_url" to page
            )).build())

        // single() fails on zero or on several notifications, so this also checks that the push
        // posted exactly one.
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        // savedIntent is the Intent the PendingIntent was created with; the PendingIntent itself
        // is never sent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        val screen = Robolectric.buildActivity(AlertWebViewActivity::class.java, tap).setup().get()
        // lastLoadedUrl is the last URL passed to loadUrl on the shadow WebView; no network
        // request is made.
        assertEquals(page, shadowOf(screen.findViewById<WebView>(AlertingIds.alertWebView)).lastLoadedUrl)
    }

    @Test
    fun pageStaysOpenWhenOneOfItsImagesFailsToLoad() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildService(AlertService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@example").setMessageId("m-3").setData(mapOf(
                "sun_push_version" to "1",
                "type" to "webview",
                "push_id" to "xmas-2",
                "title" to "Noël",
                "body_text" to "Nos offres de fin d'année",
                "webview_url" to "https://www.operator.example/offres/noel"
            )).build())
        val tap = shadowOf(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single().contentIntent).savedIntent
        val screen = Robolectric.buildActivity(AlertWebViewActivity::class.java, tap).setup().get()
        val webView = screen.findViewById<WebView>(AlertingIds.alertWebView)

        // The error callback needs a request; isForMainFrame false marks this one as a subresource
        // of the page rather than the page itself.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://www.operator.example/offres/noel.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The client is the one the activity installed on its WebView; the error argument is null,
        // so only the request describes the failure.
        shadowOf(webView).webViewClient.onReceivedError(webView, image, null)
        // isFinishing turns true once finish() has been called, so false means the failure did not
        // close the screen.
        assertFalse(screen.isFinishing)
    }
}
