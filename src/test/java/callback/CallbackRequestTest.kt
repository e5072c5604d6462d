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
 * machine), the form then takes a number, and the request reaches the line's campaign with it.
 */
@RunWith(RobolectricTestRunner::class)
class CallbackRequestTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun aCallbackAskedWhileAdvisersAreOnDutyReachesTheLinesCampaign() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val zone = ZoneId.systemDefault()
        stub.setClock(Clock.fixed(LocalDateTime.of(2026, 12, 16, 10, 0).atZone(zone).toInstant(), zone))
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)

        val main = startMain()
        main.open("/callback")

        val screen = main.supportFragmentManager.fragments.filterIsInstance<CallbackFragment>().single().requireView()
        val button = await { screen.findViewById<View>(ViewIds.callback_button).takeIf { it.hasOnClickListeners() } }
        screen.findViewById<EditText>(ViewIds.callback_phone).setText("0698765432")
        button.performClick()

        val status = screen.findViewById<TextView>(ViewIds.callback_status)
        await { status.takeIf { it.text == app.getString(ResourceIds.callback_request_sent) } }
        val asked = stub.callbacksAsked("58ef8ed280df1a2e4f8b4568").single()
        assertEquals("0698765432", asked["number"].asString)
        assertEquals("0612345678", asked["data"].asJsonObject["msisdn"].asString)
    }
}
