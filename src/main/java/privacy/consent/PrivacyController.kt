/*
 * Fetches and stores a session's privacy consents: the public PrivacyRepository methods of
 * PrivacyController hand work to the private extension functions above the class, which talk to
 * the remote repository and the privacy database. A consent request goes through submitConsent,
 * which checks that the session is enabled, applies the gel throttle unless the call came from a
 * user action, logs an event and, for the default parcours, replaces the stored answers through
 * storeResponse. checkConsent launches refreshCache, which holds sessionExtrasLock while it prunes
 * orphaned rows and refreshes a stale E_CLIENT active session. The state shared across calls is
 * the active session, the set of disabled session ids and lastRefreshTime.
 */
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
import app.config5.AppConfig
import com.dalrera.android.services.privacy.database.entity.ConsentUpdate
import com.dalrera.android.services.privacy.model.PrivacyDataAnswer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import privacy.PrivacyConfig
import privacy.api.PrivacyConsentSetter
import privacy.api.PrivacyDependencies

/**
 * Removes the privacy and purpose rows of any stored session id that is absent from dbSessions;
 * with sessions A and B listed and ids A, B and C stored, only C's rows are deleted.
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

/**
 * Sends the consent request for a session and returns its result, or returns a Failure without
 * calling the service when the session is disabled or throttled; it reaches the service only
 * through repository.updateParcours.
 */
private suspend fun PrivacyController.submitConsent(
    fromCallAction: Boolean,
    session: PrivacySession,
    cacheInterceptorDelay: Long?,
    parcours: PrivacyParcours?,
    fromLaunch: Boolean
): DataResult<PrivacyDataResponse, DataError<*>> {
    // A user-triggered call first runs the cache refresh, which takes sessionExtrasLock;
    // refreshCache itself calls in with fromCallAction false, so it never reaches this line while
    // holding that non-reentrant Mutex.
    if (fromCallAction) refreshConsentCache()

    val sessionRequestKey = repository.getAuthHeader()
    // A session counts as disabled when privacy mode is off or its id is in disabledSessions; it
    // is logged as an error event keyed with the auth header and rejected with UserDisabled.
    if (!isEnabled(session)) {
        privacyCallback.eventLogger.onEvent(
            Event.newBuilder()
                .type(applicationSettings.context.getString(R.string.priv_event_t_er))
                .key(applicationSettings.context.getString(R.string.priv_event_k_na, sessionRequestKey))
                .value(applicationSettings.context.getString(R.string.priv_event_v_request_aborted))
                .build()
        )

        return DataResult.Failure(DataError.AppError(PrivacyError.UserDisabled))
    }

    /*new call THROTTLER*/
    if (!fromCallAction) {
        // The gel in minutes comes from the argument, then the remote config, then the local
        // config, and is turned into milliseconds: 15 gives 15 * 60 * 1000 = 900000. An argument
        // of 0 gives a delta of 0, so the check passes whenever now is not before the last
        // success.
        val delta = (cacheInterceptorDelay ?: loadCacheInterceptorDelay() ?: privacyConfig.gelDurationForRequestConsentsInMinute) * 60 * 1000
        val lastSuccessfulCallTimestamp = getLastSuccessfulCallTimestamp(session)
        val currentTimeMillis = System.currentTimeMillis()
        val canCall = PrivacyController.ThrottlePolicy.check(lastSuccessfulCallTimestamp, currentTimeMillis, delta)

        if (!canCall) {
            return DataResult.Failure(DataError.AppError(PrivacyError.SkippedByGel))
        }
    }

    return repository.updateParcours(session, privacyConfig.privacySource, parcours)
        .also { result ->
            when (result) {
                is DataResult.Success -> {
                    // Each purpose becomes type:flag with 1 for granted, so two purposes read like
                    // "ads:1 stats:0".
                    val description = result.result.privacyPurposeList.joinToString(separator = " ") {
                        "${it.typeConsent}:${if (it.currentValue) "1" else "0"}"
                    }

                    val event = Event.newBuilder()
                        .type(applicationSettings.context.getString(R.string.priv_event_t_consent))
                        .key(parcours?.name)
                        .value(description)

                    // Marks the event so that requests made at launch can be told apart from later
                    // ones.
                    if (fromLaunch) {
                        event.addToKvStore("from_launch", "true")
                    }

                    privacyCallback.eventLogger.onEvent(event.build())

                    // Only the default parcours replaces the stored answers; answers for any other
                    // parcours are logged but not saved.
                    if (parcours == privacyConfig.defaultPrivacyParcours) {
                        saveResponse(session, result.result)
                    }
                }

                is DataResult.Failure -> {
                    val error = result.error
                    if (error is DataError.WsError) {
                        // An incompatible-user error from the web service puts the session in
                        // disabledSessions, so isEnabled rejects later requests for it until
                        // disableSession is called with true.
                        when (error.wsError as PrivacyError?) {
                            is PrivacyError.IncompatibleUserError -> disableSession(session, false)
                            else -> {}
                        }
                    }
                }
            }
        }
}

