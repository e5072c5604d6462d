package app.cdn

import app.config5.AppConfig
import com.dalrera.android.services.core.sfr.database.CdnDatabaseDataServiceImpl
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This class gathers methods to delete all splash related cache
 */
class SplashCacheCleaner(
    private val applicationSettings: AppConfig,
    private val cdnDatabaseDataServiceImpl: CdnDatabaseDataServiceImpl,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {
    /**
     * Clear all splash cached data, this method is asynchronous
     *
     */
    fun clearSplashCache() {
        // Each call starts a new scope that nothing cancels, so this returns before the deletion
        // finishes.
        CoroutineScope(dispatcherIO).launch {
            // When the database or its splash DAO is null, nothing is deleted.
            cdnDatabaseDataServiceImpl.getCdnDatabase()?.splashDao()?.deleteAll()
        }
    }

    companion object {
        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(SplashCacheCleaner::class.java)
    }
}
