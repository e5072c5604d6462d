package privacy.consent

import com.dalrera.android.services.privacy.database.entity.PrivacySessionEntity
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.privacy.database.PrivacyDatabase
import com.dalrera.android.services.privacy.model.PrivacyDataResponse
import com.dalrera.android.services.privacy.model.PrivacyError
import com.dalrera.android.services.privacy.model.PrivacyParcours
import com.dalrera.android.services.privacy.model.PrivacySession
import kotlin.jvm.internal.Ref
import privacy.R
import privacy.mapping.PrivacyDataMapper

/**
 * Deletes data and consents for every identifiant that no longer has a session row.
 */
private suspend fun PrivacyController.cleanupSessions(database: PrivacyDatabase, dbSessions: List<PrivacySessionEntity>) {
    val identifiants = database.privacyDao.getSessionIds()
    identifiants.forEach { identifiant ->
        if (!dbSessions.map { it.sessionId }.contains(identifiant)) {
            database.privacyDao.deletePrivacyBySession(identifiant)
            database.privacyDao.deletePurposesBySession(identifiant)
        }
    }
}

private suspend fun PrivacyController.submitConsent(
    fromCallAction: Boolean,
    session: PrivacySession,
    cacheInterceptorDelay: Long?,
    parcours: PrivacyParcours?,
    fromLaunch: Boolean
): DataResult<PrivacyDataResponse, DataError<*>> {
    // Calls from a user action refresh the consent cache first and skip the throttle check below.
    if (fromCallAction) refreshConsentCache()

    val sessionRequestKey = repository.authHeader()
    if (!isEnabled(session)) {
        appContainer.eventTracker().track(
            Event.newBuilder()
                .type(contextProvider.context().getString(R.string.priv_event_t_er))
                .key(contextProvider.context().getString(R.string.priv_event_k_na, sessionRequestKey))
                .value(contextProvider.context().getString(R.string.priv_event_v_request_aborted))
                .build()
        )

        return DataResult.Failure(DataError.AppError(PrivacyError.UserDisabled))
    }

    /*new call THROTTLER*/
    if (!fromCallAction) {
        // The delay is in minutes and is converted to milliseconds, so 5 becomes 300000. The
        // argument wins, then the stored delay, then the config default.
        val delta = (cacheInterceptorDelay ?: loadCacheInterceptorDelay() ?: sessionConfig.defaultCacheDelay()) * 60 * 1000
        val lastSuccessfulCallTimestamp = getLastSuccessfulCallTimestamp(session)
        val currentTimeMillis = System.currentTimeMillis()
        val canCall = PrivacyController.ThrottlePolicy.check(lastSuccessfulCallTimestamp, currentTimeMillis, delta)

        if (!canCall) {
            return DataResult.Failure(DataError.AppError(PrivacyError.SkippedByGel))
        }
    }

    return repository.updateParcours(session, sessionConfig.clientId(), parcours)
        .also { result ->
            when (result) {
                is DataResult.Success -> {
                    // Each purpose becomes "typeConsent:1" or "typeConsent:0", joined by spaces;
                    // two purposes A true and B false give "A:1 B:0".
                    val description = result.result.privacyPurposeList.joinToString(separator = " ") {
                        "${it.typeConsent}:${if (it.currentValue) "1" else "0"}"
                    }

                    val event = Event.newBuilder()
                        .type(contextProvider.context().getString(R.string.priv_event_t_consent))
                        .key(parcours?.name)
                        .value(description)

                    if (fromLaunch) {
                        event.addToKvStore("from_launch", "true")
                    }

                    appContainer.eventTracker().track(event.build())

                    // Only responses for the default parcours are persisted.
                    if (parcours == sessionConfig.defaultParcours()) {
                        saveResponse(session, result.result)
                    }
                }

                is DataResult.Failure -> {
                    val error = result.error
                    if (error is DataError.WsError) {
                        // Only an incompatible user disables the session; other service errors
                        // leave it as is.
                        when (error.wsError as PrivacyError?) {
                            is PrivacyError.IncompatibleUserError -> disableSession(session, false)
                            else -> {}
                        }
                    }
                }
            }
        }
}

private suspend fun PrivacyController.storeResponse(database: PrivacyDatabase, session: PrivacySession, response: PrivacyDataResponse, result: Ref.ObjectRef<Any?>) {
    val dao = database.privacyDao

    // The stored session is handed back through result before its data is deleted, so the caller
    // still sees the previous state.
    result.element = dao.getAllSessions().firstOrNull { it.sessionId == session.identifiant }

    // Old rows are removed before inserting, so purposes missing from the new response do not
    // linger.
    dao.deletePrivacyBySession(session.identifiant)
    dao.deletePurposesBySession(session.identifiant)

    val summary = with(PrivacyDataMapper) { response.toSummary(session) }
    dao.savePrivacy(summary)

    val purposes = with(PrivacyDataMapper) { response.toPurposeModels(session) }
    dao.savePurposes(purposes)
}

private suspend fun PrivacyController.refreshCache(wasInactiveForLongTime: Boolean) {
    if (wasInactiveForLongTime) {
        markRefreshed(System.currentTimeMillis())
    }

    // The lock is released by hand on every exit path
    sessionExtrasLock.lock()
    val database = databaseProvider().getDatabase()
    if (database == null) {
        sessionExtrasLock.unlock()
        return
    }

    cleanupSessions(database, database.privacyDao.getAllSessions())

    if (!shouldRefreshCache()) {
        sessionExtrasLock.unlock()
        return
    }

    val session = database.privacyDao.getActiveSession()
        ?.let { it -> with(PrivacyDataMapper) { it.toPrivacySession() } }
    if (session == null) {
        sessionExtrasLock.unlock()
        return
    }

    val sessionCacheValidity = appContainer.remoteConfig()
        .getValue("privacy_cache_validity_seconds", null)
        ?.toLongOrNull() ?: 0L
    // Only E_CLIENT sessions are refreshed here.
    if (session.type == PrivacySession.Type.E_CLIENT) {
        val lastUpdate = database.privacyDao.getLastTimestamp(session.identifiant)
        // A session without a recorded update is always refreshed
        if (((lastUpdate ?: Long.MIN_VALUE) + sessionCacheValidity * 1000) < lastRefreshTime) {
            refreshSession(session, sessionConfig.defaultParcours(), false, 0L, wasInactiveForLongTime)
        }
    }

    sessionExtrasLock.unlock()
}
