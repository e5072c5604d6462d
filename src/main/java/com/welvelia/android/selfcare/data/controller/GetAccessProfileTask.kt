/*
 * Runs a callable as an AnalyticsFuture tagged "ws_jalsarel_get_access_profile", and turns a
 * failure into an error Resource posted to the given LiveData.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

class GetAccessProfileTask<T>(

    private val wifiSettingsCache: JalsaRelViewModel.WifiSettingsCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, "ws_jalsarel_get_access_profile", callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            // The base handling runs first, then postValue publishes the error with null data,
            // which also works off the main thread.
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
