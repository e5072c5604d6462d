/*
 * Runs a callable as an AnalyticsFuture named by the caller; failures reach the LiveData as error
 * Resources carrying only the throwable.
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
class NamedAccessTaskB<T>(
    name: String,
    private val wifiSettingsCache: JalsaRelViewModel.WifiSettingsCache,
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
