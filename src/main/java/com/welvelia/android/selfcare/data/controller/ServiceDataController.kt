/*
 * Exposes a SavDeliveryInfoLoader backed by RelayInfoService over RelayInfoWebService, both
 * declared lazy. Because init reads the repository property, both objects are built when the
 * controller is constructed.
 */
package com.welvelia.android.selfcare.data.controller

import app.data.RelayInfoService
import app.resources.SelfcareApplication
import app.sav.delivery.SavDeliveryInfoLoader
import com.welvelia.android.selfcare.webservice.RelayInfoWebService

class ServiceDataController(application: SelfcareApplication) : BaseController(application) {

    private val service: RelayInfoService by lazy {
        RelayInfoService(RelayInfoWebService(application.clientFactory,application.applicationContext))
    }
    internal val repository : SavDeliveryInfoLoader by lazy {
        SavDeliveryInfoLoader(service, application)
    }

    init {
        addRepositories(repository)
    }

}
