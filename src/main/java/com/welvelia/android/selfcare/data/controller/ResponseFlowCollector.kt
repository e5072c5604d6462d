/*
 * Turns a flow of wifi settings into a flow of results. It skips any resource that isn't up to
 * date, finds the network of type "primary", triggers WPS on it and emits the response body
 * downstream. When that network or its name is missing, it emits a WebServiceException instead.
 */
package com.welvelia.android.selfcare.data.controller

import app.navigation2.Resource
import app.util2.isUpToDate
import analytics.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.welvelia.android.selfcare.webservice.WebServiceException
import jalsarel.model.WifiConfig

internal class ResponseFlowCollector(

    private val downstream: FlowCollector<Resource<Any?>>,

    private val wifiSettingsCache: JalsaRelViewModel.WifiSettingsCache,

    private val event: AnalyticsEvent,

    private val viewModel: JalsaRelViewModel,

    private val wifiInfo: JalsaRelViewModel.JalsaRelInfo
) : FlowCollector<Resource<WifiConfig>> {

    override suspend fun emit(value: Resource<WifiConfig>) {
        // Fetching and error states produce no downstream emission; only up-to-date settings lead
        // to the WPS call.
        if (!value.isUpToDate()) {
            return
        }

        // Up-to-date settings with null data also emit nothing.
        value.data?.run {

            // The elvis fallback fires only when the name is null, since let returns Unit from
            // emit; the exception is sent as up-to-date data, not as an error state.
            findNetworkByType("primary")?.name?.let { name ->

                downstream.emit(
                    Resource.upToDate(
                        withContext(Dispatchers.IO) {

                            // The network call runs on the IO dispatcher; if it throws, the
                            // exception propagates out of emit and no stat is reported.
                            PrimaryWpsActivation(viewModel, wifiInfo, name).invoke()

                        }.also {

                            // A null error is reported only after the call returns normally.
                            wifiSettingsCache.manageStat(null, event)
                        }
                    )
                )

            } ?: downstream.emit(
                // settings without a named primary network
                Resource.upToDate(
                    WebServiceException(
                        1000
                    )
                )
            )
        }
    }
}
