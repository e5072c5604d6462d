package otp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.model.contact.ContactRequest
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ViewIds
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.MonCompteMain
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.data.controller.ConfigurationDataController
import com.welvelia.android.selfcare.webservice.OperatorStubFixture
import com.welvelia.android.selfcare.webservice.loadAccount
import com.welvelia.android.selfcare.webservice.signInLine
import java.net.URL
import login4.ComposeScreen
import login4.withText
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import perso.PersoEditFragment
import routing.open
import routing.startMain

/**
 * A new contact e-mail saved from its edit screen (`/perso/edition/contact`, as the personal-data
 * screen's e-mail row opens it) through the one-time-code steps: the media come from the operator
 * stand-in, a code goes to the line by SMS, and the edit sent with that code is kept; a wrong code is
 * refused with the service's message and nothing is kept. A new contact or billing address goes
 * through the stand-in's normalised form first.
 */
@RunWith(RobolectricTestRunner::class)
class ContactEditOtpTest : OperatorStubFixture() {

    @get:Rule val stores = FreshStores()

    private val app get() = RuntimeEnvironment.getApplication() as SelfcareApplication

    /** The personal data, opened on its contact rows. */
    private fun personalData(): Pair<MonCompteMain, ComposeScreen> {
        signInLine(app, "0612345678")
        stub.addToken("TGT-0612345678", "0612345678")
        loadAccount(app)
        // Frames come at their interval (not at once), so the screens' running animations let the looper idle.
        ShadowChoreographer.setPaused(true)
        val main = startMain()
        main.open("/perso/_coordonnees")
        return main to ComposeScreen { main.window.decorView }
    }

