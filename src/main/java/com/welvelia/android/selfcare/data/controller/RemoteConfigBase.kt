/*
 * Wraps the remote configuration service, obtained once from CoreDataServiceInjector at
 * construction, and exposes boolean and string feature lookups by key.
 */
package com.welvelia.android.selfcare.data.controller

import app.core.CoreDataServiceInjector
import app.resources.SelfcareApplication
import app.services.RemoteConfigService as RemoteConfig

abstract class RemoteConfigBase(app: SelfcareApplication) {

    private val remoteConfig: RemoteConfig
    private var app: SelfcareApplication = app

    init {
        remoteConfig = CoreDataServiceInjector.requireInstance().applicationSettings.xmsInjector.prefs
    }

    /**
     * Registering a listener starts a fetch and reports its result to that listener.
     */
    fun addRemoteConfigListener(listener: RemoteConfig.ResultListener) {
        remoteConfig.fetch(listener)
    }

    fun isFeatureEnabled(feature: String): Boolean {

        return remoteConfig.getBoolean(feature)
    }

    fun getFeatureValue(feature: String): String {
        return remoteConfig.getString(feature)
    }

    companion object{
        private val LOGGER = org.slf4j.LoggerFactory.getLogger(RemoteConfigBase::class.java)
    }

    fun setRefreshDelay(i: Int) {

        remoteConfig.setDefaults(i)
    }
}
