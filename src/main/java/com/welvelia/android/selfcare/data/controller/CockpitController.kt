/*
 * Groups the cockpit data repositories under one controller and exposes three asynchronous line
 * operations through the inner controller. Each operation returns a LiveData that starts in a
 * fetching state tagged with the caller's record id. It then runs a web call on the cache's
 * network executor and records an analytics event for the outcome. Finally it posts either the
 * parsed response or, when the call throws, an error resource carrying the same id.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.resources.SelfcareApplication
import app.cockpit.CockpitRepository
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.webservice.CockpitWebService
import app.data.CockpitServiceImpl
import java.util.concurrent.Callable
import app.model.CockpitResponse
import app.model.TextValue
import org.slf4j.LoggerFactory
import app.json.parser.InfoJsonParser
import app.request.AnalyticsFuture
import app.navigation2.Resource

/**
 * Gestionnaire des données liées au Cockpit
 */
class CockpitController(selfcareApplication: SelfcareApplication) : BaseController(selfcareApplication) {

    /**
     * Inner controller holding the cockpit web calls; it is registered with the base controller in
     * init.
     */
    @JvmField
    val cockpit: CockpitWsController = CockpitWsController(application)

    /**
     * Repository built over its own CockpitWebService from the base controller's httpClient,
     * separate from the inner controller's lazy one.
     */
    @JvmField
    val speedTestScheduler = CockpitRepository(application, CockpitServiceImpl(CockpitWebService(httpClient, application)))

    init {
        // Both fields are initialized above this block, so they are non-null when registered here.
        this.addRepositories(cockpit, speedTestScheduler)
    }

    /**
     * The three nulls go to the cached-data base constructor; the line operations below use only
     * its network executor.
     */
    class CockpitWsController(application: SelfcareApplication) : CachedDataController3<CockpitResponse>(application, null, null, null) {

        companion object {
            private val LOGGER = LoggerFactory.getLogger(CockpitWsController::class.java)
        }

        /**
         * Created on first use of a line operation, from the inherited api.
         */
        private val webService: CockpitWebService by lazy { createWebService() }

        private fun createWebService(): CockpitWebService = CockpitWebService(api, app.applicationContext)

        override val requestName = "cockpit"

        override val suffix = "ws_cockpit"

        override fun fetchData(content: String?): CockpitResponse? {
            return null
        }

        override fun fetchData(): String? {
            return null
        }

        fun addLine(params: TextValue, recordId: Int): MutableLiveData<Resource<CockpitResponse>> {
            val mutableLiveData = MutableLiveData<Resource<CockpitResponse>>().apply {
                // Set synchronously with setValue, so observers see the fetching state before any
                // background result; like any setValue, this must run on the main thread.
                value = Resource.fetchingWithId(recordId)
            }
            cache.networkIO.execute(object : AnalyticsFuture<Int>(tracker, "ws_asc_cockpit_ajouter_ligne_en_gestion_v1", Callable {
                // Only the web call is timed: with start 1000 and end 1250 the Callable returns
                // 250, with parsing and tracking excluded.
                val start = System.currentTimeMillis()
                // A null value is sent as an empty string.
                val response = webService.addLine(params.value ?: "")
                val end = System.currentTimeMillis()
                val infoJson = InfoJsonParser.parseInfo(response)
                // A service-side error still reaches the LiveData as a normal up-to-date result;
                // only a thrown exception takes the onError path.
                if (infoJson.hasError()) {
                    tracker
                        .applyTo(Event.newBuilder()
                            .type("data_cockpit").key("ajouter_ligne_en_gestion_erreur").value("" + infoJson.codeRetour)
                            .addToKvStore("numero", params.value)
                            .addToKvStore("message", infoJson.libelleErreur))
                } else {
                    // Eligibility code 0 is reported as direct; any other code, or a missing
                    // eligibilite, is reported as indirect.
                    val event = Event.newBuilder().type("user_action").key("cockpit_add_line")
                        .value(if (infoJson.eligibilite?.code == 0) "direct" else "indirect")
                    tracker.applyTo(event)
                }
                // postValue is needed because this runs off the main thread; the record id lets
                // observers match the result to its request.
                mutableLiveData.postValue(Resource.upToDateWithId(infoJson, recordId))
                return@Callable (end - start).toInt()
            }) {
                override fun onSuccess() {
                    super.onSuccess()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The error resource has no data but keeps the record id, so the caller can
                    // tell which request failed.
                    mutableLiveData.postValue(Resource.errorWithId(null, t, recordId))
                }
            })
            return mutableLiveData
        }

