/*
 * Keeps one item per controller in the session under statKey, decides from its update timestamp
 * whether a network refresh is due, and turns the outcome of each call into an analytics event.
 * Subclasses provide requestName and fetchData. The session, line and collaborators are resolved
 * from the application lazily, and a line or session passed to the constructor wins over the
 * currently selected one. loadData, saveData and clearData all use the same session attribute, and
 * the status token under that key drives isStatePending and resetStatus.
 */
package com.welvelia.android.selfcare.data.controller

import android.os.Bundle
import analytics.EventTracker
import app.account.Line
import app.account.Session
import app.account.UpdatableData
import app.endpoints2.Environment
import app.executors.AppExecutors
import app.resources.SelfcareApplication
import auth.HttpProvider
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.database.SelfcareRoomDatabase
import com.welvelia.android.selfcare.webservice.ErrorReportHelper
import com.welvelia.android.selfcare.webservice.WebServiceException
import analytics.AnalyticsEvent
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.concurrent.CancellationException

/**
 * Controller de base : gère le cache mémoire d'un item stocké dans la session sous la clé
 * [statKey] et le reporting des stats des appels.
 * */
abstract class BaseStatController<T>(
    protected val app: SelfcareApplication,
    private var initialLine: Line? = null,
    private var initialSession: Session? = null,
    private val variant: String? = null
) {

    /**
     * Each collaborator is resolved from the application only on first access, so building a
     * controller does not touch the client factory, executors, tracker or database.
     */
    private val apiLazy: Lazy<HttpProvider> = lazy { app.clientFactory }

    private val cacheLazy = lazy { app.appComponent.appExecutors }

    /**
     * Service permettent le reporting des stats
     */
    private val trackerLazy = lazy { app.appComponent.getStatManager() }

    private val serviceLazy =
        lazy { app.controller }

    /**
     * Cache sql lite
     */
    private val databaseLazy =
        lazy { app.appComponent.getDatabase()!! }

    /**
     * Uses the line given at construction; otherwise it asks the registry for the selected line on
     * every read, so the value can change between calls.
     */
    protected open val line: Line
        get() = initialLine ?: service.lineSelectionController.getSelectedLine(false)

    private val lineName: String? get() = session?.callbacks?.number

    private val lineIdAsc: String? get() = session?.settings?.idAsc

    /**
     * lineIdAsc and lineName both read through session, so with no session available the bundle
     * stores null under those keys.
     */
    protected open fun buildBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("idAsc", lineIdAsc)
        bundle.putString("line", lineName)
        // environment is PROD unless a subclass overrides it, so the base bundle carries no
        // webService entry.
        if (environment != Environment.PROD) {
            bundle.putString("webService", environment.name)
        }
        return bundle
    }

    /**
     * Same precedence as line: the constructor's session first, else the registry's current state,
     * re-read on each access.
     */
    protected open val session: Session?
        get() = initialSession ?: service.lineSelectionController.currentState

    open val environment: Environment
        get() = Environment.PROD

    protected val api : HttpProvider
        get() = apiLazy.value
    protected val cache: AppExecutors
        get() = cacheLazy.value
    /**
     * The cast throws ClassCastException on first use if the stat manager is not an EventTracker.
     */
    protected val tracker: EventTracker
        get() = trackerLazy.value as EventTracker
    protected val service: ControllerRegistry
        get() = serviceLazy.value
    protected val key: String get() = statKey
    /**
     * The !! in the lazy initializer makes the first read throw NullPointerException when the
     * component returns no database.
     */
    protected val database: SelfcareRoomDatabase
        get() = databaseLazy.value

    /**
     * Computed while the base class is constructed, so the abstract requestName is read before
     * subclass fields are initialised and must come from a getter. Example: requestName "optin"
     * with variant "v2" gives "optin_v2"; without a variant the key is just "optin".
     */
    protected val statKey: String = variant?.let { "${requestName}_${it}" } ?: requestName

    private val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("PR<>")!!

    protected abstract val requestName: String
    protected abstract val suffix: String
    @Throws(WebServiceException::class)
    protected abstract fun fetchData(key: String?): T?

    protected open val expirationMs = 0L // limite d'utilisation du cache
    protected open val refreshIntervalMs = 0L // Délai entre deux appels
    protected open val isEnabled = true

    /** A network refresh is due when the data held is stale (see [isStale]). */
    protected open val shouldRefresh: Boolean get() = isStale(loadData())

    /** Called when a network refresh starts. */
    protected open fun onRefreshStart() {
    }

    /**
     * Data counts as stale whenever no interval is set or the data is not UpdatableData. Otherwise
     * its age is compared with the interval: with refreshIntervalMs = 60000 and a last update
     * 90000 ms ago, 90000 > 60000 gives true.
     */
    protected fun isStale(data: T?): Boolean {
        return if (refreshIntervalMs == 0L || data !is UpdatableData) true else System.currentTimeMillis() - data.previousUpdateDate > refreshIntervalMs
    }

    protected fun isExpired(data: T?): Boolean {
        return if (expirationMs == 0L || data !is UpdatableData) true else isExpiredSince(data.previousUpdateDate)
    }

    protected fun isExpiredSince(lastUpdate: Long?): Boolean {
        return if (expirationMs == 0L || lastUpdate == null) true else System.currentTimeMillis() - lastUpdate < expirationMs
    }

    fun manageStat(
        exception: Throwable? = null,
        report: AnalyticsEvent
    ) {
        // A report without a type is dropped before any tracker call.
        if (report.type.isEmpty()) {
            return
        }

        // The event key tells outcomes apart: "ok" with no error, "ok_204", "ok_206" or "ok_304"
        // for those codes, a formatted error key for recognised network failures, and "error"
        // otherwise. Cancellation, including coroutine cancellation, emits nothing.
        when (exception) {
            null -> {
                tracker.applyTo(
                    Event.newBuilder()
                        .type(report.type)
                        .kvStore(report.kvStore)
                        .key("ok")
                        .setDurationInMs(report.durationInMs.toInt())
                )
            }
            is WebServiceException -> {
                // codes HTTP de succès remontés sous forme d'exception
                when (exception.kind) {
                    204 -> {
                        tracker.applyTo(
                            Event.newBuilder()
                                .type(report.type)
                                .kvStore(report.kvStore)
                                .key("ok_204")
                                .setDurationInMs(report.durationInMs.toInt())
                        )
                    }
                    206 -> {
                        tracker.applyTo(
                            Event.newBuilder()
                                .type(report.type)
                                .kvStore(report.kvStore)
                                .key("ok_206")
                                .setDurationInMs(report.durationInMs.toInt())
                        )
                    }
                    304 -> {
                        tracker.applyTo(
                            Event.newBuilder()
                                .type(report.type)
                                .kvStore(report.kvStore)
                                .key("ok_304")
                                .setDurationInMs(report.durationInMs.toInt())
                        )
                    }
                    else -> {
                        val cause = exception.cause

                        // Only a network error whose cause is one of these five exception types
                        // counts as known; any other cause, or none, goes to the generic error
                        // branch.
                        val isKnownException = if (exception.isNetworkError) {
                            when (cause) {
                                is UnknownHostException, is SocketTimeoutException, is ConnectException, is NoRouteToHostException, is UnknownServiceException -> {
                                    true
                                }
                                else -> false
                            }
                        } else {
                            false
                        }

                        if (isKnownException) {
                            // Known failures become an error-typed event keyed by the formatted
                            // cause, with the request type moved to the value and the cause's
                            // stack added as verbose data.
                            tracker.applyTo(
                                Event.newBuilder()
                                    .typeError()
                                    .key(
                                        Event.Builder.formatValue(
                                            Event.Builder.formatError(1, null),
                                            cause
                                        ) ?: ""
                                    )
                                    .value(report.type)
                                    .kvStore(report.kvStore)
                                    .addVerboseToKvStore("stack", Event.Builder.formatExceptionForInfoStat(cause))
                                    .setDurationInMs(report.durationInMs.toInt())
                            )
                        } else {
                            val errorEvent =
                                Event.newBuilder()
                                    .type(report.type)
                                    .kvStore(report.kvStore)
                                    .key("error")
                                    .setDurationInMs(report.durationInMs.toInt())
                                    .value(ErrorReportHelper.getErrorValue(exception))
                            ErrorReportHelper.addErrorDetails(errorEvent, exception)
                            tracker.applyTo(errorEvent)
                        }
                    }
                }
            }
            is CancellationException -> {
            }
            else -> {
                // Any other throwable is reported with the value "unknown" and the exception
                // itself added to the key-value store.
                tracker.applyTo(
                    Event.newBuilder()
                        .type(report.type)
                        .kvStore(report.kvStore)
                        .key("error")
                        .setDurationInMs(report.durationInMs.toInt())
                        .value("unknown")
                        .addToKvStore(exception)
                )
            }
        }
    }

    open fun onStart() {
    }

    open fun onStop() {
    }

    open fun onPause() {
    }

    open fun onDestroy() {
    }

    open fun isDataValid(data: T): Boolean {
        return true
    }

    /**
     * Sets the token index back to 0, one of the values isStatePending treats as pending; does
     * nothing without a session.
     */
    fun resetStatus() {
        session?.let {
            it.createToken(statKey).index = 0
        }
    }

    /**
     * Returns the session attribute only when it is UpdatableData, setting its dataSource to 1
     * before returning it. Any other stored value, or no session, yields null. The final cast to T
     * is unchecked.
     */
    fun loadData(): T? {
        return session?.getAttribute(statKey)?.let {
            if (it is UpdatableData) {
                it
            } else null
        }?.also {
            it.dataSource = 1
        } as T?
    }

    /**
     * Pending means the token index is 0 or 4; with no session the result is false.
     */
    protected open fun isStatePending(): Boolean = session?.let {
        val stat = it.createToken(statKey)
        listOf(0, 4).contains(stat.index)
    } ?: false

    fun clearData() { session?.removeAttribute(statKey) }

    /**
     * A null value returns early and leaves the stored item as it was; clearData is what removes
     * it.
     */
    protected open fun saveData(data: T?) { session?.let { it.setAttribute(statKey, data ?: return) } }

    open fun onDataUpdated(data: T?) {
    }

    open fun onDataReceived(data: T?) {
    }
}
