package activation

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import activation2.ActivationViewModel
import app.activation4.ActivationStatus
import app.activation4.ActivationUiModel
import com.welvelia.android.theme.widget.ThemedDialog
import app.appmanager.AppManagerPrefs
import appointment.AppointmentEditDateParams
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import login4.laidOut
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import routing.open
import routing.startMain
import java.time.LocalDate

/**
 * An order's activation followed from the started main screen as the account's order list opens it
 * (a tap reads the order): the timeline shows the order's steps as the operator stand-in computes
 * them, the delivery step's action opens the parcel's follow-up, whose "more information" shows its
 * delivery (at home, or at a relay point with its hours). Once its day is reached, a home line in
 * activation is activated from its page's card, and the timeline then shows the step done.
 * The access details given for the technician's visit are kept with it; a new slot chosen for the
 * visit is shown on it.
 * Without an account, an order is followed by its reference and its holder's name; another name is
 * refused with the form's error.
 */
@RunWith(RobolectricTestRunner::class)
class ActivationTimelineTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    /** An order of the line's holder on the stand-in (taken on [taken], then [given]), the line signed in, the main screen started. */
    private fun startSignedInWithAnOrder(app: SelfcareApplication, taken: LocalDate = LocalDate.now(), given: () -> Unit = {}) = run {
        stub.addOrder("CMD1", "NEW", "0512345678", "02ABCDEFGHIJ", "1 rue de la Paix", "75002", "Paris", taken)
        given()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        startMain()
    }

    /** Order [ref]'s timeline, opened from the account's order list. */
    private fun openTimeline(main: MonCompteMain, ref: String = "CMD1") = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }.apply {
        main.open("/activation")
        click(main.getString(R.string.orderNumberLabel, ref))
        waitForText("Livraison de votre box")
    }

    /** The parcel's delivery, opened from the timeline's delivery step, then the parcel's "more information". */
    private fun openDelivery(main: MonCompteMain) = openTimeline(main).apply {
        click("Suivre mon colis")
        click(main.getString(R.string.F9))
    }

    @Test
    fun theTimelineShowsTheOrdersStepsAndOpensItsDelivery() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val screen = openDelivery(startSignedInWithAnOrder(app))
        screen.waitForText(app.getString(R.string.homeDeliveryTitle))
        screen.waitForText("1 rue de la Paix")
    }

    @Test
    fun aDeliveryAtARelayPointShowsThePointAndItsHours() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val screen = openDelivery(startSignedInWithAnOrder(app) {
            stub.addRelayPoint("RELAIS", "R-42", "Tabac du Centre", "8 place Bellecour", "69002", "Lyon", 45.7578, 4.8320, "08:30-12:30 15:00-19:30")
            stub.setOrderRelayPoint("CMD1", "RELAIS", "R-42")
        })
        screen.waitForText(app.getString(R.string.pickupPointDeliveryTitle))
        screen.waitForText("Tabac du Centre\n8 place Bellecour")
        screen.waitForText("08h30-12h30")
    }

    @Test
    fun theCardOfAHomeLineInActivationActivatesItOnceItsDayIsReached() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        // The only line of its account: a home line named by its order's reference (THD...), so in activation.
        stub.addOrder("THD1", "NEW", "0512345678", "02ABCDEFGHIJ", "1 rue de la Paix", "75002", "Paris", LocalDate.now().minusDays(14))
        stub.addFixedLine("0698765432", "THD1", "Box Fibre")
        // Signed in as the sign-in leaves it: its token kept as its key (the start signs it in again with it).
        val session = signInLine(app, "0698765432")
        app.sessionRepository.setUserKey(session.account, "TGT-0698765432")
        stub.addToken("TGT-0698765432", "0698765432")
        loadAccount(app)
        AppManagerPrefs.setHasBeenLaunched(app, false)
        val main = startMain()
        // The line's page, opened from the bottom bar once the start is done, then its card's action.
        ComposeScreen { main.composeView }.click(app.getString(R.string.dashboardLabel))
        val screen = ComposeScreen { laidOut(main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view) }
        screen.click("Activer ma ligne")
        screen.waitUntil("the line is not activated") { stub.lineActivated("THD1") == LocalDate.now() }
        val timeline = openTimeline(main, "THD1")
        timeline.waitUntil("the activation step is not shown done") {
            val fragment = main.supportFragmentManager.findFragmentById(main.sixthView!!.id)!!
            val model = ViewModelProvider(fragment, object : ViewModelProvider.Factory {})[ActivationViewModel::class.java].getUiState().value.data as ActivationUiModel
            model.steps.last().status == ActivationStatus.SUCCESS
        }
    }

    @Test
    fun theAccessDetailsGivenForTheTechniciansVisitAreShownWithIt() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val main = startSignedInWithAnOrder(app)
        // As the timeline's visit step opens the visit, then the visit its access details.
        val visit = Bundle().apply { putSerializable("rdv_params", AppointmentEditDateParams("FTTH", "CRM-CMD1", "CMD1")) }
        main.open("/activation/modifierRDV", visit)
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        screen.waitForText("Installation de votre box")
        main.open("/activation/modifierRDV/editInfo", visit)
        screen.type("A1234", 0)
        screen.click(app.getString(R.string.saveLabel))
        screen.waitUntil("the visit does not show the access code") {
            main.fragmentRouter?.currentRoute == "/activation/modifierRDV" && screen.shownTexts().any { it.contains("A1234") }
        }
    }

    /** Without an account, the holder LOVELACE's order CMD1 followed from its form under [name]. */
    private fun followWithoutAnAccount(name: String) = run {
        stub.addOrder("CMD1", "NEW", "0512345678", "02ABCDEFGHIJ", "1 rue de la Paix", "75002", "Paris")
        stub.setOrderHolder("CMD1", "LOVELACE")
        val app = RuntimeEnvironment.getApplication()
        AppManagerPrefs.setHasBeenLaunched(app, false)
        val main = startMain()
        main.open("/activation/guest/identification")
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        screen.type(name, 1)
        // Tapped before it is typed in, as a user does: its menu's focus request, made in the frame of a
        // change typed in unfocused, stops the screen's frames (the text's layout lags the text).
        screen.click(app.getString(R.string.activation_login_order_number_label))
        screen.type("cmd1", 0)
        screen.click(app.getString(R.string.activation_login_submit))
        main to screen
    }

    @Test
    fun anOrderIsFollowedWithoutAnAccountByItsHoldersName() {
        followWithoutAnAccount("Lovelace").second.waitForText("Livraison de votre box")
    }

    @Test
    fun anOrderFollowedWithoutAnAccountUnderAnotherNameIsRefused() {
        val (main, screen) = followWithoutAnAccount("Babbage")
        screen.waitForText(RuntimeEnvironment.getApplication().getString(R.string.activation_login_error))
        assertEquals("/activation/guest/identification", main.fragmentRouter?.currentRoute)
    }

    @Test
    fun aNewSlotForTheTechniciansVisitIsShownOnTheVisit() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val main = startSignedInWithAnOrder(app)
        val visit = Bundle().apply { putSerializable("rdv_params", AppointmentEditDateParams("FTTH", "CRM-CMD1", "CMD1")) }
        main.open("/activation/modifierRDV", visit)
        val screen = ComposeScreen { main.supportFragmentManager.findFragmentById(main.sixthView!!.id)?.view }
        screen.waitForText("08h00 12h00")
        main.open("/activation/modifierRDV/editCreneau", visit)
        // The visit's day is open: its afternoon, then the move confirmed.
        screen.click(app.getString(R.string.activation_rdv_slot, "13h00", "17h00"))
        screen.click(app.getString(R.string.appointment_edit_date_confirm))
        screen.idle(500)
        (ShadowDialog.getLatestDialog() as ThemedDialog).findViewById<View>(R.id.dialogPositiveButton).performClick()
        screen.waitUntil("the visit does not show its new slot") {
            main.fragmentRouter?.currentRoute == "/activation/modifierRDV" && screen.shownTexts().any { it.contains("13h00 17h00") }
        }
    }
}
