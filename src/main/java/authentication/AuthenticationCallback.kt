package authentication

import okhttp3.OkHttpClient
import poll.repository.EventTracker

/**
 * What the sign-in web services take from the app: the HTTP client their calls derive from (null:
 * a default one), the tracker their calls and events are reported to, and the values they look
 * up by key.
 */
interface AuthenticationCallback {

    val okHttpClient: OkHttpClient?

    val analyticsCall: EventTracker

    /** The value the app holds under [key] (such as a stored token), or null. */
    suspend fun resolve(key: String): Any?
}
