package accounts

import app.resources.SelfcareApplication
import com.dalrera.android.services.alerting.service.AlertService
import com.google.firebase.messaging.RemoteMessage
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.startMain

/**
 * Line selection from a link: a push whose link names another line of the signed-in account (its
 * home line, as the account's lines read after sign-in list it) is resolved by the app's deep-link
 * line resolver through the alert handler; the line found is not the one shown, so the shown main
 * screen closes (the alert's link then opens the app on that line).
 */
@RunWith(RobolectricTestRunner::class)
class AlertLinkLineTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    @Test
    fun aPushNamingAnotherLineOfTheAccountClosesTheShownScreen() {
        stub.addFixedLine("0612345678", "0512345678", "Box Fibre")
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        // The account's lines, read after sign-in (ups light), kept for the line.
        loadAccount(app)
        val main = startMain()
        assertFalse(main.isFinishing)
        val link = "brandapp://alert/conso?_identity=0612345678&line=0512345678"

        Robolectric.buildService(AlertService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@example").setMessageId("m-2").setData(mapOf(
                "sun_push_version" to "1", "type" to "popup", "push_id" to "home-1",
                "title" to "Box", "body_text" to "Votre box est installée",
                "default_action_url" to link
            )).build())

        assertTrue(main.isFinishing)
        // The line the resolver found for the link: the account's home line, not the one shown.
        assertEquals(true, app.controller.lineSelectionController.resolveDeepLink(android.net.Uri.parse(link), false, false))
    }
}
