/*
 * Obtains Play Integrity tokens in two steps, each turning a Play Services task callback into a
 * suspending call that resumes with a DataResult. requestTokenProvider must run first to prepare a
 * provider for a cloud project number; requestToken then asks that provider for a token bound to a
 * random request hash. Each outcome is recorded twice through the lazily supplied EventTracker:
 * once as a typed event carrying the elapsed time or an error name, and once through logEvent with
 * a bucketed delay and the raw milliseconds. Failures are returned, not thrown, and error codes
 * become readable labels through describeErrorCode.
 */
package app.integrity

import android.content.Context
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.StandardIntegrityException
import com.google.android.play.core.integrity.StandardIntegrityManager
import kotlinx.coroutines.suspendCancellableCoroutine
import poll.repository.EventTracker
import kotlin.coroutines.resume
import kotlin.random.Random

/**
 * Utility to fetch **Google Play Integrity API** tokens.
 */
object PlayIntegrity {

    private val logger = org.slf4j.LoggerFactory.getLogger(PlayIntegrity::class.java)

    /**
     * Requests a Play Integrity token provider from Google Play Services.
     *
     * @param context Android [Context] used to initialize the Integrity manager.
     * @param cloudProjectNumber Google Cloud project number associated with the app.
     * @return A [DataResult] containing the token provider on success
     *         or an error on failure.
     */
    suspend fun requestTokenProvider(
        context: Context,
        cloudProjectNumber: Long,
        eventTracker: () -> EventTracker,
    ): DataResult<StandardIntegrityManager.StandardIntegrityTokenProvider, DataError<*>> = suspendCancellableCoroutine { continuation ->

        val startTime = System.currentTimeMillis()

        // Created before the request so that whichever callback runs can finish the same event
        // type with its own key and value.
        val eventBuilder = Event.newBuilder().typeWs("play_integrity_api_provider")

        // A new manager is created on every call, because this object keeps no manager or provider
        // between calls.
        val tokenProviderFactory: StandardIntegrityManager = IntegrityManagerFactory.createStandard(context)

        val request = StandardIntegrityManager.PrepareIntegrityTokenRequest
            .builder()
            .setCloudProjectNumber(cloudProjectNumber)
            .build()

        // The coroutine stays suspended until one of these listeners resumes it with a Success or
        // a Failure.
        tokenProviderFactory
            .prepareIntegrityToken(request)
            .addOnSuccessListener { tokenProvider: StandardIntegrityManager.StandardIntegrityTokenProvider ->

                eventTracker().onEvent(
                    eventBuilder
                        .keyWs(0)
                        .value(elapsedSince(startTime))
                        .build()
                )

                // The second event puts the duration bucket in its key, so 2,300 ms gives "2", and
                // uses "ok" as its value.
                logEvent(
                    type = "play_integrity_api_provider_delay_s",
                    startTimeMs = startTime,
                    value = "ok",
                    eventTracker = eventTracker,
                )

                continuation.resume(DataResult.Success(tokenProvider))
            }
            .addOnFailureListener { e ->

                val code: Int? = (e as? StandardIntegrityException)?.errorCode
                // Only StandardIntegrityException carries a code and a remediable flag. For any
                // other exception both stay null.
                val isRemediable: Boolean? = (e as? StandardIntegrityException)?.isRemediable

                // A code such as -8 becomes "-8:TOO_MANY_REQUESTS". Without a code the exception
                // message is used, so describeErrorCode's null branch is never reached from here.
                val errorName = code?.let(::describeErrorCode) ?: e.message.orEmpty()

                eventTracker().onEvent(
                    eventBuilder
                        .keyWs(1)
                        .valueError(2, errorName)
                        .addToKvStore("isRemediable", isRemediable?.toString())
                        .addVerboseToKvStore("message", e.message)
                        .addToKvStore(e)
                        .build()
                )

                logEvent(
                    type = "play_integrity_api_provider_delay_s",
                    startTimeMs = startTime,
                    value = errorName,
                    eventTracker = eventTracker,
                )

                // The exception is returned inside the result instead of being rethrown, so
                // callers must check the DataResult.
                continuation.resume(DataResult.Failure(DataError.AppError(e, e)))
            }
    }

