/*
 * Implements the authentication service by sending credential logins and OTP login steps to a CAS
 * web-service provider and login-existence checks to an ASC provider, both built lazily from the
 * same config, callback and setup service. Verification results are cached per login in a
 * thread-safe list, which is emptied on request or by a lifecycle callback registered at
 * construction. When a credential login fails with bad credentials and cached fallback is allowed,
 * the login is verified through the service held by BaseWebService.instance to report either
 * BAD_PASSWORD or BAD_LOGIN. CAS version "4" selects the V4 token and OTP calls. Other versions
 * use the plain token call and fail both OTP steps with "wrong_cas_version".
 */
package authentication

import android.app.Activity
import android.app.Application
import android.os.Build
import android.util.Base64
import authentication.AuthenticationCallback
import authentication.AuthenticationConfig
import otp.wsmodel.RescueMediaRepository
import api.AuthenticationService
import com.dalrera.android.services.authent.model.OTPMedia
import com.dalrera.android.services.authent.ws.asc.AscErrorType
import com.dalrera.android.services.authent.ws.asc.AscWsProvider
import com.dalrera.android.services.authent.ws.cas.CasWsProvider
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import device.DeviceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import auth.messages.AppLabelProvider
import app.lifecycle.ActivityLifecycleAdapter
import authmodel.AuthError
import authmodel.AuthErrorType
import authmodel.AuthOtpError
import model.AuthUser
import model.LoginResult
import model.WsAuthError
import org.slf4j.LoggerFactory
import sdk.BaseWebService
import sdk.ContextProvider
import setup.ServicesSetupDataService
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

/**
 * Authentication Manager
 *
 * Centralized class for SDK users connection and token information
 *
 * @property ascWsProvider ASC Webservice provider to manage AUTHENT data transaction
 * @property casWsProvider CAS Webservice provider to manage token creation
 */
