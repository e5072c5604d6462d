package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.account.UpdatableData
import app.catalog.ActivationParams
import app.catalog.PortabilityParams
import app.navigation2.Resource
import app.resources.SelfcareApplication
import com.welvelia.android.autodiag.data.model.activation.ActivationData
import com.welvelia.android.autodiag.data.model.activation.Document
import com.welvelia.android.autodiag.data.model.activation.ListerCommandesResponse
import com.welvelia.android.selfcare.webservice.OrderTrackingWebService
import com.welvelia.android.selfcare.webservice.OrderWebService
import com.welvelia.android.selfcare.webservice.WebServiceException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json

/**
 * Activation of a new line: the orders of the line (precheck), the activation request (status,
 * portability, order documents) and the tracking of an order whose access is restricted.
 * Each of the three is a repository registered on this controller, so the lifecycle reaches them.
 */
class ActivationDiagnosticController(application: SelfcareApplication) : BaseController(application) {

    private val orderWebService: OrderWebService by lazy {
        OrderWebService(httpClient, application.applicationContext)
    }

    private val trackingWebService: OrderTrackingWebService by lazy {
        OrderTrackingWebService(httpClient, application.applicationContext)
    }

    val precheckController = PrecheckController(application)

    val activationController = ActivationRequestController(application)

    val restrictedOrderController = RestrictedOrderTrackingController(application)

    init {
        addRepositories(precheckController, activationController, restrictedOrderController)
    }

    /** The orders of the current line, kept under "activation_precheck". */
    inner class PrecheckController(app: SelfcareApplication) : BaseStatController<UpdatableData>(app) {

        override val requestName: String get() = "activation_precheck"

        override val suffix: String get() = "ws_sdc_lister_commandes"

        /** Public, so the activation request can list the orders through it. */
        @Throws(WebServiceException::class)
        public override fun fetchData(key: String?): UpdatableData? {
            val raw = orderWebService.listOrders(session?.callbacks?.number) ?: return null
            return JSON.decodeFromString(ListerCommandesResponse.serializer(), raw).also { saveData(it) }
        }
    }

    /** The activation of an order: its status, the portability request and its documents. */
    inner class ActivationRequestController(app: SelfcareApplication) : BaseStatController<UpdatableData>(app) {

        override val requestName: String get() = "activation"

        override val suffix: String get() = "ws_sdc_statut_commande"

        /** The last activation read, null before the first successful read. */
        var activationData: ActivationData? = null
            private set

        /** Reads the activation status of the order named by key (its reference). */
        @Throws(WebServiceException::class)
        override fun fetchData(key: String?): UpdatableData? =
            readActivation(ActivationParams().apply { refCmd = key })

        @Throws(WebServiceException::class)
        private fun readActivation(params: ActivationParams): ActivationData? {
            val raw = orderWebService.getOrderStatus(params) ?: return null
            return JSON.decodeFromString(ActivationData.serializer(), raw).also {
                activationData = it
                saveData(it)
            }
        }

        fun fetchActivation(params: ActivationParams): LiveData<Resource<ActivationData>> =
            liveData(Dispatchers.IO) {
                emit(Resource.fetching())
                try {
                    emit(Resource.upToDate(readActivation(params)))
                } catch (e: WebServiceException) {
                    emit(Resource.error(activationData, e))
                }
            }

        /** Activates the service the order names; on success the activation is read again. */
        fun activateLine(params: ActivationParams): LiveData<Resource<ActivationData>> =
            liveData(Dispatchers.IO) {
                emit(Resource.fetching())
                try {
                    orderWebService.activateLine(params)
                    emit(Resource.upToDate(readActivation(params)))
                } catch (e: WebServiceException) {
                    emit(Resource.error(activationData, e))
                }
            }

        /** Sends the portability; on success the activation is read again. */
        fun requestPortability(params: PortabilityParams): LiveData<Resource<ActivationData>>? =
            liveData(Dispatchers.IO) {
                emit(Resource.fetching())
                try {
                    orderWebService.submitPortability(params)
                    emit(Resource.upToDate(readActivation(ActivationParams().apply { refCmd = params.refCmd })))
                } catch (e: WebServiceException) {
                    emit(Resource.error(activationData, e))
                }
            }

        /** The orders of the current line; forceUpdate skips the stored list. */
        fun listCommandes(forceUpdate: Boolean): Flow<Resource<ListerCommandesResponse>> = flow {
            val cached = precheckController.loadData() as ListerCommandesResponse?
            if (!forceUpdate && cached != null) {
                emit(Resource.setFromCache(cached))
                return@flow
            }
            emit(Resource.fetching())
            try {
                emit(Resource.upToDate(precheckController.fetchData("") as ListerCommandesResponse?))
            } catch (e: WebServiceException) {
                emit(Resource.error(cached, e))
            }
        }.flowOn(Dispatchers.IO)

        /** Downloads a document of an order; the bytes come back in the document. */
        fun downloadDocument(document: Document): LiveData<Resource<Document>> =
            liveData(Dispatchers.IO) {
                emit(Resource.fetching())
                try {
                    document.bytes = orderWebService.downloadDocument(document.refCmd, document.documentId, document.documentType)
                    emit(Resource.upToDate(document))
                } catch (e: WebServiceException) {
                    emit(Resource.error(document, e))
                }
            }
    }

    /** The tracking of an order whose access is restricted (no signed-in line yet). */
    inner class RestrictedOrderTrackingController(app: SelfcareApplication) : BaseStatController<UpdatableData>(app) {

        override val requestName: String get() = "activation_restricted"

        override val suffix: String get() = "ws_sdc_suivi_commande"

        /** The activation last tracked, null before the first: kept here, as no line's session holds a guest's. */
        private var trackedActivation: ActivationData? = null

        /** Tracks the order whose reference is key. */
        @Throws(WebServiceException::class)
        override fun fetchData(key: String?): UpdatableData? {
            val raw = trackingWebService.trackOrder(ActivationParams().apply { refCmd = key }) ?: return null
            return JSON.decodeFromString(ActivationData.serializer(), raw).also { trackedActivation = it; saveData(it) }
        }

        /** The activation last tracked; null when none was tracked. */
        fun cachedActivation(): ActivationData? = trackedActivation

        /** Tracks the order the params name (order reference and name), as the login screen asks. */
        fun loadTrackingStatus(params: ActivationParams): LiveData<Resource<ActivationData>> =
            liveData(Dispatchers.IO) {
                emit(Resource.fetching())
                try {
                    val raw = trackingWebService.trackOrder(params)
                    emit(Resource.upToDate(raw?.let { JSON.decodeFromString(ActivationData.serializer(), it).also { data -> trackedActivation = data; saveData(data) } }))
                } catch (e: WebServiceException) {
                    emit(Resource.error(cachedActivation(), e))
                }
            }
    }

    companion object {
        private val JSON = Json { ignoreUnknownKeys = true }
    }
}
