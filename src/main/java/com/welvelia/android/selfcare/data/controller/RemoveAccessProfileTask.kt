package com.welvelia.android.selfcare.data.controller

import androidx.lifecycle.MutableLiveData
import app.navigation2.Resource
import app.request.AnalyticsFuture
import app.resources.SelfcareApplication
import java.util.concurrent.Callable

/**
 * A non-null callable is required by the cast to Callable<Int>.
 */
class RemoveAccessProfileTask<T>(
    private val wifiSettingsCache: JalsaRelViewModel.WifiSettingsCache,
    private val data: MutableLiveData<Resource<T>>,
    app: SelfcareApplication,
    callable: Callable<*>?
) :
    AnalyticsFuture<Int>(app, "ws_jalsarel_remove_access_profile", callable as Callable<Int>) {

        override fun onError(t: Throwable) {
            super.onError(t)
            // With postValue, if several values arrive before main-thread dispatch, observers get
            // only the latest.
            data.postValue(Resource.error<T>(null, t))
        }

        override fun onSuccess() {
            super.onSuccess()
        }
    }