internal class AuthenticationManager(
    internal val config: AuthenticationConfig,
    private val callback: AuthenticationCallback,
    private val servicesSetupDataService: ServicesSetupDataService,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : AuthenticationService {

    companion object {
        /**
         * Logger for this class
         */
        private val LOG = LoggerFactory.getLogger(AuthenticationManager::class.java)
    }

    /**
     * ASC Webservice provider to manage AUTHENT data transaction
     */
    private val ascWsProvider: AscWsProvider by lazy {
        AscWsProvider(
            config, callback, servicesSetupDataService
        )
    }

    /**
     * CAS Webservice provider to manage token creation
     */
    private val casWsProvider: CasWsProvider by lazy {
        CasWsProvider(
            config, callback, servicesSetupDataService
        )
    }

    /**
     * The rescue-media services, on the same set-up
     */
    internal val rescueRepository: RescueMediaRepository by lazy {
        // Gets the same dispatcher as this manager, so both run their web calls on one coroutine
        // context.
        RescueMediaRepository(config, callback, servicesSetupDataService, dispatcherIO)
    }

    /**
     * Cached values of login information
     */
    private val cachedLogins = CopyOnWriteArrayList<Pair<String, LoginResult>>()

    /**
     * Clears the cached logins when the first activity is started
     */
    private val activityLifecycleCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            // The cache is cleared only when startedActivityCount is exactly 1; any other count
            // leaves cached verification results in place.
            if (startedActivityCount == 1) {
                // Ok clear the cache when activity start from standby.
                cachedLogins.clear()
            }
        }
    }

    /**
     * Registration happens only if the application context is an Application; otherwise only
     * clearCachedLogins empties the cache.
     */
    init {
        (config.context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    private fun buildUserAgent(): String? {
        // A user agent is built only for CAS versions "4", "3.1" and "3.2"; any other version
        // yields null, and that null is passed on to the CAS calls.
        if (config.casConfig.casVersion == "4" || config.casConfig.casVersion == "3.1" || config.casConfig.casVersion == "3.2") {
            // Generate the Base64 encoded mobile user agent
            val userAgent = config.context.getString(ContextProvider.userAgentFormat)
            // for user agent info without special character
            val strUserAgent = String.format(
                Locale.US, userAgent, Build.MANUFACTURER, Build.MODEL, DeviceInfo.getDeviceDetails(config.context)
            )
            // Locale.US keeps number formatting in the string independent of the device language;
            // NO_WRAP keeps the Base64 output on a single line with no trailing newline.
            val data = strUserAgent.toByteArray(Charsets.UTF_8)
            return Base64.encodeToString(data, Base64.NO_WRAP)
        }

        return null
    }

    override suspend fun clearCachedLogins() {
        // NonCancellable lets the clear finish even if the calling coroutine is cancelled while
        // switching to the dispatcher.
        return withContext(dispatcherIO + NonCancellable) {
            cachedLogins.clear()
        }
    }

    override suspend fun loginWithCredentials(
        login: String, password: String, cachedFallback: Boolean, keepLoggedIn: Boolean
    ) = withContext(dispatcherIO) {
        // An empty login fails at once with BAD_LOGIN, before any web call and regardless of
        // cachedFallback.
        if (login.isEmpty()) {
            @Suppress("UNCHECKED_CAST") return@withContext (DataResult.Failure(
                DataError.AppError(
                    error = AuthError(
                        errorType = AuthErrorType.BAD_LOGIN
                    )
                )
            ) as DataResult<*, DataError<*>>)
        }
        // With an empty password and cachedFallback set, no token is requested; loginAndMapError
        // only checks whether the login exists, producing BAD_PASSWORD or BAD_LOGIN.
        if (password.isEmpty()) {
            if (!cachedFallback) {
                @Suppress("UNCHECKED_CAST") return@withContext (DataResult.Failure(
                    DataError.AppError(
                        error = AuthError(
                            errorType = AuthErrorType.BAD_CREDENTIALS_EXCEPTION
                        )
                    )
                ) as DataResult<*, DataError<*>>)
            } else {
                return@withContext (loginAndMapError(
                    login = login, error = AuthError(
                        errorType = AuthErrorType.BAD_CREDENTIALS_EXCEPTION
                    )
                ))
            }
        }

        // keepLoggedIn reaches the server only on the V4 path; the older token call ignores it.
        val result = if (config.casConfig.casVersion == "4") {
            casWsProvider.createTokenV4(login, password, keepLoggedIn, buildUserAgent())
        } else {
            casWsProvider.createToken(login, password, buildUserAgent())
        }

        // Check cache fallback
        @Suppress("UNCHECKED_CAST")
        val error = (result as? DataResult.Failure<DataError<*>>)?.let {
            // A successful result casts to null here, so it skips the fallback and is returned
            // unchanged.
            it.error?.getErrorFromDataError() as AuthError?
        }

        // Only BAD_CREDENTIALS_EXCEPTION is refined; other error types reach the caller as the
        // provider returned them.
        if (cachedFallback && error != null && error.errorType == AuthErrorType.BAD_CREDENTIALS_EXCEPTION) {
            return@withContext loginAndMapError(login, error)
        }

        @Suppress("UNCHECKED_CAST")
        return@withContext result as DataResult<*, DataError<*>>
    }

    override suspend fun verifyAndCacheLogin(login: String) = withContext(dispatcherIO) {
        // Both Authenticated and Rejected results are cached, so a login found here, known or
        // unknown, is answered without a web call.
        var cacheItem = cachedLogins.find { it.first == login }
        var result = cacheItem?.second
        if (result != null) {
            return@withContext (DataResult.Success(result))
        }

        val wsResult = ascWsProvider.verifyLogin(login, AppLabelProvider.getAppVersionLabel(config.context, config.casConfig))
        result = when (wsResult) {
            is DataResult.Success -> {
                LoginResult.Authenticated(wsResult.result as AuthUser)
            }
            is DataResult.Failure -> when (val error = wsResult.error) {
                is DataError.NetworkError -> return@withContext DataResult.Failure(error)
                is DataError.HttpError -> return@withContext DataResult.Failure(error)
                is DataError.AppError -> return@withContext DataResult.Failure(error)
                is DataError.WsError -> {
                    // Only ASC BAD_LOGIN becomes a cached Rejected; network, HTTP, app and other
                    // web-service errors are returned uncached, so the next call asks the server
                    // again.
                    if ((error.wsError as WsAuthError).errorCode == AscErrorType.BAD_LOGIN) {
                        LoginResult.Rejected
                    } else {
                        return@withContext DataResult.Failure(error)
                    }
                }
                else -> return@withContext DataResult.Failure(
                    DataError.AppError(
                        WsAuthError(
                            errorCode = AscErrorType.OTHER, errorMessage = "unknown_error"
                        )
                    )
                )
            }
        }

        // If two calls miss the cache for the same login at the same time, each appends a pair;
        // find then returns the first one added.
        cacheItem = Pair(login, result)
        cachedLogins.add(cacheItem)
        return@withContext (DataResult.Success(result))
    }

    override fun getUserAgent(): String? {
        return buildUserAgent()
    }

    override suspend fun generateOtpToLogin(
        login: String, password: String, media: OTPMedia
    ): DataResult<out Any?, DataError<*>> {
        // OTP generation is supported only with CAS version "4"; others get an AuthOtpError with
        // code "wrong_cas_version" and no web call.
        return if (config.casConfig.casVersion == "4") {
            casWsProvider.generateOtpToLogin(login, password, media, buildUserAgent())
        } else {
            DataResult.Failure(
                DataError.AppError(
                    error = AuthOtpError.DataErrorWithCode("wrong_cas_version", null)
                )
            )
        }
    }

    override suspend fun validateOtpToLogin(
        login: String, password: String, otp: String
    ): DataResult<out Any?, DataError<*>> {
        // Same version gate as generateOtpToLogin, with the same "wrong_cas_version" failure for
        // non-V4 setups.
        return if (config.casConfig.casVersion == "4") {
            casWsProvider.validateOtpToLoginV4(login, password, otp, buildUserAgent())
        } else {
            DataResult.Failure(
                DataError.AppError(
                    error = AuthOtpError.DataErrorWithCode("wrong_cas_version", null)
                )
            )
        }
    }

    /**
     * Example: a password failure for a login cached as Authenticated becomes BAD_PASSWORD. If the
     * login is cached as Rejected, the result is BAD_LOGIN. If verification itself fails, for
     * example on a network error, the original error is returned.
     */
    private suspend fun loginAndMapError(login: String, error: AuthError) =
        when (val fallbackVerificationResult =
            BaseWebService.instance.authenticationService.verifyAndCacheLogin(login)) {
            is DataResult.Success -> {
                if (fallbackVerificationResult.result is LoginResult.Authenticated) {
                    // The login is known, so the failing credentials come from a wrong password
                    val appError = AuthError(AuthErrorType.BAD_PASSWORD)
                    DataResult.Failure(DataError.AppError(error = appError))
                } else {
                    // Reached for a non-Authenticated result such as Rejected, meaning the server
                    // does not know the login.
                    val appError = AuthError(AuthErrorType.BAD_LOGIN)
                    DataResult.Failure(DataError.AppError(error = appError))
                }
            }
            else -> {
                DataResult.Failure(DataError.AppError(error = error))
            }
        }
}
