package perso

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import routing.open
import routing.startMain

/**
 * New bank details (`/perso/edition/coord_banc`): the IBAN and BIC typed and confirmed, the code
 * that the operator stand-in sends for the change typed in, and the success step shows the masked
 * IBAN; its button goes back to the personal data.
 */
@RunWith(RobolectricTestRunner::class)
class BankDetailsEditTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theNewBankDetailsEndOnTheSuccessStep() {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val session = signInLine(app, "0612345678")
        val main = startMain()
        main.open("/perso/edition/coord_banc", Bundle().apply { putSerializable("info_perso_user_params", session) })
        // The bank form's root view: the field lookups and the ComposeScreen waits of the first
        // steps go through it.
        val form = main.supportFragmentManager.fragments.filterIsInstance<CoordBancFragment>().single().requireView()
        val ui = ComposeScreen { form }
        form.findViewById<EditText>(ViewIds.iban).setText("FR7630006000011234567890189")
        form.findViewById<EditText>(ViewIds.bic).setText("AGRIFRPP")
        form.findViewById<CheckBox>(ViewIds.confirm_checkbox).isChecked = true
        form.findViewById<View>(ViewIds.confirm_button).performClick()
        // With the box ticked, confirm shows success_container; its two boxes must be ticked
        // before required_confirm_button goes on.
        ui.waitUntil("no confirmation step") { form.findViewById<View>(ViewIds.success_container).visibility == View.VISIBLE }
        form.findViewById<CheckBox>(ViewIds.success_checkbox1).isChecked = true
        form.findViewById<CheckBox>(ViewIds.success_checkbox2).isChecked = true
        form.findViewById<View>(ViewIds.required_confirm_button).performClick()

        ui.waitUntil("no code sent") { stub.actCodeSent("0612345678", "moyenPaiement") != null }
        // The code goes into a PersoEditFragment, not into the bank form; single() fails if there
        // is none or more than one.
        val edit = main.supportFragmentManager.fragments.filterIsInstance<PersoEditFragment>().single().requireView()
        edit.findViewById<EditText>(ViewIds.INPUT_CODE).setText(stub.actCodeSent("0612345678", "moyenPaiement"))
        edit.findViewById<View>(ViewIds.SECTION_2).performClick()

        // BTN_BACK is looked up in the edit view, and it is found only once the success step
        // shows.
        ui.waitUntil("no success step") { edit.findViewById<View>(ViewIds.BTN_BACK) != null }
        // The IBAN typed, grouped in fours, with some of its digits shown as X.
        assertEquals("FR76 3000 6000 XX12 XXXX XXX0 X89", edit.findViewById<TextView>(ViewIds.SECURITY_MESSAGE_IBAN).text.toString())
        edit.findViewById<View>(ViewIds.BTN_BACK).performClick()
        // The flow ends when the router's current route is the personal data again.
        ui.waitUntil("the personal data not shown") { main.fragmentRouter?.currentRoute == "/perso" }
    }
}
