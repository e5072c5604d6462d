/*
 * Manages one ConnectionManager agent for speed tests, starting or stopping it according to the
 * stored consent and exposing its state, status, network conditions and information list.
 * initAgent builds and connects the agent once; later calls only switch its monitoring on or off.
 * The progress and monitoring callbacks send a config event to the app tracker on a background
 * executor. observeAgentState briefly replaces the monitoring listener and restores the reporting
 * one when its flow closes.
 */
package com.welvelia.android.selfcare.data.controller

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.monitor.ForegroundServiceHelper
import app.resources.R
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.webservice.WebServiceException
import com.v3d.equalcore.external.bootstrap.ConnectionManager
import speedtest4.ConsentStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emptyFlow
import app.navigation2.Resource

class EqAgentInfoRepository(val app: SelfcareApplication, private val dispatcher: CoroutineDispatcher = Dispatchers.IO): SdkController {

	companion object {
		private val LOG = org.slf4j.LoggerFactory.getLogger(EqAgentInfoRepository::class.java)
	}

	/**
	 * Null until initAgent builds an agent and after initSdk clears it; every fetch method returns
	 * null or empty while it is null.
	 */
	private var agentManager: ConnectionManager? = null

	init {
		// Runs the consent check and agent setup as soon as the repository is built.
		initAgent()
	}

	override fun initSdk() {
		agentManager = null
	}

	override fun initAgent(force: Boolean): LiveData<Resource<Boolean?>> {
		// The LiveData is returned at once and the values arrive later; postValue keeps only the
		// latest pending value, so an observer may see only the final result.
		val resourceLiveData = MutableLiveData<Resource<Boolean?>>()
		resourceLiveData.postValue(Resource.updating(true))

		// Without force and with speed tests disabled, any existing agent is kept but its
		// monitoring is turned off.
		if (!force && !SpeedTestConsentController.isSpeedTestEnabled(app)) {
			resourceLiveData.postValue(Resource.upToDate(false))
			reportConfigAsync(false)
			val currentAgent = agentManager
			if (currentAgent != null && currentAgent.isMonitoring()) {
				currentAgent.setMonitoringEnabled(false)
			}
			return resourceLiveData
		}

		// When isEqualoneProcess reports true, no agent is built here and the result is false.
		if (ConnectionManager.isEqualoneProcess(app)) {
			resourceLiveData.postValue(Resource.upToDate(false))
			return resourceLiveData
		}

		var currentAgent = agentManager
		if (currentAgent != null) {
			// For an existing agent, monitoring follows force or accepted consent, and the result
			// is its current connection state rather than a wait for connect.
			val accepted = force || SpeedTestConsentController.getConsentStatus(app) == ConsentStatus.ACCEPTED
			currentAgent.setMonitoringEnabled(accepted)
			resourceLiveData.postValue(Resource.upToDate(currentAgent.isConnected()))
			return resourceLiveData
		}

		currentAgent = ConnectionManager.Builder(app)
			// the agent's foreground notification and its channel, as ForegroundServiceHelper names them
			.setNotificationChannel(NotificationChannel("foreground_notification_channel",
				app.getString(R.string.foreground_notification_text), NotificationManager.IMPORTANCE_LOW))
			.setNotification(ForegroundServiceHelper(app).buildNotification())
			.setListener(object : listeners.ProgressListener {
				// Any progress code posts false and sends a config report.
				override fun setProgress(code: Int) {
					reportConfigAsync(true)
					resourceLiveData.postValue(Resource.upToDate(false))
				}

				// Completion turns monitoring on, posts true, and registers the reporting
				// callbacks after a 5 s delay on the data cache executor.
				override fun complete() {
					agentManager?.setMonitoringEnabled(true)
					// register the agent callbacks once the agent had time to settle
					CoroutineScope(app.dataCache.coroutineExecutor().asCoroutineDispatcher()).launch {
						delay(5_000)
						registerAgentCallbacks()
					}
					resourceLiveData.postValue(Resource.upToDate(true))
				}
			}).build()

		this.agentManager = currentAgent
		currentAgent?.connect()

		return resourceLiveData
	}

	private fun reportConfigAsync(force: Boolean) {
		app.dataCache.backgroundExecutor().execute { reportConfig() }
	}

