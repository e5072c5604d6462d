/*
 * Keeps a local Room copy of CDN content in sync and reads from it: the "more info" links, the
 * application list, splash settings and pictures, and tutorial settings with their images. Every
 * public suspend method switches to the IO context and asks the lazily built CdnRepository for
 * remote data. It stores successes through the DAOs of the CDN database, often inside a
 * transaction. Three mutexes and the `running` flag stop duplicate synchronizations. Failures are
 * either ignored, sent to the event tracker, or written as a failed CdnWsResult row so callers can
 * see why tutorial data is missing.
 */
package app.cdn

import androidx.room.withTransaction
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.dalrera.android.services.common.api.data.Version
import com.dalrera.android.services.core.sfr.database.CdnDatabaseDataServiceImpl
import com.dalrera.android.services.core.sfr.database.MoreInfoDataEntity
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsMoreInfoData
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashPicture
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData
import app.config.cdn.CdnConfig
import core.CoreCallback
import com.welvelia.android.redmoncompte.R
import app.util.ImageSizeUtils
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import cdn.CdnRepository
import app.config5.AppConfig
import app.error.TutorialErrorType
import app.util.getBasePackageName

class CdnContentRepository constructor(
    internal val dalreraApplicationSettings: AppConfig,
    private val cdnDatabaseDataServiceImpl: CdnDatabaseDataServiceImpl,
    private val coreSfrCallback: CoreCallback,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) {
    init {
        // Any code can reach the repository through the companion without holding a reference, but
        // each new construction replaces the earlier one.
        instance = this
    }

    companion object {
        private val logger = LoggerFactory.getLogger(CdnContentRepository::class.java)

        // The one the app builds (the last one constructed), or null before.
        @Volatile
        var instance: CdnContentRepository? = null
            private set

        /**
         * A null normalized splash language counts as no match. Otherwise the normalized splash
         * language must equal the picture's language exactly, so syncSplashPicture skips the
         * download.
         */
        private fun isSplashLanguageMatch(splash: WsSplashSettingsData, picture: WsSplashPicture): Boolean {
            return ImageSizeUtils.normalizeLanguage(splash.language)?.let { language ->
                language == picture.language
            } ?: false
        }
    }

    /**
     * Built on first use by getDataManager. Kotlin's default `lazy` is synchronized, so concurrent
     * first calls still share one CdnRepository.
     */
    private val dataManagerLazy: Lazy<CdnRepository> = lazy {
        CdnRepository(dalreraApplicationSettings.context, coreSfrCallback)
    }

    /**
     * Held for the whole of syncTutorialSettings. Its isLocked check makes a second concurrent
     * call return at once instead of queuing.
     */
    private val tutorialLock = Mutex()

    // Set once the more-info data has been synchronized (or the attempt failed)
    private val running = AtomicBoolean(false)

    /**
     * Serializes syncMoreInfo so that the check of `running` and the fetch that follows happen as
     * one step per caller.
     */
    private val syncLock = Mutex()

    /**
     * Serializes syncTutorialSets. It is a different mutex from tutorialLock, so
     * syncTutorialSettings can call syncTutorialSets while still holding tutorialLock; kotlinx
     * Mutex is not reentrant.
     */
    private val tutorialSetLock = Mutex()


    /**
     * The base package name is passed to every CdnRepository fetch and also fills the device slot
     * of the more-info URL.
     */
    fun getDeviceIdentifier(): String = dalreraApplicationSettings.context.getBasePackageName()

    private fun getDataManager(): CdnRepository {
        return dataManagerLazy.value
    }

    /**
     * Resetting the flag is the only way to make syncMoreInfo fetch again after its first
     * completed or failed run.
     */
    fun clearRunningFlag() {
        running.set(false)
    }

    /**
     * Flattens the web-service groups into one row per file, each tagged with the given device
     * type and its group's type. For example, groups with 3 files and with null files yield 3
     * entities, because a null file list contributes none.
     */
    private fun buildMoreInfoList(deviceType: String, source: List<WsMoreInfoData>): List<MoreInfoDataEntity> {
        val result = arrayListOf<MoreInfoDataEntity>()
        source.forEach { urlSource ->
            val urls =
                urlSource.files?.map { file ->
                    MoreInfoDataEntity(deviceType, urlSource.type, file.version).apply {
                        this.language = file.language
                        this.languageDefault = file.languageDefault
                        this.file = file.file
                    }
                }
                    ?: listOf()
            result.addAll(urls)
        }
        return result
    }

    // Picks the entry with the highest version that is not newer than the given version
    private fun extractMoreInfo(source: List<MoreInfoDataEntity>?, version: Version): MoreInfoDataEntity? {
        var result: MoreInfoDataEntity? = null
        var resultVersion: Version? = null
        if (source != null) {
            for (url in source) {
                val urlVersion = Version(url.version)
                if (urlVersion <= version) {
                    if (resultVersion == null || resultVersion < urlVersion) {
                        result = url
                        resultVersion = urlVersion
                    }
                }
            }
        }
        return result
    }

    /**
     * Builds the full link for one more-info item, or null when the app version, a matching entry
     * or a usable language is missing.
     */
    suspend fun getMoreInfoUrl(deviceType: String, itemType: String, defaultLanguage: String): String? {
        return withContext(dispatcherIO) {
            val version = Version.buildVersion(dalreraApplicationSettings.context)

            if (version == null) {
                null
            } else {
                // With testCount true, the remote list is fetched only when the table is empty.
                // The table is then filled before the query below reads it.
                syncMoreInfo(true)

                val urls = cdnDatabaseDataServiceImpl.getCdnDatabase()?.moreInfoDao()?.getByDeviceAndType(deviceType, itemType)
                val url = extractMoreInfo(urls, version)

                return@withContext if (url == null) {
                    null
                } else {
                    val language =
                        ImageSizeUtils.selectLanguage(
                            url.language,
                            url.languageDefault,
                            defaultLanguage
                        )

                    if (language == null) {
                        null
                    } else {
                        // The CDN's base as CdnRepository resolves it (selfcare.ws.baseUrl: the stand-in on this machine).
                        val host = app.endpoints2.UrlResolver.resolveUrl(CdnConfig.getConfigString(CdnConfig.UrlKey.CDN_BASE_URL), app.endpoints2.Environment.PROD, null, true)
                        // The format resource receives, in this order: host, device identifier,
                        // the entry's version, the chosen language and the file name.
                        String.format(
                            Locale.US,
                            dalreraApplicationSettings.context.getString(R.string.cdn_more_info_url_format),
                            host,
                            getDeviceIdentifier(),
                            url.version,
                            language,
                            url.file
                        )
                    }
                }
            }
        }
    }

    // One file of the CDN: its name under a type and a version, as the data manager fetches it.
    suspend fun fetchData(name: String, type: String, version: String): DataResult<ByteArray, DataError<*>> =
        getDataManager().fetchFile(getDeviceIdentifier(), name, type, version)

    /**
     * A failed fetch leaves the stored applications untouched.
     */
    suspend fun refreshCdn() {
        withContext(dispatcherIO) {
            val result = getDataManager().fetchItems(getDeviceIdentifier())

            if (result is DataResult.Success) {
                val database = cdnDatabaseDataServiceImpl.getCdnDatabase()

                // Deleting and inserting in one transaction replaces the whole table atomically,
                // so a failed insert rolls back the delete. A null database skips the save
                // silently.
                database?.withTransaction {
                    database.applicationDao().deleteAll()

                    database.applicationDao().insertAll(result.result)
                }
            }
        }
    }

    /**
     * testCount false forces a remote fetch whenever `running` is still false. testCount true
     * fetches only when the more-info table has no rows; a missing database counts as zero rows.
     */
    suspend fun syncMoreInfo(testCount: Boolean) {
        withContext(dispatcherIO) {
            syncLock.withLock {
                // Once a run has finished, later calls return here without touching the network
                // until clearRunningFlag is called.
                if (running.get()) {
                    return@withContext
                }

                try {
                    if (!testCount || (cdnDatabaseDataServiceImpl.getCdnDatabase()?.moreInfoDao()?.getCount() ?: 0) <= 0) {
                        val result = getDataManager().fetchMoreInfo(getDeviceIdentifier())

                        if (result is DataResult.Success) {
                            val list = arrayListOf<MoreInfoDataEntity>()
                            try {
                                // Mobile rows are added before TV rows. Both are saved together
                                // through MoreInfoSaveBlock inside a single transaction.
                                list.addAll(buildMoreInfoList("mobile", result.result.mobile))
                                list.addAll(buildMoreInfoList("tv", result.result.tv))

                                val database = cdnDatabaseDataServiceImpl.getCdnDatabase()

                                database?.withTransaction {
                                    MoreInfoSaveBlock(database, list).invoke()
                                }
                            }
                            catch (t: Exception) {
                                // A failure while building or saving is reported as a more-info
                                // CDN event. `running` is still set below, so it is not retried
                                // automatically.
                                coreSfrCallback.getEventTracker().onEvent(
                                    Event
                                        .Builder()
                                        .type(dalreraApplicationSettings.context.getString(R.string.event_type_more_info))
                                        .key(dalreraApplicationSettings.context.getString(R.string.event_key_cdn))
                                        .addToKvStore(t)
                                        .build()
                                )
                            }
                        }
                    }

                    // Reached after a skipped fetch, a failed fetch or a successful save, which
                    // marks the sync as done in all three cases.
                    running.set(true)
                }
                catch (e: Exception) {
                    // Any other exception also ends the sync as done, without being reported.
                    running.set(true)
                }
            }
        }
    }

    /**
     * Downloads a splash picture only when none is stored for its index, version, language and
     * orientation, and only when its language matches the splash settings.
     */
    suspend fun syncSplashPicture(splash: WsSplashSettingsData, picture: WsSplashPicture) {
        withContext(dispatcherIO) {
            val countResult =
                cdnDatabaseDataServiceImpl.getCdnDatabase()
                    ?.splashDao()
                    ?.countPicture(picture.index, picture.version, picture.language, picture.orientation)
            // A null count, such as when there is no database, is not zero, so nothing is
            // downloaded.
            val countIsZero = countResult == 0
            val languageMatch = isSplashLanguageMatch(splash, picture)

            if (countIsZero && languageMatch) {
                val result = getDataManager().fetchSplashImage(getDeviceIdentifier(), splash, picture)

                if (result is DataResult.Success) {
                    // The fetched bytes are attached to the picture object itself, and that object
                    // is then inserted as the stored row.
                    picture.image = result.result
                    cdnDatabaseDataServiceImpl.getCdnDatabase()?.splashDao()?.insertPicture(picture)
                }
            }
        }
    }

    /**
     * Always returns what the database holds after the attempt. When the fetch fails or the update
     * is rejected, the previously stored settings are returned, or null if none.
     */
    suspend fun loadSplashSettings(): WsSplashSettingsData? {
        return withContext(dispatcherIO) {
            val result = getDataManager().fetchSplashSettings(getDeviceIdentifier())

            if (result is DataResult.Success) {
                try
                {
                    val database = cdnDatabaseDataServiceImpl.getCdnDatabase()

                    database?.withTransaction {
                        updateSplashSettings(result.result)
                    }
                }
                catch (t:Exception)
                {
                    // Errors from the transactional update are reported as a splash CDN event and
                    // do not prevent the stored settings from being read below.
                    coreSfrCallback.getEventTracker().onEvent(
                        Event
                            .Builder()
                            .type(dalreraApplicationSettings.context.getString(R.string.event_type_splash))
                            .key(dalreraApplicationSettings.context.getString(R.string.event_key_cdn))
                            .addToKvStore(t)
                            .build()
                    )
                }
            }

            cdnDatabaseDataServiceImpl.getCdnDatabase()?.splashDao()?.getSettings()
        }
    }

    /**
     * Returns null when the DAO is missing or the update is not newer, true when the new settings
     * were stored, and false when the old data was cleared but the update was invalid.
     */
    private suspend fun updateSplashSettings(update: WsSplashSettingsData): Boolean? {
        return withContext(dispatcherIO) {
            val splashDao = cdnDatabaseDataServiceImpl.getCdnDatabase()?.splashDao() ?: return@withContext null
            val previous = splashDao.getSettings()
            // With no stored settings the update always counts as newer. Otherwise, with a stored
            // splashVersion of 3, an update at 4 proceeds while one at 3 or lower returns null.
            var updated: Boolean? =
                previous?.let { update.splashVersion > it.splashVersion }
                    ?: let {
                        true
                    }

            if (updated != true) {
                return@withContext null
            }

            // Old settings and pictures older than the new version are removed before the validity
            // check. An invalid newer update therefore still clears the previous splash.
            splashDao.deleteSettings()
            splashDao.deletePicturesBeforeVersion(update.splashVersion)

            if (update.isValid()) {
                splashDao.updateSettings(update)
                updated = true
            } else {
                updated = false
            }

            return@withContext updated
        }
    }

    /**
     * Fetches the missing image of each stored tutorial set for the current language, the app's
     * major.minor version and the given dark mode. A null app version does nothing.
     */
    suspend fun syncTutorialSets(touchScreen: Boolean, isDarkMode: Boolean) {
        withContext(dispatcherIO) {
            tutorialSetLock.withLock {
                val language = ImageSizeUtils.buildLanguage()

                Version.buildVersion(dalreraApplicationSettings.context)?.let { version ->
                    val sets = cdnDatabaseDataServiceImpl.getCdnDatabase()?.tutorialDao()?.getTutorials(language, version.toMajorMinorString(), isDarkMode)

                    sets?.forEach { set ->
                        val countResult = cdnDatabaseDataServiceImpl.getCdnDatabase()?.tutorialDao()?.hasImage(set.id)
                        // A null result from hasImage, for example when there is no database,
                        // skips the set rather than downloading.
                        val countIsZero = countResult == 0

                        if (countIsZero) {
                            // The image name comes from the tablet format when touchScreen is true
                            // and from the mobile format otherwise. Each format is filled with the
                            // set's image value.
                            val setName =
                                String.format(
                                    Locale.US,
                                    dalreraApplicationSettings.context.getString(
                                        if (touchScreen) {
                                            R.string.tutorial_image_format_tablet
                                        }
                                        else {
                                            R.string.tutorial_image_format_mobile
                                        }
                                    ),
                                    set.image
                                )
                            val result =
                                getDataManager().fetchPicture(
                                    getDeviceIdentifier(),
                                    language,
                                    version,
                                    set.size,
                                    setName
                                )

                            if (result is DataResult.Success) {
                                // Only successful downloads are stored, so failed sets keep a zero
                                // image count and are retried on the next call.
                                cdnDatabaseDataServiceImpl.getCdnDatabase()?.tutorialDao()?.updateImage(set.id, result.result, true)
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun syncTutorialSettings(touchScreen: Boolean, isDarkMode: Boolean) {
        withContext(dispatcherIO) {
            // Skip when a synchronization is already in progress
            if (tutorialLock.isLocked) {
                return@withContext
            }

            tutorialLock.withLock {
                val language = ImageSizeUtils.buildLanguage()
                val version = Version.buildVersion(dalreraApplicationSettings.context)

                if (version == null) {
                    // Without an app version no fetch is attempted. Instead, a failed "tutorial"
                    // result with an empty version string is recorded.
                    cdnDatabaseDataServiceImpl.getCdnDatabase()?.cdnWsResultDao()?.insert(CdnWsResult("tutorial", false, System.currentTimeMillis(), ""))
                } else {
                    val result = getDataManager().fetchTutorialSettings(getDeviceIdentifier(), language, version)

                    try
                    {
                        when (result) {
                            is DataResult.Success -> {
                                // Only the tablet or the mobile part of the response is kept. A
                                // missing part yields empty light and dark lists.
                                val set = if (touchScreen) {
                                    result.result.tablet
                                }
                                else
                                {
                                    result.result.mobile
                                }

                                val groups = set?.imageList ?: listOf()
                                val groupsDark = set?.imageListDark ?: listOf()

                                val database = cdnDatabaseDataServiceImpl.getCdnDatabase()

                                database?.withTransaction {
                                    // Settings are saved in one transaction before the image
                                    // download. syncTutorialSets then reads the sets that this
                                    // save just stored.
                                    TutorialSaveBlock(database, version, groups, groupsDark, language, this@CdnContentRepository, set).invoke()
                                }

                                syncTutorialSets(touchScreen, isDarkMode)
                            }
                            is DataResult.Failure ->
                            {
                                val dataError = result.error

                                // An HTTP 404 maps to NOT_FOUND. Every other HTTP code, and every
                                // non-HTTP error, maps to LOAD_FAILED. The result is recorded with
                                // the version's major.minor string.
                                val errorType =
                                    if (dataError is DataError.HttpError) {
                                        if (dataError.httpCode == 404) {
                                            TutorialErrorType.NOT_FOUND
                                        } else {
                                            TutorialErrorType.LOAD_FAILED
                                        }
                                    } else {
                                        TutorialErrorType.LOAD_FAILED
                                    }

                                cdnDatabaseDataServiceImpl.getCdnDatabase()?.cdnWsResultDao()?.insert(
                                    CdnWsResult(
                                        "tutorial",
                                        false,
                                        System.currentTimeMillis(),
                                        version.toMajorMinorString(),
                                        errorType.toString()
                                    )
                                )
                            }
                        }
                    }
                    catch (t:Exception)
                    {
                        // Exceptions from the save, the image sync or the failure record are
                        // reported as a tutorial CDN event. They are not propagated to the caller.
                        coreSfrCallback.getEventTracker().onEvent(
                            Event
                                .Builder()
                                .type(dalreraApplicationSettings.context.getString(R.string.event_type_tutorial))
                                .key(dalreraApplicationSettings.context.getString(R.string.event_key_cdn))
                                .addToKvStore(t)
                                .build()
                        )
                    }
                }
            }
        }
    }

}