        fun verifyAddConditions(params: TextValue, recordId: Int): MutableLiveData<Resource<CockpitResponse>> {
            val mutableLiveData = MutableLiveData<Resource<CockpitResponse>>().apply {
                value = Resource.fetchingWithId(recordId)
            }
            cache.networkIO.execute(object : AnalyticsFuture<Int>(tracker, "ws_asc_cockpit_verifier_conditions_ajout_v1", Callable {
                val start = System.currentTimeMillis()
                val response = webService.checkAddConditions(params.value ?: "")
                val end = System.currentTimeMillis()
                // Parsed with parseInfoFallback, unlike parseInfo in addLine and parseInfoLegacy
                // in detachLine.
                val infoJson = InfoJsonParser.parseInfoFallback(response)
                if (infoJson.hasError()) {
                    tracker.applyTo(Event.newBuilder()
                        .type("data_cockpit").key("verifier_conditions_ajout_erreur").value("" + infoJson.codeRetour + " - " + infoJson.libelleErreur)
                        .addToKvStore("numero", params.value))
                } else {
                    // The code is concatenated into text, so a missing eligibilite is logged as
                    // the string null.
                    tracker.applyTo(Event.newBuilder()
                        .type("data_cockpit").key("verifier_conditions_ajout_eligibilite").value("" + infoJson.eligibilite?.code)
                        .addToKvStore("numero", params.value))
                }
                mutableLiveData.postValue(Resource.upToDateWithId(infoJson, recordId))
                return@Callable (end - start).toInt()
            }) {
                override fun onSuccess() {
                    super.onSuccess()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mutableLiveData.postValue(Resource.errorWithId(null, t, recordId))
                }
            })
            return mutableLiveData
        }

        /**
         * Same flow as addLine for detaching a line, with the legacy parser and a user_action
         * event on success.
         */
        fun detachLine(params: TextValue, recordId: Int): MutableLiveData<Resource<CockpitResponse>> {
            val mutableLiveData = MutableLiveData<Resource<CockpitResponse>>().apply {
                value = Resource.fetchingWithId(recordId)
            }
            cache.networkIO.execute(object : AnalyticsFuture<Int>(tracker, "ws_asc_cockpit_detacher_ligne_en_gestion_v1", Callable {
                val start = System.currentTimeMillis()
                // Unlike addLine, a null value throws NullPointerException here inside the
                // Callable instead of sending an empty string.
                val response = webService.detachLine(params.value!!)
                val end = System.currentTimeMillis()
                val infoJson = InfoJsonParser.parseInfoLegacy(response)
                if (infoJson.hasError()) {
                    tracker.applyTo(Event.newBuilder()
                        .type("data_cockpit").key("detacher_ligne_en_gestion_erreur").value("" + infoJson.codeRetour + " - " + infoJson.libelleErreur)
                        .addToKvStore("numero", params.value))
                } else {
                    tracker.applyTo(Event.newBuilder()
                        .type("user_action").key("cockpit_remove_line")
                        .addToKvStore("numero", params.value))
                }
                mutableLiveData.postValue(Resource.upToDateWithId(infoJson, recordId))
                return@Callable (end - start).toInt()
            }) {
                override fun onSuccess() {
                    super.onSuccess()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mutableLiveData.postValue(Resource.errorWithId(null, t, recordId))
                }
            })
            return mutableLiveData
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(CockpitController::class.java)
    }

}
