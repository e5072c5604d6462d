/*
 * Fetches and caches the cockpit synthesis through AbstractCachedController, and exposes one-off
 * line operations as cold Flows that run only when collected and repeat the request on each
 * collection. Most flow methods follow one pattern: emit a fetching Resource, call one
 * LineRepository method on the injected dispatcher, report an AnalyticsEvent through manageStat,
 * then emit upToDate with a model or errorFrom with the failure. JSON payloads are decoded with
 * jsonConfig into a Response wrapper, turned into a model with toInternalModel, and keep the raw
 * text in rawData. modifyPseudos is a suspend call that returns a DataResult instead of a flow.
 * Each validity check of the synthesis sends analytics events through recordSynthese before the
 * base class decides validity.
 */
package app.cockpit

import app.account.UpdatableData
import app.data.LineRepository
import app.data.TransfertLigneParams
import app.model.TextValue
import app.navigation2.Resource
import app.resources.SelfcareApplication
import app.util2.jsonConfig
import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.common.api.data.Event
import com.welvelia.android.selfcare.data.controller.AbstractCachedController
import com.welvelia.android.selfcare.data.datasource.PseudoLinesData
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponse
import com.welvelia.android.selfcare.data.datasource.TransfertLigneEligibiliteResponseData
import com.welvelia.android.selfcare.data.datasource.TransfertLigneResponse
import com.welvelia.android.selfcare.data.datasource.TransfertLigneResponseData
import com.welvelia.android.selfcare.data.repository.Response
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitHistoryData
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitSynthese
import com.welvelia.android.selfcare.data.repository.cockpit.model.CockpitSyntheseData
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import analytics.AnalyticsEvent

/**
 * Accède au service de gestion des données de lignes mobile.
 */
