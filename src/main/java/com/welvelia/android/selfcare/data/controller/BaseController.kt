/*
 * Base class for controllers that own lists of CachedDataController2 and BaseStatController
 * instances and pass each lifecycle call on to them. Subclasses register children through
 * addDataControllers and addRepositories, for example from init. The lifecycle methods then call
 * one fixed method on every child, in registration order.
 */
package com.welvelia.android.selfcare.data.controller

import app.resources.SelfcareApplication
import auth.HttpProvider

abstract class BaseController(app: SelfcareApplication) {

    val application: SelfcareApplication = app
    protected val preferences: ControllerRegistry = application.controller
    protected val httpClient: HttpProvider = application.clientFactory
    private val dataControllers = ArrayList<CachedDataController2>()
    private val repositories = ArrayList<BaseStatController<*>>()

    /**
     * Repositories receive a differently named call: onDestroy calls onPause, onStop calls
     * onDestroy, and onStart calls onStop.
     */
    open fun onDestroy() {
        dataControllers.forEach { it.reset() }
        repositories.forEach { it.onPause() }
    }

    open fun onStop() {
        dataControllers.forEach { it.cleanUp() }
        repositories.forEach { it.onDestroy() }
    }

    open fun onStart() {
        dataControllers.forEach { it.refresh() }
        repositories.forEach { it.onStop() }
    }

    protected fun addDataControllers(vararg dataControllers: CachedDataController2) {
        for (controller in dataControllers) {
            this.dataControllers.add(controller)
        }
    }

    protected fun addRepositories(vararg repositories: BaseStatController<*>) {
        for (repository in repositories) {
            this.repositories.add(repository)
        }
    }
}
