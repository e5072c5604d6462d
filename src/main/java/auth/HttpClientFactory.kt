/*
 * Builds the OkHttpClient instances the web services use, chosen by an auth type and a timeout
 * mode. Every client shares one base: DebugLoggingInterceptor, then AuthInterceptor, no redirect
 * following, a 2 s connect timeout, and a 10 s (BASIC) or 20 s (LONG) read timeout, and CAS
 * clients append casInterceptor last. The two-argument getOkHttpClient returns one of six lazily
 * built cached clients. The params overload and getOneTimeOkHttpClient build a new client on every
 * call, which can also carry BasicAuthInterceptor. reset drops the cached CAS clients so they are
 * rebuilt on next use.
 */
package auth

import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.BaseWebService
import interceptor.AuthInterceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class HttpClientFactory(private val mApp: SelfcareApplication) : HttpProvider {

    /**
     * Built once and shared by casClient, longCasClient and the one-off CAS clients, so all use one
     * token collector. Kept across reset(), so rebuilt CAS clients reuse it.
     */
    private val casInterceptor: CasTokenInterceptor by lazy { createCasInterceptor() }
    /**
     * Evaluated once on first use. While it is null, the two preprod getters add no token
     * interceptor, so their clients carry only the base chain.
     */
    private val preprodInterceptor: CasTokenInterceptor? by lazy { createPreprodInterceptor() }
    /**
     * Each slot is filled by its getter on first request and returned unchanged afterwards.
     * reset() clears only the four CAS slots, so basicClient and longClient last as long as the
     * factory.
     */
    private var basicClient: OkHttpClient? = null
    private var longClient: OkHttpClient? = null
    private var casClient : OkHttpClient? = null
    private var longCasClient : OkHttpClient? = null
    private var casPreprodClient : OkHttpClient? = null
    private var longCasPreprodClient : OkHttpClient? = null

    /**
     * Runs once, through the lazy casInterceptor. The billing-details object serves as the
     * TagCache whose flow supplies tokens, and HEADER mode sends them in the
     * casauthenticationtoken header.
     */
    private fun createCasInterceptor(): CasTokenInterceptor {
        return CasTokenInterceptor(mApp.appComponent.getBillingDetails(), HeaderMode.HEADER,mApp.appComponent.getStatManager())
    }

    private fun createPreprodInterceptor(): CasTokenInterceptor? {
        // The preprod listener is fetched but no interceptor is built for it
        mApp.appComponent.wifiRepository2
        return null
    }

    private fun getCasClient() : OkHttpClient {
        if (casClient == null) {
            // Application interceptors run in the order added, so DebugLoggingInterceptor and
            // AuthInterceptor see each request before the CAS token is attached. Redirects are
            // returned to the caller, not followed.
            val newClient =
                OkHttpClient.Builder()
                    .addInterceptor(DebugLoggingInterceptor(mApp))
                    .addInterceptor(AuthInterceptor(mApp, "REDMonCompte"))
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .addInterceptor(casInterceptor)
                    .build()
            casClient = newClient
        }
        return casClient!!
    }

    /**
     * Same chain as getCasClient except the 20 s read timeout. It shares casInterceptor, so a
     * token received once serves both clients.
     */
    private fun getLongCasClient() : OkHttpClient {
        if (longCasClient == null) {
            val newClient =
                OkHttpClient.Builder()
                    .addInterceptor(DebugLoggingInterceptor(mApp))
                    .addInterceptor(AuthInterceptor(mApp, "REDMonCompte"))
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .addInterceptor(casInterceptor)
                    .build()
            longCasClient = newClient
        }
        return longCasClient!!
    }

    /**
     * The builder is kept in a variable so the optional token interceptor can be added before
     * build(), still after the base interceptors.
     */
    private fun getCasPreprodClient() : OkHttpClient {
        if (casPreprodClient == null) {
            val newClientBuilder =
                OkHttpClient.Builder()
                    .addInterceptor(DebugLoggingInterceptor(mApp))
                    .addInterceptor(AuthInterceptor(mApp, "REDMonCompte"))
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
            preprodInterceptor?.let {
                newClientBuilder.addInterceptor(it)
            }
            casPreprodClient = newClientBuilder.build()
        }
        return casPreprodClient!!
    }

    /**
     * LONG variant of getCasPreprodClient, differing only in the 20 s read timeout.
     */
    private fun getLongCasPreprodClient(): OkHttpClient {
        if (longCasPreprodClient == null) {
            val newClientBuilder =
                OkHttpClient.Builder()
                    .addInterceptor(DebugLoggingInterceptor(mApp))
                    .addInterceptor(AuthInterceptor(mApp, "REDMonCompte"))
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
            preprodInterceptor?.let {
                newClientBuilder.addInterceptor(it)
            }
            longCasPreprodClient = newClientBuilder.build()
        }
        return longCasPreprodClient!!
    }

    /**
     * Serves both BASIC_AUTH and NO_AUTH in BASIC mode. No BasicAuthInterceptor is added here, so
     * credentials are attached only through the params overload.
     */
    private fun getBasicClient() : OkHttpClient {
        if (basicClient == null) {
            val newClient =
                OkHttpClient.Builder()
                    .addInterceptor(DebugLoggingInterceptor(mApp))
                    .addInterceptor(AuthInterceptor(mApp, "REDMonCompte"))
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(10000, TimeUnit.MILLISECONDS)
                    .build()
            basicClient = newClient
        }
        return basicClient!!
    }

    /**
     * LONG counterpart of getBasicClient, also shared by BASIC_AUTH and NO_AUTH.
     */
    private fun getLongClient() : OkHttpClient {
        if (longClient == null) {
            val newClient =
                OkHttpClient.Builder()
                    .addInterceptor(DebugLoggingInterceptor(mApp))
                    .addInterceptor(AuthInterceptor(mApp, "REDMonCompte"))
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(2000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .build()
            longClient = newClient
        }
        return longClient!!
    }

    /**
     * Not cached: each call returns a new builder with its own interceptors. For CAS it adds the
     * shared casInterceptor, so no new token collector is started.
     */
    private fun buildClientBuilder(theAuth: BaseWebService.AuthType, theTimeout: BaseWebService.ClientMode, vararg params: String): OkHttpClient.Builder {
        val clientBuilder = OkHttpClient.Builder()
            .addInterceptor(DebugLoggingInterceptor(mApp))
            .addInterceptor(AuthInterceptor(mApp, "REDMonCompte"))
            .followRedirects(false)
            .followSslRedirects(false)
            .apply {
                // Mirrors the cached clients: BASIC gives 2 s connect and 10 s read, LONG gives 2
                // s connect and 20 s read.
                if (theTimeout == BaseWebService.ClientMode.BASIC) {
                    connectTimeout(2000, TimeUnit.MILLISECONDS).readTimeout(10000, TimeUnit.MILLISECONDS)
                } else if (theTimeout == BaseWebService.ClientMode.LONG) {
                    connectTimeout(2000, TimeUnit.MILLISECONDS).readTimeout(20000, TimeUnit.MILLISECONDS)
                }
            }

        // CAS_TOKEN_PREPROD_AUTH and NO_AUTH match neither branch and get only the base chain.
        // BASIC_AUTH reads params as login then password and ignores extras, so ("u", "p", "x")
        // uses u and p. With fewer than two params, no credentials are added.
        if (theAuth == BaseWebService.AuthType.CAS_TOKEN_AUTH) {
            clientBuilder.addInterceptor(casInterceptor)
        } else if (theAuth == BaseWebService.AuthType.BASIC_AUTH) {
            if (params.size >= 2) {
                val login = params[0]
                val pwd = params[1]
                clientBuilder.addInterceptor(BasicAuthInterceptor(login, pwd))
            }
        }

        return clientBuilder
    }

    override fun getOkHttpClient(theAuth: BaseWebService.AuthType, theTimeout: BaseWebService.ClientMode): OkHttpClient {
        // The outer when picks the timeout mode and the inner one the auth type, giving six cached
        // clients in all.
        return when (theTimeout) {
            BaseWebService.ClientMode.BASIC -> {
                when (theAuth) {
                    BaseWebService.AuthType.CAS_TOKEN_AUTH -> getCasClient()
                    BaseWebService.AuthType.CAS_TOKEN_PREPROD_AUTH -> getCasPreprodClient()
                    BaseWebService.AuthType.BASIC_AUTH, BaseWebService.AuthType.NO_AUTH -> getBasicClient()
                }
            }
            BaseWebService.ClientMode.LONG -> {
                when (theAuth) {
                    BaseWebService.AuthType.CAS_TOKEN_AUTH -> getLongCasClient()
                    BaseWebService.AuthType.CAS_TOKEN_PREPROD_AUTH -> getLongCasPreprodClient()
                    BaseWebService.AuthType.BASIC_AUTH, BaseWebService.AuthType.NO_AUTH -> getLongClient()
                }
            }
        }
    }

    /**
     * Each call builds a new client from a new Builder, so each result gets its own OkHttp
     * connection pool and dispatcher.
     */
    override fun getOkHttpClient(theAuth: BaseWebService.AuthType, theTimeout: BaseWebService.ClientMode, vararg params: String): OkHttpClient {
        return buildClientBuilder(theAuth, theTimeout, *params).build()
    }

    /**
     * The next getOkHttpClient call rebuilds these around the same casInterceptor instance, so its
     * cached token carries over.
     */
    override fun reset() {
        casClient = null
        longCasClient = null
        casPreprodClient = null
        longCasPreprodClient = null
    }

    /**
     * Always uses BASIC timeouts (2 s connect, 10 s read) and goes through the params overload, so
     * every call returns a new, uncached client.
     */
    override fun getOneTimeOkHttpClient(theAuth: BaseWebService.AuthType, vararg params: String): OkHttpClient {
        return getOkHttpClient(theAuth, BaseWebService.ClientMode.BASIC, *params)
    }

    companion object {
        private val LOGGER: org.slf4j.Logger =
            org.slf4j.LoggerFactory.getLogger(HttpClientFactory::class.java)
    }
}