/**
 * Replaces a session's stored summary and purposes with those from response; old rows are deleted
 * before the new ones are saved, so purposes missing from the response do not linger. The
 * session's entity as it stood before the write is put in result.element.
 */
private suspend fun PrivacyController.storeResponse(database: PrivacyDatabase, session: PrivacySession, response: PrivacyDataResponse, result: Ref.ObjectRef<Any?>) {
    val dao = database.privacyDao

    result.element = dao.getAllSessions().firstOrNull { it.sessionId == session.identifiant }

    dao.deletePrivacyBySession(session.identifiant)
    dao.deletePurposesBySession(session.identifiant)

    val summary = with(PrivacyDataMapper) { response.toSummary(session) }
    dao.savePrivacy(summary)

    val purposes = with(PrivacyDataMapper) { response.toPurposeModels(session) }
    dao.savePurposes(purposes)
}

/**
 * Refreshes the active session's consents when the cache is marked for it. Passing true stamps
 * lastRefreshTime with the current time, which both lets shouldRefreshCache pass and sets the
 * staleness cutoff used below.
 */
private suspend fun PrivacyController.refreshCache(wasInactiveForLongTime: Boolean) {
    if (wasInactiveForLongTime) {
        markRefreshed(System.currentTimeMillis())
    }

    // The lock is released by hand on every exit path
    sessionExtrasLock.lock()
    // Each early return and the catch unlock before leaving, and the normal path unlocks after the
    // try, so the lock is released once on every path.
    try {
        val database = getDatabaseHolder().loadDatabase()
        if (database == null) {
            sessionExtrasLock.unlock()
            return
        }

        // Orphaned rows are pruned on every pass, even when no refresh follows.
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

        // A missing or non-numeric config value gives 0 seconds, so any update older than
        // lastRefreshTime counts as stale.
        val sessionCacheValidity = privacyCallback.apiClient
            .getConfigValue("privacy_cache_validity_seconds", null)
            ?.toLongOrNull() ?: 0L
        if (session.type == PrivacySession.Type.E_CLIENT) {
            val lastUpdate = database.privacyDao.getLastTimestamp(session.identifiant)
            // A session without a recorded update is always refreshed
            if (((lastUpdate ?: Long.MIN_VALUE) + sessionCacheValidity * 1000) < lastRefreshTime) {
                // A delay of 0 lets the throttle pass, and fromCallAction false keeps
                // submitConsent from calling back into this function while the lock is held.
                refreshSession(session, privacyConfig.defaultPrivacyParcours, false, 0L, wasInactiveForLongTime)
            }
        }
    } catch (t: Throwable) {
        // The lock is released before the failure propagates to the caller.
        sessionExtrasLock.unlock()
        throw t
    }

    sessionExtrasLock.unlock()
}

/**
 * The privacy SDK's controller, built by [privacy.DalreraPrivacy]: asks the privacy web service
 * (through [privacy.remote.PrivacyRepository]) which consents a session must give, keeps the
 * answers and the sessions in the privacy database, and is the consent repository the app reaches
 * through [privacy.PrivacySdk]. A call for a session is skipped while the last successful one is
 * more recent than the gel duration (minutes).
 */
