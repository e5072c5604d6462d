/*
 * Delivers a built push payload straight to the alert service's onMessageReceived, then inspects
 * what the application was asked to start. The first test expects the alert dialog activity to be
 * started. Built from that same intent, the dialog must show the title, body text and button label
 * somewhere in its view tree. The second test sends the same payload with only the version value
 * changed and expects no activity start at all.
 */
package alert

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalrera.android.services.alerting.service.AlertService
import com.dalrera.android.services.alerting.ui.activity.AlertDialogActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import com.welvelia.android.redmoncompte.SettledUi

/**
 * A push reaching the started program through its push service: the app's push router and alert
 * handler show a pop-up alert as the alert dialog, with the alert's title, message and action; a
 * push of a version the router does not know is not shown.
 */
@RunWith(RobolectricTestRunner::class)
class PushAlertTest {

    @get:Rule val ui = SettledUi()

    /**
     * Every field but sun_push_version is fixed, so the two tests differ only in that one key, and
     * it alone decides whether anything is shown.
     */
    private fun push(version: String) = RemoteMessage.Builder("sender@example").setMessageId("m-1").setData(mapOf(
            "sun_push_version" to version,
            "type" to "popup",
            "push_id" to "bill-12",
            "title" to "Facture",
            "body_text" to "Votre facture de décembre est disponible",
            "btn1.label" to "Voir",
            "btn1.action_url" to "brandapp://alert/factures"
        )).build()

    @Test
    fun popupPushIsShownAsTheAlertDialog() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's create() runs the service's onCreate first, then the message is handed in
        // directly, with no Firebase delivery involved.
        Robolectric.buildService(AlertService::class.java).create().get().onMessageReceived(push("1"))

        // The shadow application records started intents; nextStartedActivity takes the next one,
        // or null when none was started.
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(AlertDialogActivity::class.java.name, shown.component?.className)
        // Building the activity from the recorded intent gives it whatever extras the service put
        // there; setup() runs it through create, start and resume.
        val dialog = Robolectric.buildActivity(AlertDialogActivity::class.java, shown).setup().get()
        val texts = texts(dialog.window.decorView)
        // Passing the collected texts as the message makes a failure list what was actually shown;
        // containsAll ignores order and extra texts.
        assertTrue(texts.toString(), texts.containsAll(listOf("Facture", "Votre facture de décembre est disponible", "Voir")))
    }

    @Test
    fun pushOfAnUnknownVersionIsNotShown() {
        Robolectric.buildService(AlertService::class.java).create().get().onMessageReceived(push("2"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /**
     * Depth-first walk that collects every TextView's text, buttons included since they are
     * TextViews, hidden or not; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
