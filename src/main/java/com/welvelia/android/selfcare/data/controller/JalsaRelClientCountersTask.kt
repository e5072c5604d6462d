/*
 * Wraps a callable in an AnalyticsFuture logged as "ws_jalsarel_client_counters"; a failure
 * reaches observers of the LiveData as an error Resource.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

/**
 * The callable must be non-null, because the cast to Callable<Int> throws on null.
 */
class JalsaRelClientCountersTask<T>(

    private val topologyCache: JalsaRelViewModel.TopologyCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, "ws_jalsarel_client_counters", callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