    /** [value] kept as the line's [typeActe] through the stand-in's own edit (no code pending). */
    private fun keep(typeActe: String, value: String) =
        OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + "ws/modifier?selectedLine=0612345678&typeActe=$typeActe")
            .post("""{"$typeActe":$value}""".toRequestBody("application/json".toMediaType())).build()).execute().close()

    /** The code step of a new contact e-mail, after its code went to the line by SMS. */
    private fun codeStep(): Pair<MonCompteMain, ComposeScreen> {
        val (main, screen) = personalData()
        screen.scrollTo(app.getString(R.string.info_perso_label_email_contact))
        screen.click(app.getString(R.string.info_perso_label_email_contact))
        screen.type("ada@example.org", 0)
        screen.type("ada@example.org", 1)
        screen.click(app.getString(R.string.sm))
        screen.waitForText(app.getString(R.string.otp_choose_media_title))
        screen.click("SMS 06 12 ** ** 78")
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        return main to screen
    }

    @Test
    fun theNewContactEmailIsSavedWithTheCodeSentToTheLine() {
        val (_, screen) = codeStep()
        screen.type(stub.actCodeSent("0612345678", "emailContact"))
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText(app.getString(R.string.emailUpdatedMessage, "ada@example.org"))
        assertTrue(URL(stub.baseUrl() + "perso/0612345678").readText().contains("\"emailContact\":\"ada@example.org\""))
    }

    /** The contact address kept is shown; a new one is shown in the service's normalised form, and the one accepted is saved with the code sent to the line. */
    @Test
    fun theNewContactAddressIsSavedInTheNormalisedFormAccepted() {
        keep("adresseContact", """{"numeroEtVoie":"1 RUE DE LA PAIX","codePostal":"75002","ville":"PARIS","pays":"FRANCE"}""")
        val (_, screen) = personalData()
        screen.scrollTo("1 RUE DE LA PAIX\n75002 PARIS\nFRANCE")
        screen.click(app.getString(R.string.info_perso_label_adresse_contact))
        screen.type("12 rue de l'Église", 0)
        screen.type("Paris", 5)
        screen.click(app.getString(R.string.sm))
        screen.waitForText("12 RUE DE L EGLISE\n75002 PARIS\nFRANCE")
        screen.click(app.getString(R.string.normalizedAddressConfirm))
        screen.click("SMS 06 12 ** ** 78")
        screen.waitForText(app.getString(R.string.otp_enter_code_title))
        screen.type(stub.actCodeSent("0612345678", "adresseContact"))
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText(app.getString(R.string.addressUpdatedMessage, "12 RUE DE L EGLISE\n75002 PARIS\nFRANCE"))
    }

    /** A mobile line's new billing address, from its row: the service's normalised form is shown, then saved with the code sent to the line. */
    @Test
    fun theNewBillingAddressIsSavedInTheNormalisedFormShown() {
        keep("adresseFacturation", """{"numeroEtVoie":"RUE DE LA PAIX","codePostal":"75002","ville":"PARIS","pays":"FRANCE"}""")
        val (main, screen) = personalData()
        screen.scrollTo(app.getString(R.string.info_perso_label_adresse_facturation))
        screen.click(app.getString(R.string.info_perso_label_adresse_facturation))
        lateinit var edit: View
        screen.waitUntil("no edit screen") { main.supportFragmentManager.fragments.filterIsInstance<PersoEditFragment>().singleOrNull()?.view?.also { edit = it } != null }
        edit.findViewById<EditText>(ViewIds.EDIT_NOM).setText("Martin")
        edit.findViewById<EditText>(ViewIds.EDIT_NUMERO).setText("12")
        edit.findViewById<EditText>(ViewIds.EDIT_VOIES).setText("12 rue de l'Église")
        edit.findViewById<View>(ViewIds.BTN_SUBMIT).performClick()
        screen.waitUntil("no normalised address") { edit.findViewById<TextView>(ViewIds.FOOTER).text.toString() == "12 RUE DE L EGLISE\n75002 PARIS" }
        edit.findViewById<View>(ViewIds.BTN_NEXT_STEP).performClick()
        screen.waitUntil("no code sent") { stub.actCodeSent("0612345678", "adresseFacturation") != null }
        edit.findViewById<EditText>(ViewIds.INPUT_CODE).setText(stub.actCodeSent("0612345678", "adresseFacturation"))
        edit.findViewById<View>(ViewIds.SECTION_2).performClick()
        screen.waitUntil("the new address not kept") { URL(stub.baseUrl() + "perso/0612345678").readText().contains("\"street\":\"12 RUE DE L EGLISE\"") }
    }

    @Test
    fun aWrongCodeIsRefusedWithTheServicesMessage() {
        val (_, screen) = codeStep()
        screen.type(if (stub.actCodeSent("0612345678", "emailContact") == "000000") "111111" else "000000")
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText("Wrong one-time code")
        assertFalse(URL(stub.baseUrl() + "perso/0612345678").readText().contains("ada@example.org"))
    }

    /** "Resend code" sends a new code to the medium chosen: the stand-in then takes that one, not the first. */
    @Test
    fun theCodeResentReplacesTheFirst() {
        val (_, screen) = codeStep()
        val first = stub.actCodeSent("0612345678", "emailContact")
        screen.click(app.getString(R.string.resendCode))
        screen.waitUntil("no new code sent") { stub.actCodeSent("0612345678", "emailContact") != first }
        screen.type(stub.actCodeSent("0612345678", "emailContact"))
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText(app.getString(R.string.emailUpdatedMessage, "ada@example.org"))
    }

    /** "Receive the code another way": with the line's contact e-mail kept too, the code step goes back to the media and the code goes to the one chosen. */
    @Test
    fun theCodeGoesToTheOtherMediumChosen() {
        // The contact e-mail kept: a second medium.
        keep("emailContact", """{"email":"old@example.org"}""")
        val (_, screen) = codeStep()
        screen.click(app.getString(R.string.perso_edit_other_medium))
        screen.click("EMAIL old@example.org")
        screen.waitForText(app.getString(R.string.otp_code_sent_to, "old@example.org"))
        // Typed once the media step has left (under the paused frames, a code typed while both steps show is lost).
        screen.waitUntil("the media step still shows") { app.getString(R.string.otp_choose_media_title) !in screen.shownTexts() }
        screen.type(stub.actCodeSent("0612345678", "emailContact"))
        screen.click(app.getString(R.string.continueLabel))
        screen.waitForText(app.getString(R.string.emailUpdatedMessage, "ada@example.org"))
    }

    /** Play services' answer that an SMS from the sender came: the consent prompt's intent, to the receivers registered. */
    private fun smsRetrieved() {
        shadowOf(app).grantPermissions("com.google.android.gms.auth.api.phone.permission.SEND")
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            .putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, Intent("consent.prompt")))
    }

    /** The SMS user consent, switched on remotely: the code between the remote markers of the message the user grants is filled in and sent. */
    @Test
    fun theCodeInTheSmsGrantedIsFilledInAndSent() {
        val remote = FirebaseRemoteConfig.getInstance()
        remote.setDefaultsAsync(mapOf(ConfigurationDataController.OTP_FEATURE_KEY to true, ConfigurationDataController.OTP_FROM_KEY to "36000",
            ConfigurationDataController.OTP_START_KEY to "your code: ", ConfigurationDataController.OTP_END_KEY to "."))
        try {
            val (main, screen) = codeStep()
            smsRetrieved()
            screen.idle()
            val prompt = shadowOf(main).nextStartedActivityForResult.intent
            shadowOf(main).receiveResult(prompt, Activity.RESULT_OK, Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE,
                "For 0612345678, your code: " + stub.actCodeSent("0612345678", "emailContact") + ". It expires in 10 minutes."))
            screen.waitForText(app.getString(R.string.emailUpdatedMessage, "ada@example.org"))
        } finally {
            remote.setDefaultsAsync(emptyMap())
        }
    }

    /** The personal-data edit's SMS consent: an SMS whose marked text is no code is reported as such, not typed in as the code. */
    @Test
    fun thePersonalDataEditTypesNoTextThatIsNoCode() {
        val remote = FirebaseRemoteConfig.getInstance()
        remote.setDefaultsAsync(mapOf(ConfigurationDataController.OTP_FEATURE_KEY to true,
            ConfigurationDataController.OTP_START_KEY to "your code: ", ConfigurationDataController.OTP_END_KEY to "."))
        try {
            val session = signInLine(app, "0612345678")
            val main = startMain()
            // The request of JalveRenViewModel's billing e-mail row (notified by e-mail).
            main.open("/perso/edition/email_factu", Bundle().apply {
                putSerializable("info_perso_user_params", session)
                putSerializable("info_perso_edit_params", ContactRequest.Builder().withPayload("").withCategory(ContactRequest.RequestCategory.EMAIL_FACTU)
                    .withLabel("/perso/edition/email_factu").withNotifyByEmail(true).withNotifySms(false).build())
            })
            val edit = main.supportFragmentManager.fragments.filterIsInstance<PersoEditFragment>().single()
            smsRetrieved()
            val screen = ComposeScreen { main.window.decorView }
            screen.idle()
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "For 0612345678, your code: see the app."))
            screen.waitUntil("no wrong-code message") { main.window.decorView.withText(app.getString(ResourceIds.data_perso_edit_wrong_code)) != null }
            screen.idle(500)
            assertEquals("", edit.requireView().findViewById<EditText>(ViewIds.INPUT_CODE).text.toString())
            // The report is an action snackbar: its text wraps to 4 lines.
            val report = main.window.decorView.withText(app.getString(ResourceIds.data_perso_edit_wrong_code))!!
            assertEquals(4, report.maxLines)
        } finally {
            remote.setDefaultsAsync(emptyMap())
        }
    }

    /** With the remote switch off, the code step asks no consent to read the SMS, as the personal-data edit. */
    @Test
    fun theSmsConsentFollowsTheRemoteSwitch() {
        val (main, screen) = codeStep()
        smsRetrieved()
        screen.idle()
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }
}
