/*
 * Runs a callable as an AnalyticsFuture tagged "ws_jalsarel_set_access_profile", and publishes any
 * failure to the LiveData as an error Resource with no data.
 */
package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

/**
 * The callable must be non-null, since the cast to Callable<Int> throws on null.
 */
class SetAccessProfileTask<T>(
    private val wifiSettingsCache: JalsaRelViewModel.WifiSettingsCache, private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, "ws_jalsarel_set_access_profile", callable as Callable<Int>) {


        override fun onError(t: Throwable) {
            super.onError(t)
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
