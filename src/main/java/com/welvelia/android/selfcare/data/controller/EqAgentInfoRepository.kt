package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.webservice.WebServiceException
import com.v3d.equalcore.external.bootstrap.a_2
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

/**
 * Used by fetchStatus and fetchAgentList to move their agent reads off the caller's thread.
 */
class EqAgentInfoRepository(val app: SelfcareApplication, private val dispatcher: CoroutineDispatcher = Dispatchers.IO): SdkController {

	companion object {
		private val LOG = org.slf4j.LoggerFactory.getLogger(EqAgentInfoRepository::class.java)
	}

	private var agentManager: a_2? = null

	init {
		initAgent()
	}

	override fun initSdk() {
		agentManager = null
	}

	override fun initAgent(force: Boolean): LiveData<Resource<Boolean?>> {
		// Holds updating(true) first, then one upToDate result. postValue lets the callbacks set
		// it from any thread, but values posted close together may reach observers only as the
		// last one.
		val resourceLiveData = MutableLiveData<Resource<Boolean?>>()
		resourceLiveData.postValue(Resource.updating(true))

		// Without force, a disabled speed test never creates an agent: it reports the config and
		// calls h(false) on an existing agent when t() is true.
		if (!force && !SpeedTestConsentController.isSpeedTestEnabled(app)) {
			resourceLiveData.postValue(Resource.upToDate(false))
			reportConfigAsync(false)
			val currentAgent = agentManager
			if (currentAgent != null && currentAgent.t()) {
				currentAgent.h(false)
			}
			return resourceLiveData
		}

		if (a_2.w(app)) {
			resourceLiveData.postValue(Resource.upToDate(false))
			return resourceLiveData
		}

		// An existing agent is reused. h gets true when forced or consent is ACCEPTED, and the
		// result is r().
		var currentAgent = agentManager
		if (currentAgent != null) {
			val accepted = force || SpeedTestConsentController.getConsentStatus(app) == ConsentStatus.ACCEPTED
			currentAgent.h(accepted)
			resourceLiveData.postValue(Resource.upToDate(currentAgent.r()))
			return resourceLiveData
		}

		// The listener reports false from a(code) and true from b().
		currentAgent = a_2.b(app)
			.a(object : vv.a_2 {
				override fun a(code: Int) {
					reportConfigAsync(true)
					resourceLiveData.postValue(Resource.upToDate(false))
				}

				override fun b() {
					agentManager?.h(true)
					// register the agent callbacks once the agent had time to settle
					CoroutineScope(app.dataCache.coroutineExecutor().asCoroutineDispatcher()).launch {
						delay(5_000)
						registerAgentCallbacks()
					}
					resourceLiveData.postValue(Resource.upToDate(true))
				}
			}).b()

		// Assigned before e() so any callback it triggers finds agentManager set.
		this.agentManager = currentAgent
		currentAgent?.e()

		return resourceLiveData
	}

	private fun reportConfigAsync(force: Boolean) {
		app.dataCache.backgroundExecutor().execute { reportConfig() }
	}

	private fun reportConfig() {
		agentManager?.let { currentAgent ->
			// service 100 is the agent information manager
			val informationProvider = currentAgent.j(100) as yv.a_2
			val dqaId = informationProvider.dqaId
			val license = informationProvider.u()
			val status = currentAgent.n()

			val event = Event.newBuilder()
				.type("speedtest")
				.key("config_sdk")
				.value("license:$license|status:$status|dqaId:${dqaId?.let { "ok" } ?: "(null)"}")
				.addToKvStore("dqaId", dqaId)
			app.appComponent.eventTracker().track(event)
		}
	}

	private fun registerAgentCallbacks() {
		(agentManager?.j(100) as? yv.a_2)?.P0(object : zv.a_2 {
			override fun R(j: Long) {
				reportConfigAsync(true)
			}

			override fun c(eqError: xv.a_2) {
				reportConfigAsync(true)
			}

			override fun w() {
				reportConfigAsync(true)
			}
		})
	}

	/**
	 * With no agent this is an empty flow. Otherwise it emits updating(true), then one result, and
	 * closes after the first callback.
	 */
	override fun observeAgentState() = agentManager?.let { connectionManager ->
		callbackFlow<Resource<Boolean>> {
			trySend(Resource.updating(true))

			val agentInfo = connectionManager.j(100) as? yv.a_2
			var count = 0
			// wait for the DQA id, polling at most 10 times
			while (agentInfo?.dqaId == null && count < 10) {
				count++
				delay(500)
			}

			agentInfo?.P0(object : zv.a_2 {
				override fun R(j: Long) {
					trySend(Resource.upToDate(true))
					this@callbackFlow.channel.close()
				}

				override fun c(eqError: xv.a_2) {
					trySend(Resource.error(false, WebServiceException(100, "${eqError.errorCode}", eqError.errorMessage)))
					this@callbackFlow.channel.close()
				}

				override fun w() {
					trySend(Resource.upToDate(true))
					this@callbackFlow.channel.close()
				}
			})

			// Keeps the flow open until a callback closes the channel or the collector cancels.
			awaitClose()
		}
	} ?: emptyFlow()

	override suspend fun fetchStatus() = agentManager?.let { currentAgent ->
		withContext(dispatcher) {
			val informationProvider = currentAgent.j(100) as yv.a_2
			SpeedTestStatusResult(informationProvider.dqaId, informationProvider.u(), currentAgent.n())
		}
	}

	/**
	 * Null when there is no agent or f returns no record. This runs on the caller's context, not
	 * the dispatcher.
	 */
	override suspend fun fetchNetworkInfo(): SpeedTestConditions? = agentManager?.let { currentAgent ->
		val informationProvider = currentAgent.j(100) as yv.a_2
		val record = informationProvider.f(pw.d.WIFI, pw.d.RADIO, pw.d.NETWORK_TECHNOLOGY)
		record?.let {
			SpeedTestConditions(record.networkTechnology, record.radio)
		}
	}

	/**
	 * Empty when there is no agent, service 900 is not yv.i, or I() returns null.
	 */
	override suspend fun fetchAgentList() = agentManager?.let { currentAgent ->
		withContext(dispatcher) {
			val list = currentAgent.j(900) as? yv.i
			list?.I()
		} ?: listOf()
	} ?: listOf()


}
