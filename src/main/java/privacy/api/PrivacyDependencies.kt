package privacy.api

import com.dalrera.android.services.privacy.model.PrivacySession

import okhttp3.OkHttpClient

import app.config.ConfigSource

import poll.repository.EventTracker

/**
 * Bundles the store, clients and logger the privacy code depends on. Only fetchSession suspends.
 * The store of web-service reports and the event logger are the app's
 * poll.repository.EventTracker, the API client its remote configuration, app.config.ConfigSource.
 */
interface PrivacyDependencies {

    val dataStore: EventTracker

    val httpClient: OkHttpClient

    val apiClient: ConfigSource

    suspend fun fetchSession(session: PrivacySession): String?

    val eventLogger: EventTracker

    /** The services' display lock, which the consent prompt takes before it shows. */
    fun lockService(): com.dalrera.android.services.core.dataservice.impl.LockServiceImpl
}
