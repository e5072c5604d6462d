/*
 * Checks that the application's client factory gives every CAS-token client the same
 * CasTokenInterceptor instance, whether the client comes from the cached clients or is one-off.
 */
package auth

import app.resources.SelfcareApplication
import com.welvelia.android.redmoncompte.FreshStores
import com.welvelia.android.redmoncompte.SettledUi
import com.welvelia.android.selfcare.webservice.BaseWebService.AuthType
import com.welvelia.android.selfcare.webservice.BaseWebService.ClientMode
import okhttp3.OkHttpClient
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's HTTP clients, as the web services get them. */
@RunWith(RobolectricTestRunner::class)
class HttpClientFactoryTest {

    @get:Rule val ui = SettledUi()

    @get:Rule val stores = FreshStores()

    @Test
    fun oneOffCasClientsShareTheCachedClientsTokenCollectorInsteadOfStartingTheirOwn() {
        val factory = (RuntimeEnvironment.getApplication() as SelfcareApplication).clientFactory
        // single() fails unless a client carries exactly one CasTokenInterceptor.
        fun tokens(client: OkHttpClient) = client.interceptors.filterIsInstance<CasTokenInterceptor>().single()
        val shared = tokens(factory.getOkHttpClient(AuthType.CAS_TOKEN_AUTH, ClientMode.BASIC))
        // Identity, not equality, is asserted, so a one-off client holding its own collector
        // fails.
        assertSame(shared, tokens(factory.getOneTimeOkHttpClient(AuthType.CAS_TOKEN_AUTH)))
        // A cached client in another mode, built with an extra argument, must hold the same
        // instance too.
        assertSame(shared, tokens(factory.getOkHttpClient(AuthType.CAS_TOKEN_AUTH, ClientMode.LONG, "x")))
    }
}
