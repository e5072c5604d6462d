package perso

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.model.contact.ContactRequest
import android.widget.TextView
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.signInLine
import login4.ComposeScreen
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.theme.widget.ThemedDialog
import routing.open
import routing.startMain
import java.net.URL

/**
 * Paperless billing from the personal data edit screen ("/perso/edition/demat_factu", opened with
 * the request the personal data screen builds): the e-mail typed twice and submitted reaches the
 * operator stand-in, which then bills the line by e-mail, and the screen shows its success.
 */
@RunWith(RobolectricTestRunner::class)
class PaperlessBillingEditTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    /** The edit screen as the personal data screen opens it (over [under], if given), the e-mail typed twice. */
    private fun typeEmail(under: String? = null): PersoEditFragment {
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        val session = signInLine(app, "0612345678")
        val main = startMain()
        under?.let { main.open(it) }
        // The request and arguments of JalveRenViewModel.subscribeDemat / launchEdit for a mobile line.
        val request = ContactRequest.Builder().withPayload("").withCategory(ContactRequest.RequestCategory.DEMAT_SUBSCRIBE_MOBILE)
            .withLabel("/perso/edition/demat_factu").withNotifyByEmail(false).withNotifySms(false).build()
        main.open("/perso/edition/demat_factu", Bundle().apply {
            putSerializable("info_perso_user_params", session)
            putSerializable("info_perso_edit_params", request)
        })

        val screen = main.supportFragmentManager.fragments.filterIsInstance<PersoEditFragment>().single()
        val view = screen.requireView()
        view.findViewById<EditText>(ViewIds.EDIT_EMAIL).setText("client@example.org")
        view.findViewById<EditText>(ViewIds.EDIT_CONFIRM_EMAIL).setText("client@example.org")
        return screen
    }

    @Test
    fun submittedEmailTurnsPaperlessBillingOn() {
        val screen = typeEmail()
        val view = screen.requireView()
        view.findViewById<View>(ViewIds.BTN_SUBMIT).performClick()

        ComposeScreen { screen.view }.waitUntil("no success shown") { view.findViewById<View>(ViewIds.BTN_BACK_DEMAT) != null }
        val account = URL(stub.baseUrl() + "factures/0612345678?duration=12").readText()
        assertTrue(account, account.contains("\"emailDemat\":\"client@example.org\""))
    }

    /** Unreachable operator: the app's themed error dialog shows, and its button closes it and goes back from the edit screen. */
    @Test
    fun aFailedSubmitShowsTheThemedErrorDialogWhichGoesBack() {
        val screen = typeEmail(under = "/help/about")
        stub.stop()
        screen.requireView().findViewById<View>(ViewIds.BTN_SUBMIT).performClick()
        // The error dialog, not the progress one shown while the request runs.
        val title = RuntimeEnvironment.getApplication().getString(ResourceIds.dialogTitle)
        fun shown() = (ShadowDialog.getLatestDialog() as? ThemedDialog)?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.dialogTitle).text == title }
        ComposeScreen { screen.view }.waitUntil("no error dialog shown") { shown() != null }
        val dialog = shown()!!

        dialog.findViewById<View>(R.id.dialogPositiveButton).performClick()
        ComposeScreen { screen.view }.waitUntil("the dialog or the edit screen stays") { !dialog.isShowing && !screen.isAdded }
    }
}
