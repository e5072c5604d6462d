/*
 * Declares the privacy SDK's consent repository: token, configuration, consents, sessions,
 * parcours, partners and answers. Most calls suspend and return Any?, so callers get no typed
 * result from them. saveAnswer and submitParcours return a DataResult, and getPendingAnswers
 * returns a Boolean.
 */
package privacy.api

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession

interface PrivacyRepository {

    suspend fun refreshToken(): Any?

    suspend fun fetchConfiguration(): Any?

    suspend fun loadConsents(): Any?

    suspend fun startSession(session: PrivacySession): Any?

    suspend fun saveAnswer(session: PrivacySession, answer: PrivacyDataAnswer): DataResult<*, DataError<*>>

    /**
     * session defaults to null, so callers may ask without naming a session.
     */
    suspend fun hasConsentForInAppMessage(session: PrivacySession? = null): Any?

    suspend fun fetchPartners(): Any?

    val baseUrl: String

    suspend fun loadParcours(): Any?

    suspend fun syncAnswers(): Any?

    suspend fun updateSession(session: PrivacySession): Any?

    val appId: String

    suspend fun clearCache(): Any?

    suspend fun fetchSessions(): Any?

    suspend fun checkSessionStatus(session: PrivacySession): Any?

    fun setActivePrivacySession(session: PrivacySession, partners: List<*>? = null)

    /**
     * answers may be null, and suppressErrorThrow and timestamp have no defaults, so every caller
     * must pass them.
     */
    suspend fun submitParcours(session: PrivacySession, answers: PrivacyParcours?, suppressErrorThrow: Boolean, timestamp: Long?): DataResult<PrivacyDataResponse, DataError<*>>

    /**
     * Returns a plain Boolean for the given session, not a DataResult, so a failure cannot be told
     * apart from false here.
     */
    suspend fun getPendingAnswers(session: PrivacySession): Boolean

    /** The settings the SDK was set up with. */
    fun getPrivacyParameters(): privacy.PrivacyConfig

    /** Whether the consents are asked (the SDK is enabled). */
    fun isPrivacyModeEnabled(): Boolean
}