	/**
	 * Does nothing while there is no agent.
	 */
	private fun reportConfig() {
		agentManager?.let { currentAgent ->
			// service 100 is the agent information manager
			val informationProvider = currentAgent.getService(100) as agent.api.InformationProvider
			val dqaId = informationProvider.dqaId
			val license = informationProvider.isLicenseActive()
			val status = currentAgent.getState()

			// The event value shows only whether the DQA id is present, for example
			// "license:true|status:X|dqaId:ok", while the id itself goes into the key-value store.
			val event = Event.newBuilder()
				.type("speedtest")
				.key("config_sdk")
				.value("license:$license|status:$status|dqaId:${dqaId?.let { "ok" } ?: "(null)"}")
				.addToKvStore("dqaId", dqaId)
			// If the tracker is null, the event is dropped.
			app.appComponent.getTracker()?.onEvent(event.build())
		}
	}

	/**
	 * Each monitoring callback, whatever its argument, triggers another config report.
	 */
	private fun registerAgentCallbacks() {
		(agentManager?.getService(100) as? agent.api.InformationProvider)?.setConfig(object : monitoring.MonitoringListener {
			override fun onTick(j: Long) {
				reportConfigAsync(true)
			}

			override fun onEvent(eqError: app.error.ErrorInfo) {
				reportConfigAsync(true)
			}

			override fun onStop() {
				reportConfigAsync(true)
			}
		})
	}

	/**
	 * Emits updating first, then one terminal result from the first monitoring callback, and
	 * closes; with no agent the flow is empty.
	 */
	override fun observeAgentState() = agentManager?.let { connectionManager ->
		callbackFlow<Resource<Boolean>> {
			trySend(Resource.updating(true))

			val agentInfo = connectionManager.getService(100) as? agent.api.InformationProvider
			// After 10 polls of 500 ms, about 5 s, the flow goes on even if the DQA id is still
			// null.
			var count = 0
			// wait for the DQA id, polling at most 10 times
			while (agentInfo?.dqaId == null && count < 10) {
				count++
				delay(500)
			}

			agentInfo?.setConfig(object : monitoring.MonitoringListener {
				override fun onTick(j: Long) {
					trySend(Resource.upToDate(true))
					this@callbackFlow.channel.close()
				}

				override fun onEvent(eqError: app.error.ErrorInfo) {
					// The agent error code becomes the message text of a WebServiceException with
					// code 100.
					trySend(Resource.error(false, WebServiceException(100, "${eqError.errorCode}", eqError.errorMessage)))
					this@callbackFlow.channel.close()
				}

				override fun onStop() {
					trySend(Resource.upToDate(true))
					this@callbackFlow.channel.close()
				}
			})

			// Keeps the flow open until a callback closes the channel or the collector cancels,
			// then puts the config-reporting callbacks back.
			awaitClose { registerAgentCallbacks() }
		}
	} ?: emptyFlow()

	/**
	 * Null when there is no agent; the service calls run on the injected dispatcher, IO by
	 * default.
	 */
	override suspend fun fetchStatus() = agentManager?.let { currentAgent ->
		withContext(dispatcher) {
			val informationProvider = currentAgent.getService(100) as agent.api.InformationProvider
			SpeedTestStatusResult(informationProvider.dqaId, informationProvider.isLicenseActive(), currentAgent.getState())
		}
	}

	/**
	 * Runs on the caller's context and returns null when there is no agent or no KPI record.
	 */
	override suspend fun fetchNetworkInfo(): SpeedTestConditions? = agentManager?.let { currentAgent ->
		val informationProvider = currentAgent.getService(100) as agent.api.InformationProvider
		val record = informationProvider.createKpis(kpi.KpiType.WIFI, kpi.KpiType.RADIO, kpi.KpiType.NETWORK_TECHNOLOGY)
		record?.let {
			SpeedTestConditions(record.networkTechnology, record.radio)
		}
	}

	/**
	 * Empty when there is no agent, service 900 is not an InformationList, or getInformations() returns null.
	 */
	override suspend fun fetchAgentList() = agentManager?.let { currentAgent ->
		withContext(dispatcher) {
			val list = currentAgent.getService(900) as? agent.api.InformationList
			list?.getInformations()
		} ?: listOf()
	} ?: listOf()

	/** Starts or stops the agent as the stored consent says (initAgent checks it); the consent is handed back. */
	override fun refreshConsent(isFromReporting: Boolean): LiveData<speedtest4.ConsentStatus> {
		initAgent(false)
		// The consent is read right after initAgent, and the returned LiveData already holds it.
		return MutableLiveData(SpeedTestConsentController.getConsentStatus(app))
	}
}
