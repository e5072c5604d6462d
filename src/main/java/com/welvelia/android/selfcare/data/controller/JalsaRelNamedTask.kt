/*
 * Runs a callable as an AnalyticsFuture under a caller-supplied analytics name, and forwards
 * failures to the LiveData as error Resources.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

class JalsaRelNamedTask<T>(
    name: String,
    private val topologyCache: JalsaRelViewModel.TopologyCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, name, callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            // Superclass handling runs first; the error Resource carries no data, only the
            // throwable.
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
