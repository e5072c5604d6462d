package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

/**
 * Runs the request for an update of one client of the box under its own analytics name; the callable returns the measured
 * duration in milliseconds and must be non-null. A failure is posted to the observers.
 */
class JalsaRelUpdateClientTask<T>(
    private val topologyCache: JalsaRelViewModel.TopologyCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, "ws_jalsarel_update_client", callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }
    }
