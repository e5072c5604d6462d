/*
 * Obtains an attestation token built on a Play Integrity token, stores it in a key-value store and
 * returns the stored copy while it is fresh. Construction launches a coroutine that requests a
 * standard integrity token provider once. The provider handle is shared state: token fetches read
 * it, and invalid-provider errors or clear() set it back to null. getToken uses the stored token
 * unless none exists or it is within five minutes of expiry; otherwise it fetches an integrity
 * token, sends it through the attest repository, parses the expiry from the returned JWT and saves
 * it. Provider and token failures with certain error codes start a background retry loop with
 * exponential backoff.
 */
package app.attest

import android.util.Base64
import app.attest.api.TokenCallback
import app.attest.api.TokenProvider
import com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider as ProviderHandle
import com.google.android.play.core.integrity.StandardIntegrityException as TokenError
import app.attest2.AttestRepository
import app.config5.AppConfig
import app.config5.ServiceRegistry
import app.init.SecurityToken
import app.integrity.PlayIntegrity
import attest.SfrAttest
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.getErrorFromDataError
import kotlin.coroutines.CoroutineContext
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.slf4j.LoggerFactory
import poll.repository.KeyValueStore

/**
 * The dispatcher defaults to IO and is used for every launched coroutine and context switch here;
 * the store defaults to the service registry instance for the app context.
 */
