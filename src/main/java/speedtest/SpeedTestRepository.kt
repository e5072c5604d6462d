/*
 * Runs a network speed test through an SDK controller and publishes its progress as state flows.
 * startSpeedTest resets state and launches runSpeedTest, which initializes the agent and collects
 * its state with ConfigStateCollector. On success, observeNetworkChanges collects agent state with
 * ConfigFetchCollector, which fetches the config, loads the first session from the agent list and
 * registers the progress callback. That sets the loading state to LOADED or ERROR. observeResults
 * attaches the listener to that session and streams resultFlow until the test ends, while the
 * listener and callback update the shared result state and send analytics events through
 * statManager.
 */
package speedtest

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.asFlow
import app.loading.LoadState
import app.navigation2.FetchState
import app.navigation2.Resource
import app.selfcare.prefs.BiometryHelper
import app.util2.NetworkUtils
import app.util2.roundTo
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.SdkController
import com.welvelia.android.selfcare.data.controller.SpeedTestConsentController
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.flow.update
import java.net.URL
import measurement.SpeedTestCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import network.NetworkStatus
import network.NetworkTechnology
import network.ParameterKey
import services.ToggleableService
import speedtest2.SpeedTestData
import speedtest2.SpeedTestStep
import speedtest2.TestDirection
import speedtest4.ConsentStatus
import speedtest4.SpeedTestProgressListener
import speedtest4.StepFinishedData
import dorririo.KpiSession
import kotlin.math.roundToInt

