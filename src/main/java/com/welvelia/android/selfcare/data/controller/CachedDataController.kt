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
import request.RequestException
import app.resources.SelfcareApplication
import stats.StatEvent
import app.util2.putAllStats

internal abstract class CachedDataController(
    application: SelfcareApplication,
    line: Line? = null,
    session: Session? = null,
    cacheSuffix: String? = null
) : BaseStatController(application, line, session, cacheSuffix) {

    fun createResultFlow(forceRefresh: Boolean): Flow<Resource<UpdatableData>> {
        return flow {
            // Captured before any suspension so that later checks can tell whether the controller
            // switched lines while the request ran.
            val requestedLine = line
            val session = session ?: run {
                emit(Resource.error(null, NoSessionUserException()))
                return@flow
            }
            var cachedData = data
            if (cachedData == null && isEnabled) {
                cachedData = fetchCachedData()
                cachedData?.let { onDataReceived(it) }
            }
            val refreshAllowed = canRefresh
            // A network request runs only when refreshing is allowed and forced; otherwise exactly
            // one value is emitted and the flow ends.
            val refresh = refreshAllowed && forceRefresh
            val value = if (refresh) {
                if (cachedData != null) Resource.updating(cachedData) else Resource.fetching()
            } else {
                // Reads the in-memory data again before reporting NoDataFoundException.
                if (cachedData == null) cachedData = data
                if (cachedData != null) {
                    Resource.upToDate(cachedData)
                } else {
                    Resource.error(null, NoDataFoundException(forceRefresh, refreshAllowed))
                }
            }
            emit(value)
            if (!refresh) return@flow

            val requestState = session.getRequestState(stateKey)
            onRequestStarted()
            // Keeps status 4, every other status becomes 2 while the request runs
            requestState.status = requestState.status.takeIf { it == 4 } ?: 2
            val statEvent = StatEvent(statName).putAllStats(statParams)
            val rawData = try {
                val response = loadData()
                sendStat(event = statEvent)
                response
            } catch (exception: Exception) {
                sendErrorStat(exception, statEvent)
                // An invalid-cache error deletes the stored entry, so the flow emits a failure
                // instead of the stale cached value.
                val fallback = if (exception is WebServiceException && exception.isCacheInvalid) {
                    clearData()
                    null
                } else {
                    data
                }
                emit(if (fallback == null) Resource.errorFrom(exception) else Resource.setFromCache(fallback))
                notifyDataChanged()
                null
            } ?: return@flow

            // Only WebServiceException is turned into a null result with status 3; other parse
            // errors propagate to the collector.
            val parsedData = try {
                parseData(rawData).also { onDataUpdated(it) }
            } catch (exception: WebServiceException) {
                null
            }
            var result = parsedData
            if (parsedData == null) {
                requestState.status = 3
            } else {
                ResponseBodyParser.verifyJson(rawData)
                // Invalid data is not stored; the previously held data is published instead.
                if (!isValid(parsedData)) {
                    result = data
                    requestState.status = 3
                } else if (requestedLine.id == line.id) {
                    // Only stored while the requested line is still the current one
                    updateCachedData(requestedLine, rawData)
                    val updateDate = readUpdateDate()
                    parsedData.setCurrentUpdateDate(updateDate)
                    // Both dates take the stored entry's update date, or 0 when no entry exists.
                    parsedData.setPreviousUpdateDate(updateDate)
                    onDataReceived(parsedData)
                    parsedData.setDataSource(3)
                    requestState.status = 1
                }
            }
            publishData(result)
            // If the line changed during the request, the first value is emitted again instead of
            // a result for the old line.
            emit(if (requestedLine.id == line.id) Resource.upToDate(result) else value)
        }
    }

    protected abstract suspend fun requestData(): String?

    open suspend fun fetchCachedData(line: Line): UpdatableData? =
        withContext(application.dataRepository.appExecutors.diskIO().asCoroutineDispatcher()) {
            val entity = database.lineCacheDao().findLine(line.id.toString(), cacheKey)
                ?: return@withContext null
            val rawData = entity.rawData
            val updateDate = entity.timestamp
            // "{}" marks an entry stored without data
            if (rawData == "{}") return@withContext null
            var data: UpdatableData? = null
            // The entry is parsed only when isExpiredSince returns true; otherwise null is
            // returned.
            if (isExpiredSince(updateDate)) {
                try {
                    data = parseData(rawData)
                    data?.setPreviousUpdateDate(updateDate)
                    onDataUpdated(data)
                } catch (exception: WebServiceException) {
                    // an unreadable cache entry is ignored
                }
                data?.setDataSource(2)
            }
            data
        }

    open suspend fun fetchCachedData(): UpdatableData? = fetchCachedData(line)

    private suspend fun loadData(): String? =
        withContext(
            appExecutors.networkIO().asCoroutineDispatcher() +
                CoroutineExceptionHandler { context, exception -> throw exception }
        ) {
            requestData()
        }

    private suspend fun isUpdateNeeded(): Boolean {
        val line = line
        return withContext(application.dataRepository.appExecutors.diskIO().asCoroutineDispatcher()) {
            val entity = database.lineCacheDao().findLine(line.id.toString(), cacheKey)
                ?: return@withContext false
            isExpiredSince(entity.timestamp)
        }
    }

    private suspend fun readUpdateDate(line: Line): Long =
        withContext(appExecutors.diskIO().asCoroutineDispatcher()) {
            // 0 when the line has no stored entry for this cache key.
            database.lineCacheDao().findLine(line.id.toString(), cacheKey)?.updateDate ?: 0L
        }

    protected open suspend fun readUpdateDate(): Long = readUpdateDate(line)

    protected open suspend fun updateCachedData(line: Line, rawData: String) {
        withContext(application.dataRepository.appExecutors.diskIO().asCoroutineDispatcher()) {
            database.lineCacheDao().upsertData(line.id.toString(), cacheKey, rawData)
        }
    }

    suspend fun clearData() {
        withContext(appExecutors.diskIO().asCoroutineDispatcher()) {
            // Failures are swallowed; if deleteAll throws, onCacheCleared is not called.
            runCatching {
                val lineId = line.id.toString()
                database.lineCacheDao().deleteAll(lineId, cacheKey)
                onCacheCleared()
            }
        }
    }

    suspend fun fetch(saveToCache: Boolean, line: Line?): UpdatableData? {
        val statEvent = StatEvent(statName).putAllStats(statParams)
        return try {
            val rawData = loadData()
            sendStat(event = statEvent)
            // A null line means the controller's current line.
            val targetLine = line ?: this.line
            // A null response is not stored but is still passed to parseData.
            if (saveToCache && rawData != null) {
                updateCachedData(targetLine, rawData)
            }
            parseData(rawData).also { onDataUpdated(it) }
        } catch (exception: RequestException) {
            sendErrorStat(exception, statEvent)
            null
        }
    }

    suspend fun fetch(saveToCache: Boolean): UpdatableData? = fetch(saveToCache, null)

    suspend fun getData(fetchIfMissing: Boolean): UpdatableData? {
        // Lookup order is memory, then disk, then network only when fetchIfMissing is true.
        data?.let { return it }
        val cachedData = fetchCachedData()
        if (cachedData != null) return cachedData
        if (!fetchIfMissing) return null
        return try {
            val rawData = withContext(appExecutors.networkIO().asCoroutineDispatcher()) { loadData() }
            val loadedData = if (rawData != null) parseData(rawData).also { onDataUpdated(it) } else null
            // A null response is stored as an empty string.
            updateCachedData(line, rawData ?: "")
            loadedData?.setDataSource(3)
            loadedData
        } catch (exception: RequestException) {
            null
        }
    }

    suspend fun refreshIfNeeded() {
        val session = session ?: return
        data
        if (isUpdateNeeded()) return
        // Set before collecting so that the request keeps status 4 instead of being moved to 2.
        session.getRequestState(stateKey)?.status = 4
        createResultFlow(true).collect { resource ->
            if (resource.state == FetchState.error) {
                // Stores an empty entry so the failed request is not repeated at once
                updateCachedData(line, "{}")
                notifyDataChanged()
            }
        }
    }
}