class PrivacyController internal constructor(
    val applicationSettings: AppConfig,
    val privacyConfig: PrivacyConfig,
    val privacyCallback: PrivacyDependencies,
    val privacyDataServiceListener: PrivacyConsentSetter,
    internal val getDatabaseHolder: () -> PrivacyDatabaseHolder,
) : privacy.api.PrivacyRepository {

    /**
     * Built on first use, so the remote client is created only once a request or an auth header is
     * needed.
     */
    internal val repository by lazy {
        privacy.remote.PrivacyRepository(applicationSettings.context, privacyConfig, privacyCallback, applicationSettings.setupDataService)
    }

    /** Held while the cache of the sessions is refreshed. */
    internal val sessionExtrasLock = Mutex()

    /** When the cache was last marked for a refresh (0: never). */
    internal var lastRefreshTime: Long = 0L
        private set

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and later checkConsent runs;
     * the work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Ids of sessions the web service rejected as incompatible, checked by isEnabled.
     */
    private val disabledSessions = mutableSetOf<String>()
    /**
     * Set by startSession, updateSession and setActivePrivacySession; while it is null,
     * loadConsents returns an empty list and refreshToken and syncAnswers return null.
     */
    private var activeSession: PrivacySession? = null
    /**
     * Partner list supplied with setActivePrivacySession and returned by fetchPartners.
     */
    private var partners: List<*>? = null

    /**
     * Example: a last success at 1000, now at 61000 and a delta of 60000 give 60000 >= 60000, so
     * the call may go.
     */
    object ThrottlePolicy {
        /** A call may go when none succeeded yet or the last success is at least delta ms old. */
        fun check(lastSuccess: Long?, now: Long, delta: Long): Boolean =
            lastSuccess == null || now - lastSuccess >= delta
    }

    internal fun markRefreshed(time: Long) {
        lastRefreshTime = time
    }

    /**
     * True only after markRefreshed has stamped a positive time, and only while opt-in or opt-out
     * consents are requested.
     */
    internal fun shouldRefreshCache(): Boolean = isPrivacyModeEnabled() && lastRefreshTime > 0L

    internal fun isEnabled(session: PrivacySession): Boolean =
        isPrivacyModeEnabled() && session.identifiant !in disabledSessions

    /**
     * Passing true re-enables a session; passing false disables it.
     */
    internal fun disableSession(session: PrivacySession, enabled: Boolean) {
        if (enabled) disabledSessions.remove(session.identifiant) else disabledSessions.add(session.identifiant)
    }

    /** The gel duration (minutes) set in the remote configuration, if any. */
    internal fun loadCacheInterceptorDelay(): Long? =
        privacyCallback.apiClient.getConfigValue("privacy_gel_duration_minutes", null)?.toLongOrNull()

    /**
     * Null when there is no database or no recorded update, which ThrottlePolicy treats as never
     * called.
     */
    internal suspend fun getLastSuccessfulCallTimestamp(session: PrivacySession): Long? =
        getDatabaseHolder().loadDatabase()?.privacyDao?.getLastTimestamp(session.identifiant)

    internal suspend fun saveResponse(session: PrivacySession, response: PrivacyDataResponse) {
        // Without a database the response is not stored.
        val database = getDatabaseHolder().loadDatabase() ?: return
        storeResponse(database, session, response, Ref.ObjectRef())
    }

    internal suspend fun refreshConsentCache() = refreshCache(false)

    internal suspend fun refreshSession(
        session: PrivacySession,
        parcours: PrivacyParcours?,
        fromCallAction: Boolean,
        cacheInterceptorDelay: Long?,
        fromLaunch: Boolean
    ) = submitConsent(fromCallAction, session, cacheInterceptorDelay, parcours, fromLaunch)

    /** The check run when the app comes to the foreground: the active session's consents are refreshed. */
    fun checkConsent() {
        // Returns at once; the refresh runs later on the IO scope.
        scope.launch { refreshCache(true) }
    }

    // privacy.api.PrivacyRepository

    override suspend fun refreshToken(): Any? = activeSession?.let { privacyCallback.fetchSession(it) }

    override suspend fun fetchConfiguration(): Any? = privacyCallback.apiClient.fetchConfiguration()

    override suspend fun loadConsents(): Any? {
        val session = activeSession ?: return emptyList<ConsentUpdate>()
        return getDatabaseHolder().loadDatabase()?.privacyDao?.getPurposesBySession(session.identifiant).orEmpty()
    }

    /**
     * Returns whether requests for the session will pass isEnabled.
     */
    override suspend fun startSession(session: PrivacySession): Any? {
        updateSession(session)
        return isEnabled(session)
    }

    override suspend fun saveAnswer(session: PrivacySession, answer: PrivacyDataAnswer): DataResult<*, DataError<*>> =
        ConsentUpdateTask(answer, this, session).run()

    override suspend fun hasConsentForInAppMessage(session: PrivacySession?): Any? {
        // No database means no consent; a null session reads the active session's value.
        val dao = getDatabaseHolder().loadDatabase()?.privacyDao ?: return false
        return if (session == null) dao.getActiveConsentValue(IN_APP_MESSAGE_CONSENT)
        else dao.getConsentValue(session.identifiant, IN_APP_MESSAGE_CONSENT)
    }

    override suspend fun fetchPartners(): Any? = partners.orEmpty()

    override val baseUrl: String
        get() = applicationSettings.setupDataService.setup.baseUrl

    override suspend fun loadParcours(): Any? = privacyConfig.defaultPrivacyParcours

    override suspend fun syncAnswers(): Any? {
        val session = activeSession ?: return null
        // Goes through the gel throttle, since fromCallAction is false.
        return refreshSession(session, privacyConfig.defaultPrivacyParcours, false, null, false)
    }

    override suspend fun updateSession(session: PrivacySession): Any? {
        // The active session is set before the database is loaded, so it stays set even when there
        // is no database.
        activeSession = session
        val database = getDatabaseHolder().loadDatabase() ?: return null
        val others = database.privacyDao.getAllSessions()
            .map { with(PrivacyDataMapper) { it.toPrivacySession() } }
            .filter { it.identifiant != session.identifiant }
        // The saved list holds every other stored session plus the given one, so an entry with the
        // same id is replaced rather than duplicated.
        SessionSaveTask(database, others + session, session).run()
        return session
    }

    override val appId: String
        get() = applicationSettings.context.packageName

    override suspend fun clearCache(): Any? {
        val database = getDatabaseHolder().loadDatabase() ?: return null
        OpenDatabaseAction(database).run()
        // Unit marks that a clear ran, as opposed to null when there is no database.
        return Unit
    }

    override suspend fun fetchSessions(): Any? =
        getDatabaseHolder().loadDatabase()?.privacyDao?.getAllSessions()
            ?.map { with(PrivacyDataMapper) { it.toPrivacySession() } }.orEmpty()

    override suspend fun checkSessionStatus(session: PrivacySession): Any? =
        getDatabaseHolder().loadDatabase()?.privacyDao?.getAllSessions()
            ?.any { it.sessionId == session.identifiant } == true

    override fun setActivePrivacySession(session: PrivacySession, partners: List<*>?) {
        activeSession = session
        this.partners = partners
    }

    /**
     * With fromCallAction true the gel throttle is skipped, so timestamp is never consulted, and
     * the cache refresh runs first.
     */
    override suspend fun submitParcours(
        session: PrivacySession,
        answers: PrivacyParcours?,
        suppressErrorThrow: Boolean,
        timestamp: Long?
    ): DataResult<PrivacyDataResponse, DataError<*>> = refreshSession(session, answers, true, timestamp, false)

    /** Answers are waiting when the session's consents were never fetched or the gel is over. */
    override suspend fun getPendingAnswers(session: PrivacySession): Boolean {
        if (!isEnabled(session)) return false
        // Same delta as in submitConsent but without the argument step, so this predicts whether a
        // non-user request would pass the throttle right now.
        val delta = (loadCacheInterceptorDelay() ?: privacyConfig.gelDurationForRequestConsentsInMinute) * 60 * 1000
        return ThrottlePolicy.check(getLastSuccessfulCallTimestamp(session), System.currentTimeMillis(), delta)
    }

    override fun getPrivacyParameters(): PrivacyConfig = privacyConfig

    /**
     * Privacy mode is on when either opt-in or opt-out consents are requested.
     */
    override fun isPrivacyModeEnabled(): Boolean =
        privacyConfig.requestOptInConsents || privacyConfig.requestOptOutConsents

    companion object {
        /** The purpose the in-app messages ask for. */
        private const val IN_APP_MESSAGE_CONSENT = "inapp_message"
    }
}
