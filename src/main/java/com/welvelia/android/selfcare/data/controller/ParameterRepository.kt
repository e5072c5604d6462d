/*
 * Adds one stored parameter to a cached data controller, and the remote fetch hands it to
 * callWebService. observeRepository stores the parameter before building the result flow. If the
 * parameter is still null when fetchRemote runs, it throws instead of calling the web service.
 */
package com.welvelia.android.selfcare.data.controller

import app.account.Line
import app.account.Session
import app.resources.SelfcareApplication
import kotlinx.coroutines.flow.Flow
import app.navigation2.Resource

abstract class ParameterRepository<P, T>(app: SelfcareApplication, line: Line? = null, session: Session? = null, cacheKey: String? = null) : CachedDataController<T>(app, line, session, cacheKey) {

    private var repository: P? = null

    protected open fun getRepository(): P? = repository

    // Changing to another repository stops the current one first
    open fun setRepository(value: P?) {
        val current = repository
        // The check is by identity, so setting the same instance again, or setting from null,
        // stops nothing.
        if (current != null && current !== value) {
            onStop()
        }
        repository = value
    }

    abstract suspend fun callWebService(param: P): String?

    open fun observeRepository(repository: P?, alwaysRefresh: Boolean): Flow<Resource<T>> {
        setRepository(repository)
        // The flow is built after the parameter is stored, so its fetch sees the new value.
        return super.createResultFlow(alwaysRefresh)
    }

    override suspend fun fetchRemote(): String? {

        // This reads the field directly, not getRepository.
        return repository?.let {
            callWebService(it)
        } ?: throw UnsupportedOperationException("Repository parameter was not set before calling WS")
    }
}
