/*
 * Exposes cached CDN applications as a flow and forwards named data fetches to the content
 * repository. The application flow follows whichever database the data service currently provides
 * and observes that database's application rows. Each emission of rows also checks how fresh they
 * are and may start a background refresh, whose writes then reach collectors as a later emission.
 */
package app.cdn

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.sfr.database.CdnDatabase
import com.dalrera.android.services.core.sfr.database.CdnDatabaseDataServiceImpl
import com.dalrera.android.services.core.sfr.model.Application
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData
import app.config5.AppConfig
import app.repository.CdnRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

internal class CdnRepositoryImpl(
    private val applicationSettings: AppConfig,
    private val cdnDatabase: CdnDatabaseDataServiceImpl,
    private val cdnDataService: CdnContentRepository,
    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO
) : CdnRepository {

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(CdnRepositoryImpl::class.java)
    }

    /**
     * Creation time of this instance.
     */
    private val startTime: Long = System.currentTimeMillis()

    /**
     * While the database is null this emits nothing, and transformLatest cancels the previous
     * observation when a new database arrives.
     */
    override val applicationsFlow: Flow<List<Application>>
        get() = cdnDatabase.getCdnDatabaseFlow().transformLatest<CdnDatabase?, List<Application>> { database ->
            val source: Flow<List<Application>> = database
                ?.applicationDao()?.observeAll()
                ?.map { list ->
                    refreshIfStale(list)
                    list.map { entity -> Application(applicationSettings.context, entity) }
                }
                ?: emptyFlow()
            emitAll(source)
        }.flowOn(dispatcherIO)

    private fun refreshIfStale(list: List<WsApplicationData>) {
        // Launched in its own scope, so mapping continues without waiting for the refresh to
        // finish.
        CoroutineScope(dispatcherIO).launch {
            // Refresh when nothing is cached or the cache is older than 30 minutes
            if (list.isEmpty() || list[0].timestamp + 1800000L < System.currentTimeMillis()) {
                cdnDataService.refreshCdn()
            }
        }
    }

    // Returns the name unchanged
    private fun resolveName(name: String): String = name

    override suspend fun fetchCdnData(name: String, type: String, version: String): DataResult<*, DataError<*>> =
        cdnDataService.fetchData(resolveName(name), type, version)
}
