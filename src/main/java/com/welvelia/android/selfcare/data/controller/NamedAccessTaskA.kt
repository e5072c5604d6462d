/*
 * Runs a callable as an AnalyticsFuture under a caller-chosen analytics name, and publishes any
 * failure to the LiveData as an error Resource.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

class NamedAccessTaskA<T>(

    name: String,
    private val wifiSettingsCache: JalsaRelViewModel.WifiSettingsCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, name, callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            // The base handling runs first, then the error is posted with no data attached.
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
