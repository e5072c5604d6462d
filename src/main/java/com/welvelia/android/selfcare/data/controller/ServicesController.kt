/*
 * Builds the four service repositories over one shared ArboApiImpl and registers them with the
 * base controller. Each repository and the API are lazy, but init reads all four. As a result,
 * every repository, and the API they share, is created during construction.
 */
package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication
import app.family2.TorraLorController
import com.welvelia.android.selfcare.webservice.FamilyWebService
import app.data.ArboApiImpl
import tellarix.TellaRixController
import velvobex.VelvoBexFetcher
import family.sharing.FamilySharingRepository

/**
 * Gestionnaire des données liées aux services de l'utilisateur
 */
class ServicesController(application: SelfcareApplication) : BaseController(application) {

    /**
     * A single ArboApiImpl is shared by all four repositories below.
     */
    private val webService: ArboApiImpl by lazy { createWebService(application) }

    /**
     * Internal, so only this module reads it; the other three are public.
     */
    internal val pricingService: VelvoBexFetcher by lazy { createPricingService(application) }

    val lineService: FamilySharingRepository by lazy { createLineService(application) }

    val lineInfoService: TellaRixController by lazy { createLineInfoService(application) }

    val servicesDetails: TorraLorController by lazy { createServicesDetails(application) }

    /**
     * Reading each lazy property here creates it, and the first one created also creates
     * webService.
     */
    init {
        addRepositories(pricingService, lineService, lineInfoService, servicesDetails)
    }

    /**
     * Wraps the family web service, built from the application's client factory and context, in
     * the API shared by the repositories.
     */
    private fun createWebService(selfcareApplication: SelfcareApplication): ArboApiImpl =
        ArboApiImpl(FamilyWebService(selfcareApplication.clientFactory, selfcareApplication.applicationContext))

    private fun createPricingService(selfcareApplication: SelfcareApplication): VelvoBexFetcher = VelvoBexFetcher(webService, selfcareApplication)

    private fun createLineInfoService(selfcareApplication: SelfcareApplication): TellaRixController = TellaRixController(webService, selfcareApplication)

    private fun createLineService(selfcareApplication: SelfcareApplication): FamilySharingRepository = FamilySharingRepository(webService, selfcareApplication)

    private fun createServicesDetails(selfcareApplication: SelfcareApplication): TorraLorController = TorraLorController(webService, selfcareApplication)

}
