/*
 * Runs a callable as an AnalyticsFuture whose analytics name comes from the caller, and posts
 * failures to the LiveData as error Resources.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

/**
 * The name parameter lets one class serve several requests; the callable must be non-null for the
 * cast.
 */
class JalsaRelNamedAltTask<T>(
    name: String,
    private val topologyCache: JalsaRelViewModel.TopologyCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, name, callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
