/*
 * Runs a callable as an AnalyticsFuture tagged "ws_jalsarel_clients" and publishes any failure to
 * the LiveData as an error Resource.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

class JalsaRelClientsTask<T>(

    private val topologyCache: JalsaRelViewModel.TopologyCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, "ws_jalsarel_clients", callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            // The superclass handles the error before it is posted; postValue delivers it on the
            // main thread later.
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
