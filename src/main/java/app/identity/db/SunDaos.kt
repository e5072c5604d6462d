package app.identity.db

import app.initstatus.model.ActionStatus
import app.initstatus.model.ConfigEntry
import app.initstatus.model.ConfigRequest
import app.initstatus.model.ConfigurationModel
import app.initstatus.model.CustomDataEntity
import app.initstatus.model.CustomDataType
import app.initstatus.model.InitAppResponse
import app.initstatus.model.NpsRedirect
import app.initstatus.model.PushToken
import app.initstatus.model.RealtimeTagEntity
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import app.initstatus.model.SessionEntity
import app.initstatus.model.TimeRange
import app.initstatus.model.UserIdentity
import com.dalrera.android.services.common.api.data.Identity
import com.dalrera.android.services.common.api.data.PushConfiguration
import kotlinx.coroutines.flow.Flow

/*
 * The services SDK database's DAOs (SunDatabase), as their generated implementations in this
 * folder implement them: InitAppDaoImpl (IdentityDao), TagDaoImpl (TagDao), OfferRepository
 * (IdentityStore), ConfigResultDaoImpl (ConfigResultDao), CustomDataDaoImpl (ConfigurationDao).
 */

/** The init response, the app status it asked for, and the remote configuration values. */
interface IdentityDao {
    suspend fun getLatestAppStatus(): ActionStatus?
    suspend fun saveAppStatus(status: ActionStatus)
    fun observeLatestAppStatus(): Flow<ActionStatus?>
    fun observeConfigValue(key: String?): Flow<String?>
    fun observeNpsAndRedirect(): Flow<NpsRedirect?>
    suspend fun getConfigurationsGrouped(): List<ConfigurationModel>
    suspend fun getConfigValue(key: String?): String?
    suspend fun insertConfigurations(configs: Array<ConfigEntry>): Array<Long>
    suspend fun getResponseTimestamps(): TimeRange?
    suspend fun deleteAllConfigurations(): Int
    suspend fun saveResponse(response: InitAppResponse)
    suspend fun deleteAppStatus()
    suspend fun deleteResponse()
}

/** Usage sessions and the realtime tags recorded in them. */
interface TagDao {
    suspend fun countTagsBeyondLimit(limit: Int): Int
    suspend fun deleteTagsBeyondLimit(limit: Int): Int
    suspend fun getOpenSession(): SessionEntity?
    suspend fun insertSession(session: SessionEntity): Long
    suspend fun insertTag(tag: RealtimeTagEntity)
    suspend fun getTagsWithLimit(limit: Int): List<RealtimeTagEntity>
    suspend fun deleteTags(tags: List<RealtimeTagEntity>): Int
    suspend fun updateSessionTagCount(sessionId: Long, count: Int)
    suspend fun updateSessionTimes(sessionId: Long, ts: Long?, duration: Int?)
    suspend fun deleteAllSessions(): Int
    suspend fun countTags(): Int
}

/** The user's identities and the push registration of each connector. */
interface IdentityStore {
    suspend fun insertIdentities(identities: Array<UserIdentity>)
    suspend fun getIdentityProfiles(): List<UserIdentity>
    suspend fun getIdentities(): List<Identity>
    suspend fun insertPushConfiguration(token: PushToken)
    suspend fun setSystemNotificationEnabled(enabled: Boolean?): Int
    suspend fun setUploadTimestamp(connector: String, uploadTimestamp: Long): Int
    suspend fun getPushConfiguration(connector: String): PushToken?
    fun observePushConfiguration(connector: String): Flow<PushConfiguration?>
    suspend fun fetchPushConfiguration(connector: String): PushConfiguration?
    suspend fun removeIdentitiesByCategory(category: Int)
}

/** The last outcome of each web-service call and what was last sent. */
interface ConfigResultDao {
    suspend fun insertWsResult(result: ConfigRequest)
    suspend fun insertRequestConfig(requestConfiguration: RequestConfiguration)
    suspend fun getLatestWsResult(requestType: RequestType): ConfigRequest?
    suspend fun getRequestConfig(): RequestConfiguration?
}

/** The custom key/values attached to the reports. */
interface ConfigurationDao {
    suspend fun getByType(type: CustomDataType): List<CustomDataEntity>
}
