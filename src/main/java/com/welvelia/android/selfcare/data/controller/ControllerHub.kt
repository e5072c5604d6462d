/*
 * Builds the offer data sources lazily on first access, and all of them share one lazily created
 * ParcWebService. Each source, and each per-session OfferDetailRepository, is passed to
 * addRepositories as soon as it is constructed, so it is registered before any caller receives it.
 */
package com.welvelia.android.selfcare.data.controller

import app.account.Session
import app.offer.detail.OfferDetailRepository
import app.offer.equipment.EquipmentOfferSource
import app.offer2.ParcOfferDataController
import app.resources.SelfcareApplication
import app.stats.DeviceOfferDataSource
import com.welvelia.android.selfcare.webservice.ParcWebService

class ControllerHub(application: SelfcareApplication) : BaseController(application) {

    /**
     * Built once, when the first source needs it, from the application's client factory and
     * context.
     */
    private val webService by lazy {
        createWebService(application)
    }

    /**
     * Keyed by session. A null session is a valid key, so every caller without a session shares
     * one repository.
     */
    private val offerDetailRepositoryCache = mutableMapOf<Session?,OfferDetailRepository>()

    // Offer related data sources
    val equipmentOfferSource by lazy {
        createEquipmentOfferSource(application,this)
    }

    val deviceOfferDataSource by lazy {
        createDeviceOfferDataSource(application, this)
    }

    val parcOfferDataController by lazy {
        createParcOfferDataController(application,this)
    }

    private fun createDeviceOfferDataSource(application: SelfcareApplication, hub: ControllerHub): DeviceOfferDataSource {
        return DeviceOfferDataSource(application,hub.webService)
            .apply { hub.addRepositories(this) }
    }

    private fun createEquipmentOfferSource(application: SelfcareApplication, hub: ControllerHub): EquipmentOfferSource {
        return EquipmentOfferSource(application,hub.webService)
            .apply { hub.addRepositories(this) }
    }

    private fun createParcOfferDataController(application: SelfcareApplication, hub: ControllerHub): ParcOfferDataController {
        return ParcOfferDataController(application,hub.webService)
            .apply { hub.addRepositories(this) }
    }

    private fun createWebService(application: SelfcareApplication) =
        ParcWebService(application.clientFactory, application.applicationContext)

    fun getOfferDetailRepository(session: Session?) :OfferDetailRepository {
        // Builds and registers a repository only for a session not yet in the cache. The account
        // passed is the session's, or null when the session is null.
        return offerDetailRepositoryCache.getOrPut(session) {
            OfferDetailRepository(application, session?.account, session, webService).apply {
                addRepositories(this)
            }
        }
    }

}