class IntegrityTokenProvider(
    private val settings: AppConfig,
    private val securityToken: SecurityToken,
    private val config: AttestServiceConfig,
    private val callback: TokenCallback,
    private val dispatcher: CoroutineContext = Dispatchers.IO,
    private val keyValueStore: KeyValueStore = ServiceRegistry.getInstance(settings.context)
) : TokenProvider {

    /**
     * Volatile so a provider written by one coroutine is visible to the lock-free null checks made
     * on other threads.
     */
    @Volatile
    private var integrityProvider: ProviderHandle? = null
    /**
     * scheduleRetry starts a new loop only when this job is absent, finished or cancelled.
     */
    private var retryJob: Job? = null
    private var retryCount = 0
    private val mutex = Mutex()

    /**
     * Time the last provider request completed, used to throttle requestProvider; the zero set by
     * clear() lets the next request through.
     */
    private var lastRequestTime = 0L
    private var lastError: TokenError? = null

    init {
        // The provider request starts at construction without blocking the caller; the scope is
        // not stored, so nothing here cancels it.
        CoroutineScope(dispatcher).launch { refreshTokenLoop() }
    }

    /**
     * Built lazily, so the repository is only created on the first wrapToken call.
     */
    private val client: AttestRepository by lazy { createClient() }

    private suspend fun refreshTokenLoop() {
        // Without a cloud project number no provider is ever requested, so later fetches keep
        // reporting no_provider.
        val projectNumber = config.cloudProjectNumber ?: return

        // Quick check before entering mutex block
        if (integrityProvider != null) return

        // Thread-safe execution
        mutex.lock()
        // Double-check state inside the lock
        if (integrityProvider == null) {
            // Reached only when the provider is still null under the lock, so the init coroutine
            // and the retry loop cannot both issue a request.
            requestProvider(projectNumber)
        }
        mutex.unlock()
    }

    private fun createClient(): AttestRepository {
        return AttestRepository(
            dalreraApplicationSettings = settings,
            securityToken = securityToken,
            config = config,
            callback = callback
        )
    }

    private suspend fun requestProvider(projectNumber: Long) {
        val currentTime = System.currentTimeMillis()
        // Throttle: with lastRequestTime 10,000 and now 14,000 the gap of 4,000 is at most 5,000,
        // so the request is skipped and a retry_ignored event is reported.
        if (currentTime - lastRequestTime <= DELAY_FOR_RETRY) {
            callback.getEventReporter().onEvent(
                Event.newBuilder()
                    .typeWs("play_integrity_api_provider")
                    .keyWs(1)
                    .valueError(3, "retry_ignored")
                    .build()
            )
            return
        }

        val result = PlayIntegrity.requestTokenProvider(settings.context, projectNumber) { callback.getEventReporter() }

        // Stamped after the request returns, so the throttle window counts from completion, not
        // from the start.
        lastRequestTime = System.currentTimeMillis()
        lastError = null

        when (result) {
            is DataResult.Success -> {
                integrityProvider = result.result
            }
            is DataResult.Failure -> {
                // Only failures that map to a StandardIntegrityException carry an error code;
                // other failures leave lastError null and schedule no retry.
                lastError = result.error.getErrorFromDataError<TokenError>()
                lastError?.let { onProviderError(it.errorCode) }
            }
        }
    }

    private fun onProviderError(code: Int) {
        // Only these provider error codes trigger a retry; any other code is recorded in lastError
        // and nothing more happens.
        when (code) {
            -12, -18, -8, -100, -3 -> scheduleRetry()
        }
    }

    private fun onTokenError(code: Int) {
        // Only -19 drops the provider; the retry loop then requests a new one because its loop
        // condition sees null.
        if (code == -19) {
            // token provider invalid - reset cache
            integrityProvider = null
            scheduleRetry()
        }
    }

    /**
     * Synchronized so concurrent callers check and replace retryJob as one step.
     */
    @Synchronized
    private fun scheduleRetry() {
        if (retryJob?.isActive != true || retryJob?.isCancelled == true) {
            retryJob?.cancel()
            retryCount = 0

            retryJob = CoroutineScope(dispatcher + NonCancellable).launch {
                while (retryCount <= MAX_RETRIES && integrityProvider == null) {
                    // Delays are 5,000, 10,000, 20,000 and 40,000 ms for retryCount 0 to 3, so at
                    // most four attempts; the loop ends early once a provider is set.
                    val delayMillis = (INITIAL_DELAY_MS * 2.0.pow(retryCount.toDouble())).toLong()
                    delay(delayMillis)
                    ensureActive()
                    refreshTokenLoop()
                    retryCount++
                }
            }
        }
    }

    private suspend fun readStoredToken(): SfrAttest? = withContext(dispatcher) {
        val value = keyValueStore.getString(POLL_STORE_NAME, PKS_KEY_JWT, null)
        val expiry = keyValueStore.getLong(POLL_STORE_NAME, PKS_KEY_TIMESTAMP, 0L)

        // A stored value is returned only with a positive expiry; a missing value or a zero
        // timestamp gives null.
        value?.takeIf { expiry > 0L }?.let {
            SfrAttest(it, expiry)
        }
    }

    private suspend fun fetchToken(): String? {
        // Local copy so the provider cannot turn null between the check and the request.
        val provider = integrityProvider
        if (provider == null) {
            scheduleRetry()
            callback.getEventReporter().onEvent(
                Event.newBuilder()
                    .typeWs("play_integrity_api_token")
                    .keyWs(1)
                    .valueError(3, "no_provider")
                    .build()
            )
            return null
        }

        val result = PlayIntegrity.requestToken(provider) { callback.getEventReporter() }

        lastError = null

        val token = when (result) {
            is DataResult.Success -> {
                result.result
            }
            is DataResult.Failure -> {
                // The error code is passed on so that -19 resets the provider and starts a retry.
                result.error.getErrorFromDataError<TokenError>()?.let {
                    lastError = it
                    onTokenError(it.errorCode)
                }
                null
            }
        }

        if (token != null) {
            return token
        }

        // Reached on any failed token fetch; if the provider is still set, the retry loop's
        // condition fails at once and it exits without a request.
        scheduleRetry()
        callback.getEventReporter().onEvent(
            Event.newBuilder()
                .typeWs("play_integrity_api_token")
                .keyWs(1)
                .valueError(3, "no_provider")
                .build()
        )
        return null
    }

    private suspend fun persistToken(tokenData: SfrAttest) {
        // Both keys are written even if the caller is cancelled partway through.
        withContext(dispatcher + NonCancellable) {
            keyValueStore.putString(POLL_STORE_NAME, PKS_KEY_JWT, tokenData.value)
            keyValueStore.putLong(POLL_STORE_NAME, PKS_KEY_TIMESTAMP, tokenData.expirationTimestamp)
        }
    }

    override suspend fun clear() {
        // Resetting lastRequestTime lets the next provider request bypass the throttle; no new
        // provider is requested here, so the next fetch schedules a retry.
        withContext(dispatcher + NonCancellable) {
            integrityProvider = null
            lastRequestTime = 0L
            lastError = null

            keyValueStore.clear(POLL_STORE_NAME, true)
        }
    }

    override suspend fun getToken(): DataResult<SfrAttest, DataError<*>> = withContext(dispatcher) {
        val cachedToken = getValidStoredToken()

        if (cachedToken != null) {
            // Fresh means more than five minutes left: expiry 1,000,000 and now 600,000 gives
            // 1,000,000 − 300,000 = 700,000 > 600,000, so the stored token is returned.
            val isValid = cachedToken.expirationTimestamp - getExpiryMargin() > System.currentTimeMillis()
            if (!isValid) {
                // Close to expiry, fetch new
                val token = fetchToken()
                // A failed refresh falls back to the stored token, which getValidStoredToken has
                // already checked is not yet expired.
                return@withContext wrapToken(token).let { result ->
                    when (result) {
                        is DataResult.Failure -> DataResult.Success(cachedToken)
                        is DataResult.Success -> result
                    }
                }
            } else {
                return@withContext DataResult.Success(cachedToken)
            }
        }

        // No cache, fetch new
        val token = fetchToken()
        // A null integrity token is still passed to attestGoogle, and the repository's result is
        // returned as is.
        return@withContext wrapToken(token)
    }

    suspend fun wrapToken(token: String?): DataResult<SfrAttest, DataError<*>> = withContext(dispatcher) {
        when (val result = client.attestGoogle(token)) {
            is DataResult.Failure -> DataResult.Failure(result.error)
            is DataResult.Success -> {
                val rawToken = result.result
                // A token without a readable exp claim is given one hour from now.
                val expiry = parseExpiry(rawToken) ?: (System.currentTimeMillis() + 3600_000)
                val tokenData = SfrAttest(rawToken, expiry)
                // Saved before success is returned, so the next getToken finds it in the store.
                persistToken(tokenData)
                DataResult.Success(tokenData)
            }
        }
    }

    suspend fun getValidStoredToken(): SfrAttest? = withContext(dispatcher) {
        val stored = readStoredToken() ?: return@withContext null
        // Expired tokens count as absent, so getToken fetches a new one.
        stored.takeIf { it.expirationTimestamp > System.currentTimeMillis() }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(IntegrityTokenProvider::class.java)

        private const val MAX_RETRIES = 3
        private const val INITIAL_DELAY_MS = 5000L // 5 sec
        private const val DELAY_FOR_RETRY = 5000L // 5 sec
        private const val EXPIRY_MARGIN = 5 * 60 * 1000L
        private const val POLL_STORE_NAME = "dalrera_core_sfr_attest"
        private const val PKS_KEY_JWT = "pks.jwt"
        private const val PKS_KEY_TIMESTAMP = "pks.ts"

        private fun getExpiryMargin(): Long = EXPIRY_MARGIN

        fun parseExpiry(token: String): Long? {
            return try {
                // The JWT payload is the second dot-separated segment; a token with no dot yields
                // null.
                val payload = token.split(".").getOrNull(1) ?: return null
                // URL-safe Base64; any decode or JSON error is caught below and gives null, so
                // wrapToken falls back to its one-hour default.
                val decodedBytes = Base64.decode(payload, Base64.URL_SAFE)
                val decodedString = String(decodedBytes, Charsets.UTF_8)
                val json = JSONObject(decodedString)
                // The JWT "exp" claim is in seconds, so it is scaled to milliseconds; exp 3600
                // gives 3,600,000. A missing claim yields null.
                if (json.has("exp")) json.getLong("exp") * 1000L else null
            } catch (e: Exception) {
                null
            }
        }
    }
}
