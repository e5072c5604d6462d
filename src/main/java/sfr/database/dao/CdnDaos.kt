/*
 * Declares the CDN cache's data access as five DAO interfaces: applications, stored web-service
 * results by service, more-info entries, splash settings and pictures, and tutorials with their
 * images. Suspend members need a coroutine, plain ones run on the calling thread, and Flow members
 * hand back a stream the caller collects.
 */
package sfr.database.dao

import com.dalrera.android.services.core.sfr.database.MoreInfoDataEntity
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashPicture
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData
import com.dalrera.android.services.core.sfr.model.Tutorial
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult
import kotlinx.coroutines.flow.Flow
import media.ImageAsset

/*
 * The CDN database's DAOs, as their generated implementations in this folder (ApplicationDao_Impl,
 * CdnWsResultDao_Impl, MoreInfoDao_Impl, SplashDao_Impl, TutorialDao_Impl) implement them.
 */

interface ApplicationDao {
    suspend fun deleteAll()
    fun observeAll(): Flow<List<WsApplicationData>>
    suspend fun insertAll(list: List<WsApplicationData>)
}

interface CdnWsResultDao {
    /**
     * A plain call, unlike the suspend read below, so it runs on whichever thread calls it.
     */
    fun insert(cdnWsResult: CdnWsResult)
    suspend fun getByService(service: String): CdnWsResult?
}

interface MoreInfoDao {
    suspend fun getByDeviceAndType(device: String, type: String): List<MoreInfoDataEntity>
    suspend fun getCount(): Int
    suspend fun deleteAll()
    suspend fun insertAll(list: List<MoreInfoDataEntity>)
}

interface SplashDao {
    suspend fun updateSettings(model: WsSplashSettingsData)
    suspend fun deletePicturesBeforeVersion(version: Int)
    suspend fun insertPicture(model: WsSplashPicture)
    suspend fun incrementSplashRun()
    suspend fun getSettings(): WsSplashSettingsData?
    suspend fun countPicture(imageIndex: Int, version: Int, language: String?, orientation: String?): Int
    suspend fun deleteSettings()
    suspend fun deleteAll()
}

interface TutorialDao {
    fun updateImage(tutorialId: Long, bitmap: ByteArray, downloaded: Boolean)
    /**
     * Takes the same three filters as getTutorials, but gives a Flow of Tutorial rather than a
     * one-time list of ImageAsset.
     */
    fun observeTutorials(language: String, version: String, isDark: Boolean): Flow<List<Tutorial>>
    fun deleteAll()
    fun hasImage(tutorialId: Long): Int
    fun insertAll(tutorialDataList: List<ImageAsset>)
    fun observeImage(tutorialId: Long): Flow<ByteArray?>
    fun getTutorials(language: String, version: String, isDark: Boolean): List<ImageAsset>
}
