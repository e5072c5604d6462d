/*
 * Serves per-line data from a value in memory, a stored database entry per line, and a remote
 * request. createResultFlow first emits a Resource built from memory or the stored entry. It then
 * requests, parses, stores and emits again only when refreshing is both allowed and forced. The
 * token created from the session for statKey carries a numeric status through these steps, and
 * manageStat reports each request with an event built just before it. fetch, getData and
 * refreshIfNeeded use the same request, parse and storage helpers outside the flow.
 */
package com.welvelia.android.selfcare.data.controller

import app.account.Line
import app.account.Session
import app.account.UpdatableData
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import exceptions.NoDataFoundException
import exceptions.NoSessionUserException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import app.navigation2.FetchState
import app.navigation2.Resource
import errors.ApiException
import app.resources.SelfcareApplication
import analytics.AnalyticsEvent
import app.util2.putAllStats

/**
 * Subclasses supply the raw remote text through fetchRemote.
 */
abstract class CachedDataController<T>(
    application: SelfcareApplication,
    line: Line? = null,
    session: Session? = null,
    cacheSuffix: String? = null
) : BaseStatController<T>(application, line, session, cacheSuffix) {

    /**
     * The flow emits once when there is no session or no refresh, and twice when a refresh runs.
     * For example, with shouldRefresh true, forceRefresh true and a stored entry, it emits
     * updating with that entry and then upToDate with the parsed result.
     */
    fun createResultFlow(forceRefresh: Boolean): Flow<Resource<T>> {
        return flow {
            // Captured before any suspension so later checks can tell whether the current line
            // changed while the request ran.
            val requestedLine = line
            val session = session ?: run {
                emit(Resource.error(null, NoSessionUserException()))
                return@flow
            }
            // The stored entry is read only when memory gives null and the controller is enabled.
            var cachedData = loadData()
            if (cachedData == null && isEnabled) {
                cachedData = fetchCachedData()
                cachedData?.let { onDataReceived(it) }
            }
            val refreshAllowed = shouldRefresh
            val refresh = refreshAllowed && forceRefresh
            val value: Resource<T> = if (refresh) {
                if (cachedData != null) Resource.updating<T>(cachedData) else Resource.fetching()
            } else {
                // Without a refresh, memory is read again in case it was filled in the meantime.
                if (cachedData == null) cachedData = loadData()
                if (cachedData != null) {
                    Resource.upToDate(cachedData)
                } else {
                    // The exception carries both flags, so the error shows whether a refresh was
                    // asked for and whether it was allowed.
                    Resource.error(null, NoDataFoundException(forceRefresh, refreshAllowed))
                }
            }
            emit(value)
            if (!refresh) return@flow

            val requestState = session.createToken(statKey)
            onRefreshStart()
            // Keeps status 4, every other status becomes 2 while the request runs
            requestState.index = requestState.index.takeIf { it == 4 } ?: 2
            // Built before the request so the same event reaches manageStat on both success and
            // failure.
            val statEvent = AnalyticsEvent(suffix).putAllStats(buildBundle())
            val rawData = try {
                val response = requestRemote()
                manageStat(report = statEvent)
                response
            } catch (exception: Exception) {
                manageStat(exception, statEvent)
                // A client error from the web service deletes the stored entry and leaves no
                // fallback, while other failures fall back to memory. With no fallback, the
                // exception itself becomes the error Resource.
                val fallback = if (exception is WebServiceException && exception.isClientError) {
                    removeCache()
                    null
                } else {
                    loadData()
                }
                emit(if (fallback == null) Resource.errorFrom(exception) else Resource.setFromCache(fallback))
                resetStatus()
                // Returning null from the catch makes the elvis end the flow after the error
                // emission, and a null response ends it without a second emission.
                null
            } ?: return@flow

            // A parse failure gives null and leads to status 3 instead of ending the flow.
            val parsedData = try {
                fetchData(rawData).also { onDataUpdated(it) }
            } catch (exception: WebServiceException) {
                null
            }
            var result = parsedData
            if (parsedData == null) {
                requestState.index = 3
            } else {
                // The raw text is checked only after parsing succeeded.
                ResponseBodyParser.verifyJson(rawData)
                // Invalid data is replaced by the value in memory and gets status 3, and the new
                // text is not stored.
                if (!isDataValid(parsedData)) {
                    result = loadData()
                    requestState.index = 3
                } else if (requestedLine.id == line.id) {
                    // Only stored while the requested line is still the current one
                    updateCachedData(requestedLine, rawData)
                    // Both update dates take the timestamp just written. dataSource 3 matches what
                    // getData sets after a remote request, while 2 is set on data read from a
                    // stored entry.
                    val updateDate = readUpdateDate()
                    (parsedData as? UpdatableData)?.currentUpdateDate = updateDate
                    (parsedData as? UpdatableData)?.previousUpdateDate = updateDate
                    onDataReceived(parsedData)
                    (parsedData as? UpdatableData)?.dataSource = 3
                    requestState.index = 1
                }
            }
            // If the line changed during the request, nothing is saved and the first emitted
            // Resource is sent again.
            if (requestedLine.id == line.id) saveData(result)
            emit(if (requestedLine.id == line.id) Resource.upToDate<T>(result) else value)
        }
    }

    /**
     * Returns the raw response text, or null when there is none.
     */
    protected abstract suspend fun fetchRemote(): String?

    /** Called once the stored entries of this controller were deleted. */
    protected open fun onCacheCleared() {
    }

    open suspend fun fetchCachedData(line: Line): T? =
        withContext(cache.diskIO.asCoroutineDispatcher()) {
            // Entries are looked up by the line id as text together with this controller's key.
            val entity = database.getLineCacheDao().findLine(line.id.toString(), key)
                ?: return@withContext null
            val rawData = entity.rawData
            val updateDate = entity.timestamp
            // "{}" marks an entry stored without data
            if (rawData == "{}") return@withContext null
            var data: T? = null
            // Only entries for which isExpiredSince holds are parsed; any other entry yields null,
            // as if nothing were stored.
            if (isExpiredSince(updateDate)) {
                try {
                    data = fetchData(rawData)
                    (data as? UpdatableData)?.previousUpdateDate = updateDate
                    onDataUpdated(data)
                } catch (exception: WebServiceException) {
                    // an unreadable cache entry is ignored
                }
                (data as? UpdatableData)?.dataSource = 2
            }
            data
        }

    open suspend fun fetchCachedData(): T? = fetchCachedData(line)

    /**
     * Runs fetchRemote on the cache's network dispatcher.
     */
    private suspend fun requestRemote(): String? =
        withContext(
            cache.networkIO.asCoroutineDispatcher() +
                CoroutineExceptionHandler { context, exception -> throw exception }
        ) {
            fetchRemote()
        }

    /**
     * Gives false when the line has no stored entry, otherwise whether isExpiredSince holds for
     * the entry's timestamp.
     */
    private suspend fun isUpdateNeeded(): Boolean {
        val line = line
        return withContext(cache.diskIO.asCoroutineDispatcher()) {
            val entity = database.getLineCacheDao().findLine(line.id.toString(), key)
                ?: return@withContext false
            isExpiredSince(entity.timestamp)
        }
    }

    private suspend fun readUpdateDate(line: Line): Long =
        withContext(cache.diskIO.asCoroutineDispatcher()) {
            // Gives 0 when the line has no stored entry.
            database.getLineCacheDao().findLine(line.id.toString(), key)?.timestamp ?: 0L
        }

    protected open suspend fun readUpdateDate(): Long = readUpdateDate(line)

    protected open suspend fun updateCachedData(line: Line, rawData: String) {
        withContext(cache.diskIO.asCoroutineDispatcher()) {
            database.getLineCacheDao().upsertData(line.id.toString(), key, rawData)
        }
    }

    suspend fun removeCache() {
        withContext(cache.diskIO.asCoroutineDispatcher()) {
            // Any exception while deleting is swallowed here, and onCacheCleared is then skipped.
            runCatching {
                val lineId = line.id.toString()
                database.getLineCacheDao().deleteByUserAndData(lineId, key)
                onCacheCleared()
            }
        }
    }

    /**
     * The raw text is stored under the given line, or the current line when null, only if
     * saveToCache is set and a response arrived. An ApiException is reported and gives null, while
     * other exceptions propagate.
     */
    suspend fun fetch(saveToCache: Boolean, line: Line?): T? {
        val statEvent = AnalyticsEvent(suffix).putAllStats(buildBundle())
        return try {
            val rawData = requestRemote()
            manageStat(report = statEvent)
            val targetLine = line ?: this.line
            if (saveToCache && rawData != null) {
                updateCachedData(targetLine, rawData)
            }
            fetchData(rawData).also { onDataUpdated(it) }
        } catch (exception: ApiException) {
            manageStat(exception, statEvent)
            null
        }
    }

    suspend fun fetch(saveToCache: Boolean): T? = fetch(saveToCache, null)

    /**
     * Tries memory, then the stored entry, then the network only if fetchIfMissing is set. An
     * ApiException from the request gives null without reporting stats.
     */
    suspend fun getData(fetchIfMissing: Boolean): T? {
        loadData()?.let { return it }
        val cachedData = fetchCachedData()
        if (cachedData != null) return cachedData
        if (!fetchIfMissing) return null
        return try {
            val rawData = withContext(cache.networkIO.asCoroutineDispatcher()) { requestRemote() }
            val loadedData = if (rawData != null) fetchData(rawData).also { onDataUpdated(it) } else null
            updateCachedData(line, rawData ?: "")
            (loadedData as? UpdatableData)?.dataSource = 3
            loadedData
        } catch (exception: ApiException) {
            null
        }
    }

    suspend fun refreshIfNeeded() {
        // Without a session nothing happens.
        val session = session ?: return
        loadData()
        if (isUpdateNeeded()) return
        // Status 4 is set before the forced flow, which keeps it instead of switching to 2 while
        // the request runs.
        session.createToken(statKey)?.index = 4
        createResultFlow(true).collect { resource ->
            if (resource.status == FetchState.error) {
                // Stores an empty entry so the failed request is not repeated at once
                updateCachedData(line, "{}")
                resetStatus()
            }
        }
    }
}
