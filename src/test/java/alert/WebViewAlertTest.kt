package alert

import android.app.NotificationManager
import android.content.Context
import android.webkit.WebView
import com.dalrera.android.services.alerting.service.AlertService
import com.dalrera.android.services.alerting.ui.AlertingIds
import com.dalrera.android.services.alerting.ui.activity.AlertWebViewActivity
import com.google.firebase.messaging.RemoteMessage
import com.welvelia.android.redmoncompte.SettledUi
import org.junit.Assert.assertEquals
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

        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val tap = shadowOf(notification.contentIntent).savedIntent
        val screen = Robolectric.buildActivity(AlertWebViewActivity::class.java, tap).setup().get()
        assertEquals(page, shadowOf(screen.findViewById<WebView>(AlertingIds.alertWebView)).lastLoadedUrl)
    }
}
