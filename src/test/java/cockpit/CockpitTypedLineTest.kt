package cockpit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.cockpit2.CockpitAddFragment
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.google.gson.JsonParser
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.await
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import okhttp3.OkHttpClient
import okhttp3.Request
import operator.OperatorStubServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * The cockpit's add screen ("/cockpit/add", this brand's typed number), opened through the started
 * main screen's router: the holder's home line under another login, typed and added, is checked,
 * then managed by the account (the cockpit's synthesis lists it); a line already in the account is
 * refused at the check, with the stand-in's message in the screen's error box.
 */
@RunWith(RobolectricTestRunner::class)
class CockpitTypedLineTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theHoldersHomeLineTypedIsManagedByTheAccount() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.setHolder("0612345678", "M.", "Jean", "Martin", "P1")
        stub.setHolder("0698765432", "M.", "Jean", "Martin", "P1")
        stub.addFixedLine("0698765432", "0512345678", "Box Fibre")
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        typeAndAdd("0512345678")

        await { stub.managedNumbers("0612345678").takeIf { "0512345678" in it } }
    }

    @Test
    fun aLineAlreadyInTheAccountIsRefusedWithItsMessage() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        stub.addFixedLine("0612345678", "0512345678", "Box Fibre")
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        val managed = stub.managedNumbers("0612345678")
        val screen = typeAndAdd("0512345678")

        await { screen.findViewById<View>(ViewIds.errorBox).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("La ligne 0512345678 est déjà dans votre compte.",
            screen.findViewById<TextView>(ViewIds.errorMessage).text.toString())
        assertEquals(managed, stub.managedNumbers("0612345678"))
    }

    /** [number] typed on the add screen, opened through the started main screen's router, and added; the screen's view. */
    private fun typeAndAdd(number: String): View {
        val main = startMain()
        main.open("/cockpit/add")
        val screen = main.supportFragmentManager.fragments.filterIsInstance<CockpitAddFragment>().single().requireView()
        screen.findViewById<EditText>(ViewIds.lineInput).setText(number)
        screen.findViewById<View>(ViewIds.addButton).performClick()
        return screen
    }
}

/** The numbers of the lines the account of [login] manages, as the stand-in's cockpit synthesis lists them. */
fun OperatorStubServer.managedNumbers(login: String): List<String> = OkHttpClient().newCall(
    Request.Builder().url(baseUrl() + "ws/consultation/smartphones/1.0/synthese?idAppelant=$login")
        .header("casauthenticationtoken", "TGT-$login").build()
).execute().use { JsonParser.parseString(it.body!!.string()) }
    .asJsonObject["reponse"].asJsonObject["lignesEnGestions"].asJsonArray.map { it.asJsonObject["numero"].asString }
