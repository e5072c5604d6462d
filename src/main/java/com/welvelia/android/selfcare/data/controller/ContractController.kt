package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication
import com.welvelia.android.selfcare.webservice.MultiPackWebService
import app.data.JsonRequestService
import multipack.MultiPackFetcher

/**
 * Controller de gestion des données liées au(x) multipack de l'utilisateur
 */
class ContractController(application: SelfcareApplication) : BaseController(application) {

    private val webService: MultiPackWebService by lazy { createWebService(application) }

    /**
     * Initialised eagerly, so reading webService here creates the lazy web service when the
     * controller is constructed.
     */
    private val contractService: MultiPackFetcher = MultiPackFetcher(JsonRequestService(webService), application)

    init {
        addRepositories(contractService)
    }

    private fun createWebService(app: SelfcareApplication): MultiPackWebService = MultiPackWebService(app.clientFactory, app.applicationContext)

    /**
     * Récupérer le service de données liées au(x) multipack
     */
    fun getContractService() = contractService
}
