package authenticator

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.welvelia.android.redmoncompte.R
import com.welvelia.android.selfcare.enabler.authenticator.MonCompteAuthenticatorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser
import signin.SignInStubFixture

/**
 * The device's "add account" for the app's type, as Android's account service runs it: the
 * authenticator the manifest registers answers with the app's add-account login; the stand-in's
 * credentials typed there sign in through the app's sign-in, the account is kept among the device's
 * accounts with its password, and the request gets the account and its token. Its forgotten-password
 * link opens the SDK's forgotten-password screen, which offers the account's contact medium and has
 * a new password sent there.
 */
@RunWith(RobolectricTestRunner::class)
class AddAccountTest : SignInStubFixture() {

    @Before
    fun pointAtTheStandIn() = pointSignInAtTheStandIn()

    private val app = RuntimeEnvironment.getApplication()
    private val answers = mutableListOf<Bundle>()

    /** The account type the registered authenticator declares. */
    private lateinit var type: String

    /** The add-account screen as the account service opens it: the registered authenticator's answer to its request. */
    private fun openAddAccount(): MonCompteAuthenticatorActivity {
        // What the account service finds: the registered authenticator and the type it declares.
        val service = app.packageManager.queryIntentServices(
            Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setPackage(app.packageName), PackageManager.GET_META_DATA
        ).single().serviceInfo
        val xml = service.loadXmlMetaData(app.packageManager, AccountManager.AUTHENTICATOR_META_DATA_NAME)
        while (xml.next() != XmlPullParser.START_TAG) Unit
        type = app.getString(xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0))

        // The account service (which holds ACCOUNT_MANAGER) binds it and asks to add an account.
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        @Suppress("UNCHECKED_CAST")
        val bound = Robolectric.buildService(Class.forName(service.name) as Class<Service>).create().get()
            .onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT))
        val response = object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(value: Bundle) { answers += value }
            override fun onRequestContinued() = Unit
            override fun onError(errorCode: Int, errorMessage: String?) { answers += Bundle().apply { putInt(AccountManager.KEY_ERROR_CODE, errorCode) } }
        }
        IAccountAuthenticator.Stub.asInterface(bound).addAccount(response, type, null, null, Bundle())
        val login = answers.removeAt(0).getParcelable<Intent>(AccountManager.KEY_INTENT)!!

        // Its answer opens the app's login.
        return Robolectric.buildActivity(MonCompteAuthenticatorActivity::class.java, login).setup().get()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun addingAnAccountSignsInAndKeepsIt() {
        val activity = openAddAccount()
        activity.findViewById<EditText>(R.id.account_login_input).setText("0612345678")
        activity.findViewById<EditText>(R.id.account_password_input).setText("s3cret")
        activity.findViewById<android.view.View>(R.id.account_submit_button).performClick()
        idleUntil { activity.isFinishing }

        val result = answers.single()
        assertEquals("0612345678", result.getString(AccountManager.KEY_ACCOUNT_NAME))
        assertEquals(type, result.getString(AccountManager.KEY_ACCOUNT_TYPE))
        assertEquals("0612345678", stub.loginOfToken(result.getString(AccountManager.KEY_AUTHTOKEN)!!))
        val accounts = AccountManager.get(app)
        assertTrue(Account("0612345678", type) in accounts.getAccountsByType(type))
        assertEquals("s3cret", accounts.getPassword(Account("0612345678", type)))
    }

    @Test
    fun theForgottenPasswordLinkOffersTheAccountsContactMedium() {
        stub.setContactMedium("0612345678", "SMS", "06 12 ** ** 78")
        val activity = openAddAccount()
        activity.findViewById<EditText>(R.id.account_login_input).setText("0612345678")
        // The login screen's forgotten-password link, touched.
        val links = activity.findViewById<TextView>(R.id.account_links_text)
        val text = links.text as Spanned
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == app.getString(R.string.forgotPassword) }
        link.onClick(links)
        shadowOf(Looper.getMainLooper()).idle()

        // The forgotten-password screen names the account's kind (its label) in its description.
        val description = activity.findViewById<TextView>(R.id.account_description_text).text.toString()
        assertTrue(description, description.contains(app.getString(accounttypes.AccountTypes.primary.labelResId)))
        // For the login typed there, the medium the new password can go to is offered, at its address.
        activity.findViewById<EditText>(R.id.account_forgot_login_input).setText("0612345678")
        activity.findViewById<android.view.View>(R.id.account_next_button).performClick()
        val medias = activity.findViewById<RadioGroup>(R.id.account_media_radio_group)
        idleUntil { medias.childCount > 0 }
        assertEquals(listOf(app.getString(R.string.media_choice_type_1, "06 12 ** ** 78")), (0 until medias.childCount).map { (medias.getChildAt(it) as RadioButton).text.toString() })

        // That medium chosen: a new password is sent there (the confirmation names the address), and it is the account's password now.
        medias.check(medias.getChildAt(0).id)
        activity.findViewById<android.view.View>(R.id.account_next_button).performClick()
        val message = activity.findViewById<TextView>(R.id.account_message_text)
        idleUntil { message.text.isNotEmpty() }
        assertEquals(app.getString(R.string.reset_success_media_type_1, "06 12 ** ** 78"), message.text.toString())
        assertTrue(stub.hasPassword("0612345678", stub.lastCodeSentTo("0612345678")!!))
    }
}