class SpeedTestRepository(
    private val context: Context,
    private val speedTestManager: SdkController,
    private val statManager: StatisticsTracker,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Consent status is read once, at construction, and nothing in this class updates it
     * afterwards, so isTestAllowed sees the value from creation time.
     */
    private val networkStateMutable = MutableStateFlow(SpeedTestConsentController.getConsentStatus(context))
    private val networkStateFlow = networkStateMutable.asStateFlow()
    /**
     * Starts as LOADING. Only loadSpeedTestHistory sets LOADED; the collectors, fetchConfig and an
     * empty agent list set ERROR.
     */
    private val loadingStateMutable = MutableStateFlow(LoadState.LOADING)
    private val loadingStateFlow = loadingStateMutable.asStateFlow()
    /**
     * Holds the live test state. startSpeedTest, observeResults and cancelSpeedTest each reset it
     * to a default SpeedTestData.
     */
    private val resultMutable = MutableStateFlow(SpeedTestData())
    private val resultFlow = resultMutable.asStateFlow()
    /**
     * Forwards step changes and finished-step results to this repository; it is attached to the
     * session only in observeResults.
     */
    private val speedTestListener = SpeedTestProgressListener(
        { step -> onStepChanged(step) },
        { result -> onResultChanged(result) }
    )
    /**
     * Keeps a running mean of per-sample throughput for the current step. It is registered with
     * the listener in loadSpeedTestHistory.
     */
    private val speedTestCallback = object : SpeedTestCallback {
        private var sampleCount = 0
        private var sum = 0L

        // Clearing the counters makes the mean cover only this step. When isEnabled3 is true the
        // step is DOWNLOAD, otherwise UPLOAD.
        override fun onStepStarted(stepDetail: ToggleableService) {
            sampleCount = 0
            sum = 0
            resultMutable.update {
                it.copy(
                    currentStep = if (stepDetail.isEnabled3()) SpeedTestStep.DOWNLOAD else SpeedTestStep.UPLOAD,
                    currentValue = 0,
                    stepProgress = 0.0f,
                )
            }
        }

        override fun onPrepare(generation: ParameterKey, stepDetail: ToggleableService, url: URL?, timeout: Int) = Unit

        override fun onStepProgress(percent: Int, bytesRead: Long, contentLength: Long) {
            // Each sample is 8 * bytesRead * 1000 / contentLength in Long arithmetic, truncated.
            // For example, bytesRead 500 and contentLength 1000 give 4000, and a second sample of
            // 8000 makes currentValue (4000 + 8000) / 2 = 6000.
            sampleCount++
            val progress = 8 * bytesRead * 1000 / contentLength
            sum += progress
            val average = sum / sampleCount
            resultMutable.update {
                it.copy(
                    currentValue = average,
                    stepProgress = percent / 100f
                )
            }
        }

        override fun onStepFinished() {
        }
    }
    /**
     * Session taken from the agent list. While it is null, the stop and setListener calls below do
     * nothing.
     */
    private var speedTestTask: KpiSession? = null
    private var ready = false

    /**
     * Handles agent-state updates. Each terminal status (up_to_date, unset, error) cancels the
     * given scope, so collection ends after the first one; other statuses are ignored and
     * collection keeps waiting.
     */
    private inner class ConfigFetchCollector(private val scope: CoroutineScope) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            when (value.status) {
                FetchState.up_to_date -> {
                    // The config is fetched and stored before the session is loaded. The config_ok
                    // event follows both steps whatever loading state they set.
                    fetchConfig()
                    loadSpeedTestHistory()
                    statManager.applyTo(Event.newBuilder().type("speedtest").key("config_ok"))
                    scope.cancel()
                }
                FetchState.unset -> {
                    scope.cancel()
                }
                FetchState.error -> {
                    // A WebServiceException is reported as "errorCode-errorMessage". Any other
                    // error falls back to its message, which may be null.
                    val error = value.error as? WebServiceException?
                    val errorMsg = error?.let { "${it.errorCode}-${it.errorMessage}" } ?: value.error?.message
                    statManager.applyTo(Event.newBuilder().type("speedtest").key("config_ko").addErrorToKvStore(errorMsg))
                    loadingStateMutable.update { LoadState.ERROR }
                    scope.cancel()
                }
                else -> {}
            }
        }
    }

    private inner class ConfigStateCollector(private val scope: CoroutineScope) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            when (value.status) {
                FetchState.up_to_date -> {
                    // A null or non-Boolean payload counts as false and leads to ERROR.
                    val data: Boolean = value.data as? Boolean ?: false
                    if (data) {
                        // Suspends until ConfigFetchCollector cancels its own scope on a terminal
                        // status.
                        observeNetworkChanges()
                    } else {
                        loadingStateMutable.update { LoadState.ERROR }
                    }
                    scope.cancel()
                }
                FetchState.unset -> {
                    scope.cancel()
                }
                FetchState.error -> {
                    loadingStateMutable.update { LoadState.ERROR }
                    scope.cancel()
                }
                else -> {}
            }
        }
    }

    fun markReady() {
        this.ready = true
    }

    fun isReady(): Boolean {
        return this.ready
    }

    fun getLoadingState(): StateFlow<LoadState> = loadingStateFlow

    private fun onStepChanged(step: SpeedTestStep) {
        // On ENDED_WITH_ERROR the session is stopped before the step is recorded. Only STARTED
        // produces a start event.
        if (step == SpeedTestStep.ENDED_WITH_ERROR) {
            speedTestTask?.stop()
        }
        resultMutable.update {
            it.copy(currentStep = step)
        }
        sendStartEvent(step)
    }

    private fun onResultChanged(data: StepFinishedData?) {
        when (data?.step) {
            // Download and upload results send their event inside the update, using currentValue
            // (the callback's running mean), and then store the step data.
            SpeedTestStep.DOWNLOAD -> {
                resultMutable.update {
                    sendDownloadEvent(it.currentValue, data!!)
                    it.copy(downloadData = data)
                }
            }
            SpeedTestStep.UPLOAD -> {
                resultMutable.update {
                    sendUploadEvent(it.currentValue, data!!)
                    it.copy(uploadData = data)
                }
            }
            else -> {
                // For any other non-null result, error steps stop the session first. The result
                // event reports success as the opposite of isError.
                if (data != null) {
                    if (data.step.isError) {
                        speedTestTask?.stop()
                    }
                    resultMutable.update {
                        sendResultEvent(!data.step.isError, data.direction, data.terminationCode.toString())
                        it.copy(currentStep = data.step)
                    }
                } else if (resultFlow.value.currentStep.isActive) {
                    sendResultEvent(true, TestDirection.UNKNOWN, "(null)")
                }
            }
        }
    }

    private fun sendStartEvent(step: SpeedTestStep) {
        if (step == SpeedTestStep.STARTED) {
            val event = Event.newBuilder()
                .type("user_action")
                .key("start_speedtest")
                .value(speedTestTask?.label)
            statManager.applyTo(event)
        }
    }

    private fun sendResultEvent(success: Boolean, direction: TestDirection?, extra: String) {
        // Upload and download map to their own types; null or any other direction falls to
        // speedtest_error. The key is 1 for failure and 0 for success, and the value is prefixed
        // with "ws:".
        val type = when {
            direction == TestDirection.UPLOAD -> "speedtest_uplink"
            direction == TestDirection.DOWNLOAD -> "speedtest_downlink"
            else -> "speedtest_error"
        }
        val event = Event.newBuilder()
            .typeWs(type)
            .keyWs(if (!success) 1 else 0)
            .value("ws:$extra")
        statManager.applyTo(event)
    }

    private fun sendDownloadEvent(mean: Long, data: StepFinishedData) {
        // A missing throughput becomes 0.0 and a missing code becomes -1. The app mean is divided
        // by 1000 in integers before it is reported and used in the ratio. For example, throughput
        // 12000.0 with mean 10500000 gives 10500 and a ratio of 12000 / 10500 rounded to 1.14. The
        // key is formatSpeedLabel(1, 12000.0) = "<20Mb/s".
        val throughput = data.throughput ?: 0.0
        val code = data.terminationCode ?: -1
        val event = Event.newBuilder()
            .type("data_speedtest_downlink")
            .key(formatSpeedLabel(code, throughput))
            .addToKvStore("averageThroughputByServer", throughput.roundToInt().toString())
            .addToKvStore("averageThroughputByApp", (mean / 1000L).toString())
            .addToKvStore("averageThroughputRatio", roundTo(throughput / (mean / 1000L), 2).toString())
            .addToKvStore("minimumRtt", data.ping.toString())
            .addToKvStore("bearer", if (NetworkUtils.isWifiConnected(context)) "wifi" else "network")
        statManager.applyTo(event)
        sendResultEvent(true, TestDirection.DOWNLOAD, code.toString())
    }

    private fun sendUploadEvent(mean: Long, data: StepFinishedData) {
        // Same derivation as the download event, without minimumRtt. A success result event with
        // the code follows.
        val throughput = data.throughput ?: 0.0
        val code = data.terminationCode ?: -1
        val event = Event.newBuilder()
            .type("data_speedtest_uplink")
            .key(formatSpeedLabel(code, throughput))
            .addToKvStore("averageThroughputByServer", throughput.roundToInt().toString())
            .addToKvStore("averageThroughputByApp", (mean / 1000L).toString())
            .addToKvStore("averageThroughputRatio", roundTo(throughput / (mean / 1000L), 2).toString())
            .addToKvStore("bearer", if (NetworkUtils.isWifiConnected(context)) "wifi" else "network")
        statManager.applyTo(event)
        sendResultEvent(true, TestDirection.UPLOAD, code.toString())
    }

    private fun formatSpeedLabel(code: Int, speed: Double): String {
        // Any code other than 1 yields "error_<code>" whatever the speed. Otherwise negatives give
        // "-1", zero gives "0", and the rest fall into the first band whose upper bound exceeds
        // the speed. For example, 999.9 gives "<1Mb/s", 3000.0 gives "<10Mb/s", and 1000000.0 or
        // more gives "over".
        if (code != 1) {
            return "error_$code"
        }
        if (speed < 0.0) {
            return "-1"
        }

        if (speed == 0.0) {
            return "0"
        }

        if (speed < 1000.0) {
            return "<1Mb/s"
        } else if (speed < 3000.0) {
            return "<3Mb/s"
        } else if (speed < 10000.0) {
            return "<10Mb/s"
        } else if (speed < 20000.0) {
            return "<20Mb/s"
        } else if (speed < 50000.0) {
            return "<50Mb/s"
        } else if (speed < 100000.0) {
            return "<100Mb/s"
        } else if (speed < 200000.0) {
            return "<200Mb/s"
        } else if (speed < 500000.0) {
            return "<500Mb/s"
        } else if (speed < 1000000.0) {
            return "<1000Mb/s"
        } else {
            return "over"
        }
    }

    private suspend fun fetchConfig() {
        val config = speedTestManager.fetchStatus()
        // ERROR is set unless tokenDao is present, tokenType is true and duration equals 3. A
        // non-null tokenDao is still stored through BiometryHelper even after ERROR is set.
        if (config?.tokenDao == null || config.tokenType != true || config.duration != 3) {
            loadingStateMutable.update { LoadState.ERROR }
        }
        config?.tokenDao?.let { BiometryHelper.store(context, it) }
    }

    private suspend fun loadSpeedTestHistory() {
        val history = speedTestManager.fetchAgentList()
        if (history.isNotEmpty()) {
            // Only the first agent is used. The as cast throws ClassCastException if it is not a
            // KpiSession.
            speedTestTask = history[0] as KpiSession
            loadingStateMutable.update { LoadState.LOADED }
        } else {
            loadingStateMutable.update { LoadState.ERROR }
        }
        // Registration happens whether or not a session was found.
        this@SpeedTestRepository.speedTestListener.addCallback(this@SpeedTestRepository.speedTestCallback)
    }

    private suspend fun observeNetworkChanges() {
        coroutineScope {
            speedTestManager.observeAgentState().flowOn(Dispatchers.IO)
                .collect(ConfigFetchCollector(this))
        }
    }

    /**
     * Clears results and shows LOADING before work starts. The launch runs in a new scope on the
     * injected dispatcher, not tied to the caller, and passes refreshConfig=true so the SDK is
     * initialized again.
     */
    fun startSpeedTest() {
        resultMutable.update { SpeedTestData() }
        loadingStateMutable.update { LoadState.LOADING }
        CoroutineScope(dispatcher).launch {
            runSpeedTest(true)
        }
    }

    fun observeResults(): Flow<SpeedTestData> {
        // Resets results and attaches the listener. Without a session, no listener is attached and
        // the flow emits only state set by other calls.
        resultMutable.update { SpeedTestData() }
        speedTestTask?.setListener(speedTestListener)
        // Emits each state and stops once the test has finished or was cancelled
        return resultFlow.transformWhile { data ->
            emit(data)
            // transformWhile emits the finishing or cancelled state before it stops, so collectors
            // always receive the final result.
            !(data.currentStep.isFinished || data.currentStep == SpeedTestStep.CANCELLED)
        }
    }

    /**
     * initAgent returns a LiveData, which asFlow turns into a Flow. ConfigStateCollector cancels
     * this scope on its first terminal status.
     */
    suspend fun runSpeedTest(refreshConfig: Boolean = false) {
        coroutineScope {
            if (refreshConfig) {
                speedTestManager.initSdk()
            }
            speedTestManager.initAgent(true).asFlow()
                .flowOn(Dispatchers.IO)
                .collect(ConfigStateCollector(this))
        }
    }

    fun cancelSpeedTest() {
        // Stops the running session and restores the default result state.
        speedTestTask?.stop()
        resultMutable.update { SpeedTestData() }
    }

    fun isTestAllowed(): Boolean {
        // True only when consent was ACCEPTED at construction and all four permissions checked
        // below are granted.
        return networkStateFlow.value == ConsentStatus.ACCEPTED &&
                hasRequiredPermissions()
    }

    private fun hasRequiredPermissions(): Boolean {
        val readPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        val access_fine_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val access_coarse_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val access_background_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
        return access_background_location && access_coarse_location && access_fine_location && readPhoneState
    }

    suspend fun isRoaming(): Boolean {
        // Missing network info or radio data yields a null status, which counts as not roaming.
        val conditions = speedTestManager.fetchNetworkInfo()
        val status = conditions?.radio?.networkStatus
        return status == NetworkStatus.ROAMING_INTERNATIONAL || status == NetworkStatus.ROAMING
    }

    suspend fun fetchNetworkTechnology(): String? {
        // Returns null when the info, radio or technology is missing. Technologies other than 2G
        // to 5G map to an empty string.
        return speedTestManager.fetchNetworkInfo()?.radio?.networkTechnology?.let { networkLabel(it) }
    }

    private fun networkLabel(technology: NetworkTechnology): String? {
        return when (technology) {
            NetworkTechnology.NORM_2G -> "2G"
            NetworkTechnology.NORM_3G -> "3G"
            NetworkTechnology.NORM_4G -> "4G"
            NetworkTechnology.NORM_5G -> "5G"
            else -> ""
        }
    }

    companion object {
        private val log: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(SpeedTestRepository::class.java)
    }
}
