package callback

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.callback.CallbackFragment
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * A callback asked from "/callback" on a mobile line: the operator's campaign answers whether
 * advisers are on duty (its clock set on a weekday morning, so the test passes at any hour of the
 * machine), the form then takes a number, and the request reaches the line's campaign with it; with
 * no adviser on duty, the campaign's absence message shows in the form's place.
 */
@RunWith(RobolectricTestRunner::class)
class CallbackRequestTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    /** The callback screen of the signed-in mobile line, the campaign's clock set at [at]. */
    private fun openCallback(app: SelfcareApplication, at: LocalDateTime): View {
        val zone = ZoneId.systemDefault()
        stub.setClock(Clock.fixed(at.atZone(zone).toInstant(), zone))
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)

        val main = startMain()
        main.open("/callback")
        return main.supportFragmentManager.fragments.filterIsInstance<CallbackFragment>().single().requireView()
    }

    @Test
    fun aCallbackAskedWhileAdvisersAreOnDutyReachesTheLinesCampaign() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val screen = openCallback(app, LocalDateTime.of(2026, 12, 16, 10, 0))
        val button = await { screen.findViewById<View>(ViewIds.callback_button).takeIf { it.hasOnClickListeners() } }
        screen.findViewById<EditText>(ViewIds.callback_phone).setText("0698765432")
        button.performClick()

        val status = screen.findViewById<TextView>(ViewIds.callback_status)
        await { status.takeIf { it.text == app.getString(ResourceIds.callback_request_sent) } }
        val asked = stub.callbacksAsked("58ef8ed280df1a2e4f8b4568").single()
        assertEquals("0698765432", asked["number"].asString)
        assertEquals("0612345678", asked["data"].asJsonObject["msisdn"].asString)
    }

    @Test
    fun withNoAdviserOnDutyTheCampaignsAbsenceMessageReplacesTheForm() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val screen = openCallback(app, LocalDateTime.of(2026, 12, 20, 10, 0)) // a Sunday
        val status = screen.findViewById<TextView>(ViewIds.callback_status)
        await { status.takeIf { it.visibility == View.VISIBLE && it.text.startsWith("Nos conseillers vous rappellent") } }
        assertEquals(View.GONE, screen.findViewById<View>(ViewIds.callback_button).visibility)
        assertFalse(screen.findViewById<View>(ViewIds.callback_button).hasOnClickListeners())
    }
}