    /**
     * Requests a Play Integrity token using a token provider.
     *
     * @param providerHandle The provider obtained from [requestTokenProvider].
     * @return A [DataResult] containing the token string on success
     *         or an error on failure.
     */
    suspend fun requestToken(
        providerHandle: StandardIntegrityManager.StandardIntegrityTokenProvider,
        eventTracker: () -> EventTracker,
    ): DataResult<String, DataError<*>> = suspendCancellableCoroutine { continuation ->

        val startTime = System.currentTimeMillis()

        val eventBuilder = Event.newBuilder().typeWs("play_integrity_api_token")

        // The length is between 5 and 10 inclusive, because the upper bound of nextInt is
        // exclusive.
        val nonce = generateRandomString(Random.nextInt(5, 11))

        // Each call binds the token to a fresh random hash, and that hash is not returned to the
        // caller.
        val integrityTokenRequest = StandardIntegrityManager.StandardIntegrityTokenRequest
            .builder()
            .setRequestHash(nonce)
            .build()

        providerHandle
            .request(integrityTokenRequest)
            .addOnSuccessListener { response: StandardIntegrityManager.StandardIntegrityToken ->

                eventTracker().onEvent(
                    eventBuilder
                        .keyWs(0)
                        .value(elapsedSince(startTime))
                        .build()
                )

                logEvent(
                    type = "play_integrity_api_token_delay_s",
                    startTimeMs = startTime,
                    value = "ok",
                    eventTracker = eventTracker,
                )

                // Only the token string is passed back; the rest of the response object is
                // dropped.
                continuation.resume(DataResult.Success(response.token()))
            }
            .addOnFailureListener { e ->

                val code: Int? = (e as? StandardIntegrityException)?.errorCode
                val isRemediable: Boolean? = (e as? StandardIntegrityException)?.isRemediable

                // The label is built the same way as in the provider path: a code when one exists,
                // otherwise the message.
                val errorName = code?.let(::describeErrorCode) ?: e.message.orEmpty()

                eventTracker().onEvent(
                    eventBuilder
                        .keyWs(1)
                        .valueError(2, errorName)
                        .addToKvStore("isRemediable", isRemediable?.toString())
                        .addVerboseToKvStore("message", e.message)
                        .addToKvStore(e)
                        .build()
                )

                logEvent(
                    type = "play_integrity_api_token_delay_s",
                    startTimeMs = startTime,
                    value = errorName,
                    eventTracker = eventTracker,
                )

                continuation.resume(DataResult.Failure(DataError.AppError(e, e)))
            }
    }

    /**
     * Builds a "code:NAME" label. A null code gives "null:NULL_ERROR_CODE", and a code that is not
     * listed, such as 42, gives "42:UNKNOWN_ERROR".
     */
    fun describeErrorCode(code: Int?): String {

        val reason: String = when (code) {
            null -> "NULL_ERROR_CODE"
            0 -> "NO_ERROR"
            -1 -> "API_NOT_AVAILABLE"
            -2 -> "PLAY_STORE_NOT_FOUND"
            -3 -> "NETWORK_ERROR"
            -5 -> "APP_NOT_INSTALLED"
            -6 -> "PLAY_SERVICES_NOT_FOUND"
            -7 -> "APP_UID_MISMATCH"
            -8 -> "TOO_MANY_REQUESTS"
            -9 -> "CANNOT_BIND_TO_SERVICE"
            -12 -> "GOOGLE_SERVER_UNAVAILABLE"
            -14 -> "PLAY_STORE_VERSION_OUTDATED"
            -15 -> "PLAY_SERVICES_VERSION_OUTDATED"
            -16 -> "CLOUD_PROJECT_NUMBER_IS_INVALID"
            -17 -> "REQUEST_HASH_TOO_LONG"
            -18 -> "CLIENT_TRANSIENT_ERROR"
            -19 -> "INTEGRITY_TOKEN_PROVIDER_INVALID"
            -100 -> "INTERNAL_ERROR"
            else -> "UNKNOWN_ERROR"
        }

        // The numeric code is kept in front, so unlisted codes can still be told apart even though
        // they share the UNKNOWN_ERROR name.
        return "$code:$reason"
    }

    private fun generateRandomString(length: Int): String {
        // 62 alphanumeric characters. Each position is picked on its own from Kotlin's default
        // random source.
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return (1..length)
            .map { chars.random() }
            .joinToString("")
    }

    private fun elapsedSince(startTimeMs: Long): String =
        (System.currentTimeMillis() - startTimeMs).formatDuration()

    /**
     * Emits a separate timing event. Its key is the bucketed duration and its "ms" entry holds the
     * exact milliseconds. The two values come from separate clock reads, so they can differ
     * slightly.
     */
    private fun logEvent(
        type: String,
        startTimeMs: Long,
        value: String,
        eventTracker: () -> EventTracker,
    ) {
        // The tracker is obtained from the supplier on every event rather than being stored.
        eventTracker().onEvent(
            Event
                .newBuilder()
                .type(type)
                .key(elapsedSince(startTimeMs))
                .value(value)
                .addToKvStore("ms", (System.currentTimeMillis() - startTimeMs).toString())
                .build()
        )
    }

    /**
     * Formats a duration in ms into a human-readable string.
     *
     * Rules:
     *  - If the duration is ≤ 0 → return "0"
     *  - If < 1000ms → return "0.t" (tenths of a second)
     *  - If ≥ 1000ms → return whole seconds (rounded down), or ">60" if above 60s
     */
    private fun Long.formatDuration(): String {
        // Zero or negative differences, for example when the system clock moves backwards, give
        // "0".
        if (this <= 0) return "0"
        if (this < 1000) {
            // sub-second → show tenths of a second, e.g. "0.5"
            val pp = (this / 100).toInt()
            // Integer division truncates, so 999 ms gives "0.9" and 50 ms gives "0.0".
            return "0.$pp"
        }
        val s = this / 1000
        // Seconds are truncated, so 1,999 ms gives "1" and 60,999 ms gives "60", while 61,000 ms
        // gives ">60".
        return if (s > 60) ">60" else s.toString()
    }
}
