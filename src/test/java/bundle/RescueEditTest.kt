package bundle

import android.os.Looper
import app.appmanager.AppManagerPrefs
import app.model.contact.ContactRequest
import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.webservice.signInLine
import dashboard4.DashboardFragment
import emergency.EmergencyFragment
import login4.ComposeScreen
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signin.SignInStubFixture

/**
 * A new rescue e-mail saved from its edit screen (`/rescue/edit/email`, as the rescue screen's row
 * opens it) against the sign-in stand-in's account service: a code sent to the account's contact
 * medium checks the account, a code sent to the new address checks it, then it is saved, the last
 * step's close goes home, and the rescue screen (`/rescue`) shows it.
 */
@RunWith(RobolectricTestRunner::class)
class RescueEditTest : SignInStubFixture() {

    @get:Rule val stores = FreshStores()

    @Test
    fun theNewRescueEmailIsSavedOnceBothCodesAreChecked() {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        stub.setContactMedium("0612345678", "SMS", "06 12 ** ** 78")
        stub.addToken("TGT-0612345678", "0612345678")
        val app = RuntimeEnvironment.getApplication() as SelfcareApplication
        AppManagerPrefs.setHasBeenLaunched(app, false)
        signInLine(app, "0612345678")
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val request = ContactRequest.Builder().withNotifyByEmail(true).withPayload("").withCategory(ContactRequest.RequestCategory.SECOURS_EMAIL).build()
        main.navigateToView("/rescue/edit/email", RescueEditFragment.createArgs(request, false))
        shadowOf(Looper.getMainLooper()).idle()
        val screen = ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<RescueEditFragment>().single().view }
        val choose = app.getString(R.string.otp_choose_media_title)
        val enterCode = app.getString(R.string.otp_enter_code_title)
        val newEmail = app.getString(R.string.rescue_destination_email_label)
        fun step(shows: String, gone: String) = screen.waitUntil("\"$shows\" not shown alone") { screen.shownTexts().let { texts -> texts.any { it.contains(shows) } && texts.none { it.contains(gone) } } }

        step(choose, enterCode)
        screen.click("SMS 06 12 ** ** 78") // the account's contact medium
        step(enterCode, choose)
        screen.type(stub.lastCodeSentTo("0612345678")!!)
        screen.click(app.getString(R.string.continueLabel))
        step(newEmail, enterCode)
        screen.type("ada@example.org")
        screen.click(app.getString(R.string.rescue_edit_validate))
        step(choose, newEmail)
        screen.click("ada@example.org") // the code goes to the new address
        step(enterCode, choose)
        screen.type(stub.lastCodeSentTo("0612345678")!!)
        screen.click(app.getString(R.string.continueLabel))
        screen.waitUntil("the rescue e-mail was not saved") { stub.rescueMedium("0612345678", "email") == "ada@example.org" }
        // The last step's close (back) goes home: the line's dashboard.
        screen.idle(500)
        main.onBackPressedDispatcher.onBackPressed(); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.supportFragmentManager.findFragmentById(main.sixthView!!.id) is DashboardFragment)
        // The rescue screen reads it back from the account's eligibility (the operator's services).
        main.navigateToView("/rescue", null)
        shadowOf(Looper.getMainLooper()).idle()
        ComposeScreen { main.supportFragmentManager.fragments.filterIsInstance<EmergencyFragment>().single().view }.waitForText("ada@example.org")
    }
}
