/*
 * Implements the speed-test SDK controller with placeholder behaviour: fetchAgentList returns an
 * empty list, the status and network fetches return null, and agent state is reported as unset.
 * Its only side effects are a tracker event, sent each time initAgent runs (including once at
 * construction), and the consent read in refreshConsent.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.resources.SelfcareApplication
import com.dalrera.android.services.common.api.data.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.LinkedList
import org.slf4j.LoggerFactory

class SpeedTestRepositoryImpl(private val app: SelfcareApplication) : SdkController {

    /**
     * This runs in the constructor, so creating an instance already sends the tracker event.
     */
    init {
        initAgent()
    }

    override suspend fun fetchAgentList(): List<*> {
        return LinkedList<Any>()
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(SpeedTestRepositoryImpl::class.java)
    }

    override fun initSdk() {
    }

    override fun initAgent(force: Boolean): LiveData<Resource<Boolean?>> {
        val builder = Event.newBuilder().type("speedtest").key("config_sdk").value("stub")
        // When getTracker returns null, no event is sent.
        app.appComponent.getTracker()?.onEvent(builder.build())
        val data = MutableLiveData<Resource<Boolean?>>()
        // setValue stores the value at once, so a caller reading value right away sees unset;
        // LiveData requires the main thread for it.
        data.setValue(Resource.unset()); // stub
        return data
    }

    override suspend fun fetchStatus(): SpeedTestStatusResult? {
        return null
    }

    override suspend fun fetchNetworkInfo(): SpeedTestConditions? {
        return null
    }

    override fun observeAgentState(): Flow<Resource<Boolean>> {
        // Each collector gets one unset item and then the flow completes.
        return flow {
            emit(Resource.unset())
        }
    }

    /** Starts or stops the agent as the stored consent says (initAgent checks it); the consent is handed back. */
    override fun refreshConsent(isFromReporting: Boolean): LiveData<speedtest4.ConsentStatus> {
        initAgent(false)
        // Consent is read once here, and nothing updates the returned LiveData afterwards.
        return MutableLiveData(SpeedTestConsentController.getConsentStatus(app))
    }
}