class CockpitRepository(
    application: SelfcareApplication,
    private val datasource: LineRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : AbstractCachedController<CockpitSynthese>(application) {

    /**
     * Both values are overrides required by AbstractCachedController.
     */
    override val requestName: String
        get() = "cockpit_synthese"

    override val suffix: String
        get() = "ws_asc_cockpit_synthese_v1"

    /**
     * Returns the datasource's raw text unchanged, including null.
     */
    override suspend fun fetchRemote(): String? {
        return datasource.fetchSubscriptions()
    }

    /**
     * Cette méthode émet l'historique du cockpit.
     */
    fun observeHistorique(): Flow<Resource<cockpit2.CockpitHistory>> {
        // This flow first emits fetching, then exactly one upToDate or errorFrom.
        return flow {
            emit(Resource.fetching())

            val tracker = AnalyticsEvent("ws_asc_cockpit_historique_v1")
            try {
                val rawData = datasource.fetchAllLines()
                // manageStat is called with null before decoding. If decoding then throws, the
                // catch below calls manageStat again on the same tracker, this time with the
                // exception.
                manageStat(null, tracker)
                if (rawData != null) {
                    val result = jsonConfig.decodeFromString(Response.serializer(CockpitHistoryData.serializer()), rawData).response
                    val internalModel = result.toInternalModel()
                    internalModel.rawData = rawData
                    emit(Resource.upToDate(internalModel))
                } else {
                    // A null payload ends as an error built from WebServiceException(-3). It does
                    // not throw, so manageStat is not called a second time.
                    emit(Resource.errorFrom(WebServiceException(-3)))
                }

            } catch (e: Exception) {
                manageStat(e, tracker)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Détache une ligne en gestion.
     */
    fun observeDetacherLigne(params: TextValue): Flow<Resource<app.model.CockpitResponse>> {
        return flow<Resource<app.model.CockpitResponse>> {
            emit(Resource.fetching())

            val tracker = AnalyticsEvent("ws_asc_cockpit_detacher_ligne_en_gestion_v1")
            try {
                // A null params.value is sent as an empty string. The key-value store below still
                // receives the original, possibly null, value.
                val rawData = datasource.fetchLineDetails(params.value ?: "")
                tracker.addToKvStore("numero", params.value)
                if (rawData != null) {
                    // A response flagged as an error is still emitted as upToDate. The error shows
                    // up only as "responseCode - errorMessage" in the tracker's key-value store.
                    if (rawData.isError()) {
                        tracker.addToKvStore("detacher_ligne_en_gestion_erreur", "${rawData.responseCode} - ${rawData.errorMessage}")
                    }
                    manageStat(null, tracker)
                    emit(Resource.upToDate(rawData.toInternalModel()))
                } else {
                    // Throwing here sends the null case through the catch below, so manageStat
                    // receives the exception and the flow emits errorFrom.
                    throw WebServiceException(-3)
                }
            } catch (e: Exception) {
                manageStat(e, tracker)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Détache une ligne secondaire.
     */
    fun observeDetacherSecondaire(line: String): Flow<Resource<Any>> {
        // The tracker is created when the method is called, outside the flow. Every collection of
        // the returned flow therefore reuses the same AnalyticsEvent instance.
        val tracker = AnalyticsEvent("ws_asc_cockpit_detacher_ligne_secondaire_v1")
        return flow<Resource<Any>> {
            emit(Resource.fetching())
            // The returned value is discarded. Reaching the next line without an exception is what
            // counts as success.
            datasource.fetchLineByNumber(line)

            tracker.addToKvStore("numero", line)
            manageStat(null, tracker)
            emit(Resource.upToDate(true))
        }.flowOn(dispatcher).catch { e ->
            manageStat(e, tracker)
            // catch is placed after flowOn, so it handles exceptions thrown upstream, including
            // the datasource call. It does not handle exceptions thrown by the collector, and its
            // emit runs in the collector's context.
            emit(Resource.errorFrom(e))
        }
    }

    /**
     * Cette méthode décode les données brutes du service et les transforme en modèle interne.
     */
    @Throws(WebServiceException::class)
    override fun fetchData(rawData: String?): CockpitSynthese? {
        // A null payload yields null. Decoding exceptions propagate to the caller, because this
        // method has no catch.
        if (rawData != null) {
            val result = jsonConfig.decodeFromString(Response.serializer(CockpitSyntheseData.serializer()), rawData).response
            val internalModel = result.toInternalModel()
            internalModel.rawData = rawData
            return internalModel
        }
        return null
    }

    /**
     * Cette méthode envoie la requête de transfert de la ligne en paramètres.
     */
    fun observeTransfertRequete(line: String, multiSim: Boolean, fixe: Boolean): Flow<Resource<TransfertLigneResponse>> {
        return flow {
            emit(Resource.fetching())

            val tracker = AnalyticsEvent("ws_asc_cockpit_transfert_ligne_requete_v1")

            try {
                // The three arguments map onto TransfertLigneParams as line, crypte = multiSim and
                // miseEnGestion = fixe. No reponse is set here, unlike observeTransfertReponse.
                val rawData = datasource.deleteLine(TransfertLigneParams(line = line, crypte = multiSim, miseEnGestion = fixe))
                tracker.addToKvStore("numero", line)
                manageStat(null, tracker)
                if (rawData != null) {
                    val result = jsonConfig.decodeFromString(Response.serializer(TransfertLigneResponseData.serializer()), rawData).response
                    val internalModel = result.toInternalModel()
                    internalModel.rawData = rawData
                    emit(Resource.upToDate(internalModel))
                } else {
                    emit(Resource.errorFrom(WebServiceException(-3)))
                }
            } catch (e: Exception) {
                manageStat(e, tracker)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Cette méthode est chargée de transférer la ligne en paramètres.
     */
    fun observeTransfertReponse(line: String, multiSim: Boolean, response: String, fixe: Boolean): Flow<Resource<*>> {
        return flow {
            emit(Resource.fetching())

            val tracker = AnalyticsEvent("ws_asc_cockpit_transfert_ligne_reponse_v1")

            try {
                // The payload is never decoded. Any non-null result becomes
                // TransfertLigneResponse(true, ""), and only null is turned into an error.
                val rawData = datasource.createLine(TransfertLigneParams(line = line, crypte = multiSim, miseEnGestion = fixe, reponse = response))
                tracker.addToKvStore("numero", line)
                manageStat(null, tracker)
                if (rawData != null) {
                    emit(Resource.upToDate(TransfertLigneResponse(true, "")))
                } else {
                    emit(Resource.errorFrom(WebServiceException(-3)))
                }
            } catch (e: Exception) {
                manageStat(e, tracker)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Cette méthode est chargée de récupérer les données d'éligibilité pour la ligne en paramètres.
     */
    fun observeEligibilite(line: String, multiSim: Boolean): Flow<Resource<TransfertLigneEligibiliteResponse>> {
        return flow {
            emit(Resource.fetching())

            val tracker = AnalyticsEvent("ws_asc_cockpit_transfert_ligne_eligibilite_v1")

            try {
                val rawData = datasource.updateLine(TransfertLigneParams(line = line, crypte = multiSim))

                tracker.addToKvStore("numero", line)
                manageStat(null, tracker)
                if (rawData != null) {
                    val result =
                        jsonConfig.decodeFromString(Response.serializer(TransfertLigneEligibiliteResponseData.serializer()), rawData).response
                    val internalModel = result.toInternalModel()
                    internalModel.rawData = rawData
                    // The class-level tracker sends the data events. The local tracker only
                    // measures the web service call.
                    val recorder = this@CockpitRepository.tracker

                    // All three events are sent before upToDate is emitted. For gestion = true and
                    // transfert = false, this one carries "gestion:true|transfert:false", and the
                    // next two carry "true" and "false".
                    recorder.applyTo(
                        Event.newBuilder()
                            .type("data_asc_cockpit_transfert_ligne_eligibilite_v1")
                            .key("eligibilite")
                            .value("gestion:${internalModel.gestion}|transfert:${internalModel.transfert}")
                            .addToKvStore("numero", line)
                    )

                    recorder.applyTo(
                        Event.newBuilder()
                            .type("data_asc_cockpit_transfert_ligne_eligibilite_v1")
                            .key("eligibilite_gestion")
                            .value("${internalModel.gestion}")
                            .addToKvStore("numero", line)
                    )

                    recorder.applyTo(
                        Event.newBuilder()
                            .type("data_asc_cockpit_transfert_ligne_eligibilite_v1")
                            .key("eligibilite_transfert")
                            .value("${internalModel.transfert}")
                            .addToKvStore("numero", line)
                    )

                    // The fourth event is sent only when erreurMessage is non-null and non-empty.
                    // Unlike the three events above, it has no "numero" entry.
                    if ((internalModel.erreurMessage?.length ?: 0) > 0) {
                        recorder.applyTo(
                            Event.newBuilder()
                                .type("data_asc_cockpit_transfert_ligne_eligibilite_v1")
                                .key("raison_non_eligibilite")
                                .value(internalModel.erreurMessage)
                        )
                    }

                    emit(Resource.upToDate(internalModel))
                } else {
                    emit(Resource.errorFrom(WebServiceException(-3)))
                }
            } catch (e: Exception) {
                manageStat(e, tracker)
                emit(Resource.errorFrom(e))
            }
        }.flowOn(dispatcher)
    }

    /**
     * Cette méthode permet d'envoyer la requête de sauvegarde des modifications des pseudos de lignes.
     *
     * @param pseudos la liste des [PseudoLigneSource] dont on veut modifier le pseudo.
     */
    suspend fun modifyPseudos(pseudos: List<PseudoLigneSource>): DataResult<Unit, String> {
        // The whole body runs on the dispatcher. The block's last expression, result, is the
        // returned DataResult, unless the early return inside it fires first.
        return withContext(dispatcher) {
            val tracker = AnalyticsEvent("ws_asc_pseudos_modification_v1")
            val result = try {
                val response = datasource.updatePseudoLines(PseudoLinesData(pseudoLines = pseudos.map {
                    it.toPseudoLigneData()
                }))

                if (response != null) {
                    // A non-zero responseCode is a failure. For code 12 with message "x", this
                    // sends an "error" event with value "ws:12", copying the local tracker's type,
                    // duration and key-value store, and returns Failure("x"). manageStat is not
                    // called on this path.
                    if (response.responseCode != 0) {
                        val event = DataResult.Failure(response.errorMessage ?: "")
                        this@CockpitRepository.tracker.applyTo(
                            Event.newBuilder().type(tracker.type).key("error").value("ws:${response.responseCode}").setDurationInMs(tracker.durationInMs.toInt())
                                .kvStore(tracker.kvStore).addToKvStore("message", response.errorMessage)
                        )
                        return@withContext event
                    }
                }

                // A null response is treated the same as responseCode 0 and ends as Success.
                val success = DataResult.Success(Unit)
                manageStat(null, tracker)
                success
            } catch (e: Exception) {
                // Only a WebServiceException keeps its message (a null message becomes an empty
                // string). Any other exception becomes Failure("").
                val resultFailure = if (e is WebServiceException) {
                    DataResult.Failure(e.errorMessage ?: "")
                } else {
                    DataResult.Failure("")
                }
                manageStat(e, tracker)
                resultFailure
            }

            result
        }
    }

    /**
     * Sends three "data_asc_cockpit_synthese_v1" events and then returns the base validity result.
     * The events go out whatever that result is.
     */
    fun recordSynthese(data: CockpitSynthese): Boolean {
        val recorder = this@CockpitRepository.tracker

        // The value holds the list sizes, for example
        // "coeur:2|gestion:1|secondaire:0|titulaire:0". Each key-value entry holds the matching
        // numero values joined with joinToString's default ", " separator.
        recorder.applyTo(
            Event.newBuilder()
                .type("data_asc_cockpit_synthese_v1")
                .key("lignes")
                .value("coeur:${data.lignesCoeurs.size}|gestion:${data.lignesEnGestions.size}|secondaire:${data.lignesTiers.size}|titulaire:${data.lignesAppartenances.size}")
                .addToKvStore("coeur", data.lignesCoeurs.joinToString { it.numero })
                .addToKvStore("gestion", data.lignesEnGestions.joinToString { it.numero })
                .addToKvStore("secondaire", data.lignesTiers.joinToString { it.numero })
                .addToKvStore("titulaire", data.lignesAppartenances.joinToString { it.numero })
        )

        // Only lignesCoeurs is scanned for pending gestion or transfert requests. A line whose
        // typologie flags both is counted in both lists.
        val gestionEnCours = data.lignesCoeurs.filter { it.typologie.demandeGestionEncours }
        val transfertEnCours = data.lignesCoeurs.filter { it.typologie.demandeTransfertEncours }

        recorder.applyTo(
            Event.newBuilder()
                .type("data_asc_cockpit_synthese_v1")
                .key("requetes_en_cours")
                .value("gestion:${gestionEnCours.size}|transfert:${transfertEnCours.size}")
                .addToKvStore("gestion", gestionEnCours.joinToString { it.numero })
                .addToKvStore("transfert", transfertEnCours.joinToString { it.numero })
        )

        val lignesAvecGestionnaire = data.lignesCoeurs.filter { it.infosGestionnaire != null }
        recorder.applyTo(
            Event.newBuilder()
                .type("data_asc_cockpit_synthese_v1")
                .key("gestionnaire")
                .value(if (lignesAvecGestionnaire.isNotEmpty()) "true" else "false")
                .addToKvStore("gestionnaire", lignesAvecGestionnaire.joinToString { it.infosGestionnaire?.login.toString() })
        )

        return super.isDataValid(data)
    }

    /**
     * Validation always goes through recordSynthese, so any base-class logic that calls
     * isDataValid also triggers the events.
     */
    override fun isDataValid(data: CockpitSynthese): Boolean {
        // Every validity check also sends the three synthesis events.
        return recordSynthese(data)
    }
}
