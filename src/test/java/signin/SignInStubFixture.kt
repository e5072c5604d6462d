package signin

import analytics.AnalyticsEvent
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import authentication.TokenConfig
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import app.endpoints2.UrlResolver
import config.CasAuthConfig
import operator.OperatorStubServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import poll.repository.EventTracker
import setup.ServicesSetup
import org.junit.Rule
import android.os.Looper
import com.dalrera.android.services.authent.model.TokenResult
import com.welvelia.android.redmoncompte.MonCompteMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sdk.BaseWebService
import com.welvelia.android.redmoncompte.SettledUi

/**
 * What the sign-in tests share: the sign-in stand-in, started with one stored account around each
 * test, and the app's authentication config and callback (which keeps the web-service results it
 * is told of in [reported], their reports' types in [reportedTypes]).
 */
abstract class SignInStubFixture {

    @get:Rule val ui = SettledUi()

    protected lateinit var stub: SignInStubServer
    protected val reported = mutableListOf<DataResult<*, *>>()
    /** The types (the services' names) of the reports of those results. */
    protected val reportedTypes = mutableListOf<String>()
    private val local = ServicesSetup.current

    @Before
    fun startStub() {
        stub = SignInStubServer(0)
        stub.start()
        stub.addAccount("0612345678", "s3cret", "Ada", "Lovelace")
    }

    @After
    fun stopStub() {
        stub.stop()
        ServicesSetup.current = local
        operator?.let { System.clearProperty(UrlResolver.LOCAL_BASE_URL); it.stop() }
    }

    /**
     * The main screen started, the stored account signed in through the stand-ins, and its line's page
     * opened once the sign-in's account load ends (the main thread's tasks run one at a time: a
     * screen's endless progress animation never lets the looper idle).
     */
    protected fun startOnTheSignedInLinePage(): MonCompteMain {
        pointSignInAtTheStandIn()
        pointOperatorAtTheStandIn()
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MonCompteMain::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val token = runBlocking {
            (BaseWebService.instance.authenticationService.loginWithCredentials("0612345678", "s3cret", true, true) as DataResult.Success).result as TokenResult.Token
        }
        main.loginWithToken("0612345678", "RED", token.token)
        val end = System.currentTimeMillis() + 10_000
        while (main.fragmentRouter?.currentRoute?.startsWith("/dashboard/pager/login/0612345678") != true) {
            assertTrue("the account was not loaded", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(5)
        }
        return main
    }

    /** The operator's web services, which check the CAS tokens with this stand-in and keep the rescue media in its record (see [pointOperatorAtTheStandIn]). */
    protected var operator: OperatorStubServer? = null

    /** Starts the operator stand-in with the stored account's line and points the app's web services at it until the test ends. */
    protected fun pointOperatorAtTheStandIn() {
        operator = OperatorStubServer(0).apply {
            start()
            addLine("0612345678", "Forfait 20 Go", 20_000)
            confirmTokensWith(stub::loginOfToken)
            keepRescueIn(stub.rescueRecord())
            System.setProperty(UrlResolver.LOCAL_BASE_URL, baseUrl())
        }
    }

    /** Points the sign-in SDK's endpoints (the app's services setup) at the stand-in until the test ends. */
    protected fun pointSignInAtTheStandIn() {
        val url = stub.baseUrl()
        ServicesSetup.current = local.copy(token = url, casEndPoint = url, casVipEndPoint = url, casMailEndPoint = url)
    }

    protected fun authConfig() = AuthenticationConfig(
        context = RuntimeEnvironment.getApplication(),
        casConfig = CasAuthConfig("selfcare", 0, "4", "app-id", "app-secret"),
        tokenConfig = TokenConfig("selfcare")
    )

    protected fun authCallback(): AuthenticationCallback = object : AuthenticationCallback {
        override val okHttpClient: OkHttpClient? = null
        override val analyticsCall = object : EventTracker {
            override fun onEvent(event: Event) = Unit
            override fun onReportResult(report: AnalyticsEvent, dataResult: DataResult<*, *>) {
                reported += dataResult
                reportedTypes += report.type
            }
        }
        override suspend fun resolve(key: String): Any? = null
    }
}
