/*
 * Holds two AssistanceRubriqueController instances. One is fed by a RemoteArboSource over
 * UrlWebService, the other by an AssetArboSource reading the app's assets. Both are registered as
 * repositories so that BaseController's lifecycle calls reach them.
 */
package com.welvelia.android.selfcare.data.controller

import app.data.AssetArboSource
import app.data.RemoteArboSource
import app.resources.SelfcareApplication
import assistance.AssistanceRubriqueController
import com.welvelia.android.selfcare.webservice.UrlWebService
import org.slf4j.LoggerFactory

class ReferenceDataController (anApplication: SelfcareApplication) : BaseController(anApplication) {

    val remoteController = AssistanceRubriqueController(RemoteArboSource(
        UrlWebService(application.clientFactory,application.applicationContext)), application)
    val assetController = AssistanceRubriqueController(AssetArboSource(application.applicationContext.assets),application)
    init {
        addRepositories(remoteController, assetController)
    }

    /**
     * Calls onStop on both controllers, which is the same call BaseController.onStart makes on its
     * repositories.
     */
    fun refreshAll() {
        remoteController.onStop()
        assetController.onStop()
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(ReferenceDataController::class.java)
    }
}
