/*
 * Serves one typed value from three sources: the value held through loadData()/saveData(), a row
 * per line and key in the line cache table, and a network fetch. loadData(forceRefresh) publishes
 * Resource states on a LiveData. It posts the held value first, then the disk copy read on the
 * networkIO executor, then the network result. Meanwhile a session token for statKey records the
 * refresh status. getOrFetch and getOrRefresh answer synchronously from the held value or the disk
 * copy. getOrRefresh otherwise starts loadData(true) on the main thread and returns null.
 */
package com.welvelia.android.selfcare.data.controller

import analytics.AnalyticsEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.ResponseBodyParser
import com.welvelia.android.selfcare.webservice.WebServiceException
import java.util.concurrent.FutureTask
import app.account.Line
import app.account.Session
import app.account.UpdatableData
import errors.ApiException
import app.navigation2.FetchState
import app.navigation2.Resource
import app.util2.putAllStats

abstract class CachedDataController3<T>(
    app: SelfcareApplication,
    line: Line? = null,
    session: Session? = null,
    private val cacheKey : String? = null
) : BaseStatController<T>(app, line, session, cacheKey) {

    /**
     * Returns the stored row's timestamp for this line and key, or 0 when no row exists.
     */
    private fun updateTimestamp(line: Line): Long {
        return database.getLineCacheDao().findLineBlocking(line.id.toString(), key)?.timestamp ?: 0
    }

    /**
     * Returns at once with a LiveData that the task fills later. With no session it already holds
     * an error and nothing is scheduled.
     */
    open fun loadData(forceRefresh: Boolean) : MutableLiveData<Resource<T>> {

        val liveData = MutableLiveData<Resource<T>>()

        val line = this.line
        val tokenizedLine = session ?: run {
            liveData.value = Resource.error(null, null)
            return liveData
        }

        // A held value is shown as updating before any background work. cached is a var so the
        // task can replace it with the disk copy.
        var cached = loadData()
        if(cached != null) {
            liveData.value = Resource.updating(cached)
        }

        val task = FutureTask<Void?> {

            // The disk row is read only when nothing is held and isEnabled is true. A row failing
            // isDataValid is dropped, not saved.
            if(cached == null && isEnabled) {

                cached = loadFromCache()
                    ?.takeIf { isDataValid(it) }
                    ?.also { saveData(it) }
            }

            // The network is reached only when both shouldRefresh and forceRefresh are true.
            // Otherwise the task ends after posting the cached value, or an error when there is
            // none.
            val isFinalRefresh = shouldRefresh && forceRefresh

            val current = cached
            // With a refresh pending, an empty cache gives fetching instead of error, so observers
            // keep waiting.
            val outResource: Resource<T> = when {
                isFinalRefresh -> current?.let { Resource.updating<T>(it) } ?: Resource.fetching()
                else -> current?.let { Resource.upToDate<T>(it) } ?: Resource.error(null, null)
            }

            liveData.postValue(outResource)

            if(!isFinalRefresh) {
                return@FutureTask null
            }

            // The token is taken per statKey, the same one isInError reads and getOrRefresh locks.
            val token = tokenizedLine.createToken(statKey)
            onRefreshStart()
            // A locked status (4) stays locked, any other becomes updating (2).
            token.index = token.index.takeIf { it == 4 } ?: 2

            var newRawData: String? = null

            // The event is built before the call so the same one is reported on success and on
            // failure.
            val statEvent = AnalyticsEvent(suffix).putAllStats(buildBundle())

            try {
                newRawData = fetchData()
                manageStat(report = statEvent)
            }
            catch (e: Exception) {
                manageStat(e, statEvent)

                // A client error deletes this line's row and leaves no fallback. Any other failure
                // falls back to the value still held.
                val fallback = if(e is WebServiceException && e.isClientError) {
                    removeCacheForUser()
                    null
                } else {
                    loadData()
                }

                if(fallback == null) {
                    liveData.postValue(Resource.errorFrom(e))
                } else {
                    liveData.postValue(Resource.setFromCache(fallback))
                }

                resetStatus()
                // The rest of the task is skipped, so the posted error or fallback stays.
                return@FutureTask null
            }

            var newData = fetchData(newRawData)
            onDataUpdated(newData)

            // Status: 1 up to date, 3 failed or invalid.
            if(newData != null) {
                ResponseBodyParser.verifyJson(newRawData)
                if(isDataValid(newData)) {
                    // line was captured when loadData started. If the controller's line changed
                    // during the fetch, nothing is saved, the token keeps 2 or 4 and no final
                    // value is posted.
                    if(line.id == this.line.id) {

                        saveRawData(line, newRawData)
                        // The timestamp is read after saveRawData has written the new row.
                        val updateDate = lastUpdateDate
                        (newData as? UpdatableData)?.currentUpdateDate = updateDate
                        (newData as? UpdatableData)?.previousUpdateDate = updateDate
                        saveData(newData)
                        (newData as? UpdatableData)?.dataSource = 3

                        token.index = 1
                    }
                } else {
                    // Invalid network data is replaced by the held value, possibly null, and that
                    // is what onDataReceived and the final post receive.
                    newData = loadData()
                    token.index = 3
                }
            } else {
                token.index = 3
            }

            onDataReceived(newData)

            if(line.id == this.line.id) {
                liveData.postValue(Resource.upToDate(newData))
            }

            null
        }

        // The task runs on the network executor, so loadData never blocks its caller.
        cache.networkIO.execute(task)

        return liveData
    }

    /**
     * False when there is no session or no token.
     */
    val isInError : Boolean get() {
        return session?.let {
            val token = it.createToken(statKey)
            token?.index == 3
        } ?: false
    }

    @Throws(ApiException::class)
    protected abstract fun fetchData() : String?

    @Throws(ApiException::class)
    protected open fun fetchSessionKey(line: Line?) : String? {
        // With this default, fetchSession given a non-null line catches the exception and returns
        // null.
        throw ApiException(500)
    }

    /**
     * Deletes every row for this line's id whatever the key, unlike removeCacheForUser.
     */
    fun removeCache() {
        database.getLineCacheDao().deleteUserBlocking(line.id.toString())
        clearData()
    }

    fun removeCacheForUser() {
        database.getLineCacheDao().deleteLineBlocking(line.id.toString(), key)
        clearData()
    }

    /**
     * Neither calls saveData nor touches the token. Raw text is stored only when forceRefresh is
     * true and the text is non-null. A null fetchSessionKey result falls back to fetchData(). Only
     * ApiException is caught.
     */
    open fun fetchSession(forceRefresh: Boolean, line: Line?): T? {
        var rawData: String?
        val statEvent = AnalyticsEvent(suffix).putAllStats(buildBundle())
        try {
            rawData = if (line != null) {
                fetchSessionKey(line) ?: fetchData()
            } else {
                fetchData()
            }
            manageStat(report = statEvent)
            if (forceRefresh && rawData != null) {
                saveRawData(line ?: this.line, rawData)
            }
            val data = fetchData(rawData)
            onDataUpdated(data)
            return data
        } catch (e: ApiException) {
            manageStat(e, statEvent)
            return null
        }
    }

    /**
     * Tries the held value, then the disk copy, then the network only with forceRefresh. A network
     * result here is not validated or passed to saveData.
     */
    open fun getOrFetch(forceRefresh: Boolean) : T? {
        val data = loadData()
        if (data != null) {
            return data
        }
        var fetchedData = loadFromCache()
        if (fetchedData != null && isDataValid(fetchedData)) {
            return fetchedData
        }
        if (forceRefresh) {
            try {
                val rawData = fetchData()
                fetchedData = fetchData(rawData)
                onDataUpdated(fetchedData)
                saveRawData(line, rawData)
                (fetchedData as? UpdatableData)?.dataSource = 3
            } catch (e: ApiException) {
                fetchedData = null
            }

        }
        return fetchedData
    }

    protected open fun loadFromCache(): T? {
        return loadCachedFor(line)
    }

    /**
     * Re-parses the stored raw text and stamps previousUpdateDate with the row's timestamp.
     * Returns null when there is no row or parsing yields null.
     */
    open fun loadCachedFor(session: Line): T? {
        val cached = database.getLineCacheDao().findLineBlocking(session.id.toString(), key) ?: return null

        val raw = cached.rawData
        val ts = cached.timestamp
        var data: T? = null
        try {
            data = fetchData(raw)
            (data as? UpdatableData)?.previousUpdateDate = ts
            onDataUpdated(data)
        } catch (e: WebServiceException) {
            // Unreadable cached data is ignored.
        }

        (data as? UpdatableData)?.dataSource = 2
        return data
    }

    protected open val lastUpdateDate : Long get() {
        return updateTimestamp(line)
    }

    /**
     * A null line stores nothing. Null data is stored as an empty string, so a row still exists.
     */
    open fun saveRawData(line : Line?, data: String?) {

        if(line == null) {
            return
        }

        database.getLineCacheDao().saveDataBlocking(line.id.toString(), key, data ?: "")
    }

    /**
     * Returns a held or valid disk value at once, saving the disk value through saveData.
     * Otherwise it locks the token, starts a forced refresh and returns null.
     */
    fun getOrRefresh() : T? {

        val session = session ?: return null

        val cacheData = loadData()
        if (cacheData != null) {
            return cacheData
        }

        val fetchedData = loadFromCache()?.takeIf {
            isDataValid(it)
        }

        if(fetchedData != null) {
            saveData(fetchedData)
            return fetchedData
        }

        val token = session.createToken(statKey)
        // Lock the status while the data is refreshed in the background.
        token?.index = 4

        // loadData sets LiveData.value directly, which needs the main thread.
        cache.mainThread.execute {
            val liveData = loadData(true)
            // The observer stays registered until the first up-to-date or error resource.
            liveData.observeForever(ResultObserver(this, liveData))
        }

        return null
    }
}

/**
 * Detaches on the first up-to-date resource and reposts it, or on an error and calls resetStatus.
 * Updating and fetching states are ignored.
 */
private class ResultObserver<T>(private val controller: CachedDataController3<T>, private val liveData: MutableLiveData<Resource<T>>) : Observer<Resource<T>> {
    override fun onChanged(data: Resource<T>) {
        when(data.status) {

            FetchState.up_to_date -> {
                liveData.removeObserver(this)
                liveData.postValue(data)
            }

            FetchState.error -> {
                liveData.removeObserver(this)
                controller.resetStatus()
            }

            else -> { }
        }
    }
}
