package com.dalrera.android.services.core.dataservice.impl

import app.config5.AppConfig
import app.identity.db.ConfigResultDao
import app.init.SecurityToken
import app.init.ServicesCallback
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import androidx.lifecycle.MutableLiveData
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Referrer
import com.dalrera.android.services.core.internal.data.Device
import callback.CancellableHandle
import com.dalrera.android.services.core.dataservice.ApplicationDataService
import com.dalrera.android.services.core.dataservice.DeviceInfoService
import platform.NetworkService
import platform.OsService
import poll.repository.EventTracker
import kotlinx.coroutines.Dispatchers
import errors.RealtimeUsageError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.slf4j.LoggerFactory
import poll.repository.EventSource

/**
 * Each data service is passed as a provider and called at the point of use, so each service is
 * only resolved when a step needs it.
 */
class AppInitializer(
    private val dalreraApplicationSettings: AppConfig,
    private val dalreraServicesCoreCallback: ServicesCallback,
    private val securityToken: SecurityToken,
    private val getOsDataService: () -> OsService,
    private val getDeviceDataService: () -> DeviceInfoService,
    private val getApplicationDataService: () -> ApplicationDataService,
    private val getNetworkDataService: () -> NetworkService,
    private val getEventDataService: () -> EventTracker,
    private val getPushDataService: () -> PushDataServiceImpl,
    private val getSunDatabaseDataServiceImpl: () -> SunDatabaseProvider,
    private val getIdentityDataService: () -> IdentityDataService,
    private val getConfigurationDataService: () -> PollDataServiceImpl,
    private val getRemoteConfigDataServiceImpl: () -> ConfigDataServiceImpl,
    private val dispatcherIO: CoroutineContext = Dispatchers.IO
) : CancellableHandle, EventSource {

    private val statusLiveData = MutableLiveData<DataError<*>>()

    private val connectivityProvider = lazy {
        createWsClient()
    }

    private val connectionMutex = Mutex()
    private val dataMutex = Mutex()

    private suspend fun applyReferrer(referrer: Referrer?): DataResult<Long, Unit> {
        val installed = dalreraServicesCoreCallback.isFirstRun()
        val device = getDeviceDataService().getDevice(installed)
        val application = getApplicationDataService().getApplication()
        // When isFirstRun() is false, referrer details are reduced before sending: universal link
        // URLs keep only "sun_source", and push and cross-app referrers lose their last field.
        val campaignId = when (referrer) {
            is Referrer.UniversalLinkReferrer -> if (installed) referrer else {
                Referrer.UniversalLinkReferrer(
                    referrer.source,
                    referrer.fullUrl.cleanUrl()
                )
            }

            is Referrer.PushReferrer -> if (installed) referrer else {
                Referrer.PushReferrer(
                    referrer.serviceName,
                    referrer.campaignId, null
                )
            }

            is Referrer.BrireNexReferrer -> if (installed) referrer else {
                Referrer.BrireNexReferrer(
                    referrer.sourcePackageName,
                    null
                )
            }

            is Referrer.ManualReferrer -> referrer
            is Referrer.WidgetReferrer -> referrer
            is Referrer.RefreshReferrer -> referrer
            null -> referrer
        }

        val result = getWsService().appLaunch(
            device, getOsDataService().os, application,
            getNetworkDataService().getNetwork(installed),
            campaignId,
            if (installed) dalreraServicesCoreCallback.getInstallReferrer() else null
        )

        val success = result is DataResult.Success
        getSunDatabaseDataServiceImpl()
            .loadDatabase()?.configResultDao()
            ?.saveRequest(
                ConfigRequest.Builder(RequestType.APP_LAUNCH, success)
                    .build()
            )

        // The outcome is read back from the stored record, not from the call result. If the
        // database or DAO is unavailable, this yields Failure even when the call succeeded.
        return getSunDatabaseDataServiceImpl()
            .loadDatabase()?.configResultDao()
            ?.findLastRequest(RequestType.APP_LAUNCH)?.let {
                if (it.isSuccessful()) DataResult.Success(it.timestamp) else DataResult.Failure(Unit)
            } ?: DataResult.Failure(Unit)

    }

    private suspend fun checkRealtimeUsage(): DataError<*>? {
        val throttleDelay = getThrottleDelayMillis()
        getSunDatabaseDataServiceImpl()
            .loadDatabase()?.configResultDao()
            ?.findLastRequest(RequestType.REALTIME_REPORT_USAGE)
            ?.run {
                val elapsed = System.currentTimeMillis() - timestamp
                // The range is inclusive and starts at zero, so a timestamp in the future
                // (negative elapsed) is not throttled. With a delay of 60000 ms, a report 30000 ms
                // old is throttled and one 60001 ms old is not.
                if (elapsed in 0..throttleDelay) {
                    return DataError.AppError(RealtimeUsageError.Throttled)
                }
            }

        return null
    }

    private suspend fun sendCustomerInfo(
        configResultDao: ConfigResultDao,
        deviceData: Device,
        timestamp: Long,
        forced: Boolean
    ) {
        // The request is recorded as successful before the configuration is saved.
        configResultDao.saveRequest(ConfigRequest.Builder(RequestType.CUSTOMER_INFO, true).build())

        // With no stored configuration, a new default one is filled in and saved.
        configResultDao.getConfiguration()
            .let { it ?: RequestConfiguration() }
            .also {
                it.timestamp = timestamp
                // A null device id is stored as an empty string.
                it.deviceId = deviceData.id ?: ""
                it.forced = if (forced) 1 else 0

                resetBatchFields(it)

            }.let {
                configResultDao.saveConfiguration(it)
            }
    }

    private suspend fun storeDataList(dataList: List<Any>) {
        getSunDatabaseDataServiceImpl().loadDatabase()?.gAdIdDao()?.insertAll(dataList) ?: return
    }

    companion object {
        private val logger = LoggerFactory.getLogger(AppInitializer::class.java)

        // Drops every query parameter of the URL except "sun_source".
        fun String?.cleanUrl(): String? = this?.let { url ->
            url.takeIf { it.isNotEmpty() }
                ?.toHttpUrlOrNull()
                ?.let { httpUrl ->
                    val urlBuilder = httpUrl.newBuilder().query(null)
                    httpUrl.queryParameter("sun_source")?.let {
                        urlBuilder.addQueryParameter("sun_source", it)
                    }

                    urlBuilder.build().toString()
                }
        }
    }
}
