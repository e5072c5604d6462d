/*
 * Passes failures of an analytics-tracked request to the base class, then posts them to a LiveData
 * as an error Resource. onFailure casts any failure to Throwable and sends it through onError, so
 * both failure paths post the same way.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

class ErrorObserver(
    eventName: String,
    private val cache: WifiSettingsCache,
    private val liveData: MutableLiveData<Resource<Any?>>,
    app: SelfcareApplication,
    callable: Callable<Int>
) :
    AnalyticsFuture(app, eventName, callable) {

    override fun onFailure(error: Any) {
        // The cast throws ClassCastException if the failure value is not a Throwable.
        val exception = error as Throwable
        return onError(exception)
    }

    override fun onError(error: Throwable) {
        super.onError(error)
        // The error resource carries no data, only the throwable; postValue lets this run off the
        // main thread.
        val resource1 = Resource.error<Any?>(null, error)
        liveData.postValue(resource1)
    }

    override fun onSuccess() {
        super.onSuccess()
    }
}
