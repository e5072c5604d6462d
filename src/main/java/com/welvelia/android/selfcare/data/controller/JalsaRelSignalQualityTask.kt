/*
 * Runs a callable as an AnalyticsFuture tagged "ws_jalsarel_local_signal_quality" and posts any
 * failure to the LiveData as an error Resource.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

class JalsaRelSignalQualityTask(

    private val topologyCache: JalsaRelViewModel.TopologyCache,
    private val data: MutableLiveData<Resource<*>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, "ws_jalsarel_local_signal_quality", callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            super.onError(t)
            data.postValue(Resource.error<Any>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
