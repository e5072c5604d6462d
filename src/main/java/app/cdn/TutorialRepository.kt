/*
 * Supplies tutorial lists and tutorial images from the local CDN database, refreshing remote data
 * when the stored "tutorial" service result is stale. Image lookups return a Flow that
 * re-subscribes whenever the database flow emits a new database. List lookups check the cached
 * result on an IO coroutine, may sync settings, then attach a database-backed LiveData to the
 * returned MediatorLiveData on the main thread. handleTutorialList then turns each emitted list
 * into a Success or a chosen error. Each construction records the new object in the companion for
 * getInstance.
 */
package app.cdn

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import app.config5.AppConfig
import app.datasource.TutorialDataSource
import app.error.TutorialErrorType
import app.util.ImageSizeUtils
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Version
import com.dalrera.android.services.core.sfr.database.CdnDatabaseDataServiceImpl
import com.dalrera.android.services.core.sfr.model.Tutorial
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class TutorialRepository(
    private val dalreraApplicationSettings: AppConfig,
    private val cdnDatabaseDataServiceImpl: CdnDatabaseDataServiceImpl,
    private val cdnRepository: CdnContentRepository,
    private val dispatcherIO: CoroutineContext =  Dispatchers.IO
) : TutorialDataSource {
    override fun getTutorialImage(tutorial: Tutorial): Flow<DataResult<Bitmap?, DataError<*>>>  {
        // transformLatest cancels the image observation on the previous database when a new one
        // arrives. A null database or DAO yields an empty flow, so callers receive nothing rather
        // than a failure.
        return cdnDatabaseDataServiceImpl.getCdnDatabaseFlow().transformLatest { database ->
            emitAll(database?.tutorialDao()?.observeImage(tutorial.id)?.map { data ->
                try {
                    // Bytes that BitmapFactory cannot decode produce Success(null), not a Failure;
                    // only missing bytes map to NOT_FOUND.
                    if (data != null) DataResult.Success(BitmapFactory.decodeByteArray(data, 0, data.size))
                    else DataResult.Failure(DataError.AppError(TutorialErrorType.NOT_FOUND))
                } catch (e: OutOfMemoryError) {
                    // A decode too large for memory is reported as LOAD_FAILED instead of crashing
                    // the collector.
                    DataResult.Failure(DataError.AppError(TutorialErrorType.LOAD_FAILED))
                }
            } ?: emptyFlow())
        }
    }

    override fun getTutorials(forceRefresh: Boolean, keepCache: Boolean): LiveData<DataResult<List<Tutorial>, DataError<*>>> {
        // Returned empty at once; values arrive later through postValue or the added source.
        val result = MediatorLiveData<DataResult<List<Tutorial>, DataError<*>>>()
        CoroutineScope(dispatcherIO).launch {
            val wsResult = cdnDatabaseDataServiceImpl.getCdnDatabase()?.cdnWsResultDao()?.getByService("tutorial")
            // The settings sync runs before loadTutorials attaches its source, so the observed
            // query starts after any refresh attempt has been made.
            if (wsResult.isCacheExpired()) {
                cdnRepository.syncTutorialSettings(forceRefresh, keepCache)
            }
            loadTutorials(result, forceRefresh, keepCache)
        }
        return result
    }

    private fun List<Tutorial>.isAnyTutorialNotDownloaded(): Boolean =
        any { !it.isDownloaded }

    /**
     * Determines whether the cache needs to be refreshed based on the result and expiration criteria.
     *
     * The cache is considered **expired** if any of the following conditions are met:
     * - The result is `null` (no cache exists)
     * - The result was **unsuccessful** (`isSuccessful == false`) and the error type is **LOAD_FAILED**
     * - The cache has **exceeded its expiration time** (older than 2 days)
     * - The **application version has changed** since the result was cached
     *
     * @return `true` if the cache needs refreshing, `false` if it's still valid.
     */
    private fun CdnWsResult?.isCacheExpired(): Boolean {
        val versionBuild = Version.buildVersion(dalreraApplicationSettings.context)
        return when {
            this == null -> true
            !isSuccessful && errorType == TutorialErrorType.LOAD_FAILED.code -> true
            // The limit is 172,800,000 ms; localTs is compared against the device clock.
            System.currentTimeMillis() - localTs > 2 * 24 * 60 * 60 * 1000L -> true
            // If the build version cannot be read, a null is compared with the stored version.
            version != versionBuild?.toMajorMinorString() -> true
            else -> false
        }
    }

    private suspend fun loadTutorials(
        result: MediatorLiveData<DataResult<List<Tutorial>, DataError<*>>>,
        forceRefresh: Boolean,
        keepCache: Boolean
    ) {
        // MediatorLiveData.addSource must be called on the main thread, hence the switch to
        // Dispatchers.Main.
        withContext(Dispatchers.Main) {
            val tutorials = cdnDatabaseDataServiceImpl.getCdnDatabaseFlow().transformLatest { db ->
                emitAll(db?.tutorialDao()?.let { dao ->
                    val localeLanguage = ImageSizeUtils.buildLanguage()
                    // The query is scoped to the current locale and major.minor version; an
                    // unreadable version becomes an empty string.
                    val currentVersion = Version.buildVersion(dalreraApplicationSettings.context)?.toMajorMinorString().orEmpty()
                    dao.observeTutorials(localeLanguage, currentVersion, keepCache)
                } ?: emptyFlow())
            }.asLiveData(Dispatchers.Main)
            result.addSource(tutorials) { list ->
                handleTutorialList(result, forceRefresh, keepCache, list)
            }
        }
    }

    private fun handleTutorialList(
        result: MediatorLiveData<DataResult<List<Tutorial>, DataError<*>>>,
        forceRefresh: Boolean,
        keepCache: Boolean,
        tutorials: List<Tutorial>
    ) {
        if (tutorials.isNotEmpty()) {
            // Every emitted list that still has an undownloaded item starts another set sync,
            // while the current list is still posted as a success.
            if (tutorials.isAnyTutorialNotDownloaded()) {
                CoroutineScope(dispatcherIO).launch {
                    cdnRepository.syncTutorialSets(forceRefresh, keepCache)
                }
            }
            result.postValue(DataResult.Success(tutorials))
        } else {
            CoroutineScope(dispatcherIO).launch {
                val wsResult = cdnDatabaseDataServiceImpl.getCdnDatabase()?.cdnWsResultDao()?.getByService("tutorial")
                // An empty list after a successful fetch means no tutorials exist. A stored
                // NOT_FOUND error code, matched without regard to case, means the same. Any other
                // error, or no stored result, is LOAD_FAILED.
                val errorType = if (wsResult?.isSuccessful == true){
                    TutorialErrorType.NOT_FOUND
                } else {
                   wsResult?.let {
                       if (it.errorType.equals( TutorialErrorType.NOT_FOUND.code, ignoreCase = true)){
                           TutorialErrorType.NOT_FOUND
                       }else{
                           TutorialErrorType.LOAD_FAILED
                       }
                   } ?: TutorialErrorType.LOAD_FAILED
                }
                result.postValue(DataResult.Failure(DataError.AppError(errorType)))
            }
        }
    }

    init {
        instance = this
    }

    companion object {
        private val logger = org.slf4j.LoggerFactory.getLogger(TutorialRepository::class.java)

        // The one the app builds (the last one constructed).
        @Volatile
        private var instance: TutorialRepository? = null

        /**
         * Throws until at least one TutorialRepository has been constructed.
         */
        fun getInstance(): TutorialRepository =
            instance ?: throw IllegalStateException("TutorialRepository not built yet")
    }
}
