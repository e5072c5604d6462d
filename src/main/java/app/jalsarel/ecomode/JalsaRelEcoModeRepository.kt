/*
 * Loads and changes eco mode settings for the current box on top of a cached-data base class. For
 * reads, fetchRemote gets a raw string from the datasource, fetchData decodes it into the internal
 * model, and onDataReceived reports the result to the tracker. Each write method returns a cold
 * flow that emits fetching and then either upToDate(true) or an error. Each write also records its
 * own analytics event through manageStat and runs on the injected dispatcher, which is IO by
 * default. Every request reads the idur of the box's jalsaRelInfo only when the flow is collected,
 * so a box change before collection is picked up.
 */
package app.jalsarel.ecomode

import analytics.AnalyticsEvent
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.BoxInfoController
import com.welvelia.android.selfcare.data.controller.CachedDataController
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeData
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeResponseData
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelEcoModeSchedule
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import com.welvelia.android.selfcare.webservice.WebServiceException
import app.data.JalsaRelRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlin.jvm.Throws

/**
 * Eco Mode repository
 */
class JalsaRelEcoModeRepository(
    application: SelfcareApplication,
    private val currentBoxInfo: BoxInfoController,
    private val datasource: JalsaRelRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CachedDataController<JalsaRelEcoModeData>(application) {

    override val requestName: String get() = "jalsarel_ecomode"

    override val suffix: String = "ws_sekai_gw_get_power_mode_infos_v1"

    @Throws(WebServiceException::class)
    override fun fetchData(data: String?): JalsaRelEcoModeData? {
        // A null payload returns null without decoding. A payload the decoder cannot parse throws
        // from the decoder rather than yielding null.
        return data
            ?.let {
                // The undecoded string is stored on the model as rawData, so the exact payload
                // stays available next to the parsed fields.
                jsonConfig.decodeFromString<JalsaRelEcoModeResponseData>(it).toInternalModel().also { mode ->
                    mode.rawData = it
                }
            }
    }

    override suspend fun fetchRemote(): String? {
        // idur is null when the box has no jalsaRelInfo, and the null is passed on to the
        // datasource as is.
        return datasource.getWifiSettings(idur = currentBoxInfo.jalsaRelInfo?.idur)
    }

    override fun onDataReceived(data: JalsaRelEcoModeData?) {
        // Null data is passed through and ignored by publishPowerModes, so a missing payload sends
        // no tracker events.
        publishPowerModes(data)
    }

    fun addSchedule(schedule: JalsaRelEcoModeSchedule): Flow<Resource<out Any?>> {
        // The flow is cold, so nothing is sent until it is collected, and each new collection
        // sends the request again.
        return flow {
            // Fetching is emitted before the request so a collector can show progress while the
            // datasource call runs.
            emit(Resource.fetching())
            // The analytics event is created per collection and is reported exactly once, by the
            // success path or by the catch block.
            val stat = AnalyticsEvent("ws_sekai_gw_add_power_mode_schedule_v1")
            try {
                datasource.createEcoModeSchedule(
                    idur = currentBoxInfo.jalsaRelInfo?.idur,
                    ecoTimeSetting = schedule
                )
                // A null error passed to manageStat marks the event as a success, and this happens
                // before upToDate is emitted.
                manageStat(null, stat)
                emit(Resource.upToDate(true))
            } catch (e: Exception) {
                manageStat(e, stat)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    fun deleteAllSchedules(): Flow<Resource<out Any?>> {
        return flow {
            emit(Resource.fetching())
            val stat = AnalyticsEvent("ws_sekai_gw_delete_all_power_mode_schedule_v1")
            try {
                datasource.getPowerModeStatus(idur = currentBoxInfo.jalsaRelInfo?.idur)
                manageStat(null, stat)
                emit(Resource.upToDate(true))
            } catch (e: Exception) {
                manageStat(e, stat)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    fun deleteSchedule(id: String): Flow<Resource<out Any?>> {
        return flow {
            emit(Resource.fetching())
            val stat = AnalyticsEvent("ws_sekai_gw_delete_power_mode_schedule_v1")
            try {
                datasource.updateSetting(
                    idur = currentBoxInfo.jalsaRelInfo?.idur,
                    wifiName = id
                )
                manageStat(null, stat)
                emit(Resource.upToDate(true))
            } catch (e: Exception) {
                manageStat(e, stat)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    fun setPowerMode(powerMode: JalsaRelPowerModeStatus): Flow<Resource<out Any?>> {
        return flow {
            // The same pattern applies here: fetching, the request, then manageStat followed by
            // either upToDate(true) or errorFrom.
            emit(Resource.fetching())
            val stat = AnalyticsEvent("ws_sekai_gw_set_power_mode_v1")
            try {
                datasource.setPowerModeStatus(
                    idur = currentBoxInfo.jalsaRelInfo?.idur,
                    powerMode = powerMode
                )
                manageStat(null, stat)
                emit(Resource.upToDate(true))
            } catch (e: Exception) {
                manageStat(e, stat)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    fun setPowerModeEnabled(enabled: Boolean): Flow<Resource<out Any?>> {
        return flow {
            emit(Resource.fetching())
            // This uses the same event name as setPowerMode, so both calls are recorded under one
            // analytics name.
            val stat = AnalyticsEvent("ws_sekai_gw_set_power_mode_v1")
            try {
                datasource.setEcoModeEnabled(
                    idur = currentBoxInfo.jalsaRelInfo?.idur,
                    enable = enabled
                )
                manageStat(null, stat)
                emit(Resource.upToDate(true))
            } catch (e: Exception) {
                manageStat(e, stat)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    fun updateSchedule(schedule: JalsaRelEcoModeSchedule): Flow<Resource<out Any?>> {
        return flow {
            emit(Resource.fetching())
            val stat = AnalyticsEvent("ws_sekai_gw_update_power_mode_schedule_v1")
            try {
                datasource.updateEcoModeSchedule(
                    idur = currentBoxInfo.jalsaRelInfo?.idur,
                    ecoTimeSetting = schedule
                )
                manageStat(null, stat)
                emit(Resource.upToDate(true))
            } catch (e: Exception) {
                manageStat(e, stat)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    private fun publishPowerModes(data: JalsaRelEcoModeData?) {
        // Every event shares one type and differs only by key and value, so a consumer must read
        // the key to tell them apart.
        data?.let {
            tracker.applyTo(
                Event.newBuilder().type("data_sekai_gw_get_power_mode_infos_v1")
                    .key("mode").value(it.powerModeStatus.name)
            )
            tracker.applyTo(
                Event.newBuilder().type("data_sekai_gw_get_power_mode_infos_v1")
                    .key("schedule_enabled").value(it.powerModeScheduleEnable.toString())
            )
            // An empty schedule list sends "0" here and no schedule_modes events below.
            tracker.applyTo(
                Event.newBuilder().type("data_sekai_gw_get_power_mode_infos_v1")
                    .key("schedule_count").value(it.powerModeSchedules.size.toString())
            )
            // One event per power mode with the number of schedules using it
            it.powerModeSchedules.groupBy { entry -> entry.powerMode }.forEach { entry ->
                tracker.applyTo(
                    Event.newBuilder().type("data_sekai_gw_get_power_mode_infos_v1")
                        .key("schedule_modes").value("${entry.key.name}=${entry.value.size}")
                )
            }
        }
    }
}
