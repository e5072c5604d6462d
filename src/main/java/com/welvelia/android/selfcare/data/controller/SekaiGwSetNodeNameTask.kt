/*
 * Runs a callable as an AnalyticsFuture tagged "ws_sekai_gw_set_node_name_v1" and turns any
 * failure into an error Resource posted to the given LiveData.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

class SekaiGwSetNodeNameTask<T>(
    private val topologyCache: JalsaRelViewModel.TopologyCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(
        app, "ws_sekai_gw_set_node_name_v1",
        callable as Callable<Int>
    ) {


        override fun onError(t: Throwable) {
            // The superclass handles the error first; postValue then publishes it, also when
            // called from a background thread.
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
