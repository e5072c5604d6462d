/*
 * Runs one gateway-cache fetch as a series of Resource emissions into a FlowCollector: first a
 * fetching state, then either up-to-date with the response body or an error. The box model in
 * wifiInfo picks which service is called. Each outcome is reported through
 * topologyCache.reportStat with one shared analytics event.
 */
package com.welvelia.android.selfcare.data.controller

import app.navigation2.Resource
import app.endpoints2.ApiVersion
import app.wifi5.WifiBandParser
import analytics.AnalyticsEvent
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import java.util.concurrent.CancellationException

private class FetchResponseFlow(

    private val eventName: String,

    private val wifiInfo: JalsaRelViewModel.JalsaRelInfo?,

    private val viewModel: JalsaRelViewModel,

    private val reference: String,

    private val serviceId: String?,

    private val topologyCache: JalsaRelViewModel.TopologyCache
) {

    private suspend operator fun invoke(collector: FlowCollector<Resource<ResponseBody?>>) {

        collector.emit(
            Resource.fetching()
        )

        val event = AnalyticsEvent(eventName)
        val body = try {
            // A null wifiInfo leaves api null, so the call goes to the service-id branch.
            val parsedBox = wifiInfo?.let { WifiBandParser.parse(it.boxModel) }
            val api = parsedBox?.apiVersion
            // SFR_V1 boxes are read through the smart wifi service, others through the service id
            if (api == ApiVersion.SFR_V1) {

                viewModel.jalsaRelService.getGatewayCache(reference).also {
                    topologyCache.reportStat(null, event)
                }

            } else {

                // With no serviceId the body is null, no stat is reported, and up-to-date(null) is
                // emitted.
                serviceId?.let {

                    viewModel.accessWebService.getServiceGatewayCache(it, reference).also {
                        topologyCache.reportStat(null, event)
                    }
                }
            }

        } catch (t: Throwable) {
            topologyCache.reportStat(t, event)
            // A cancellation is still reported as a stat but emits nothing, and the return skips
            // the up-to-date emission.
            if (t !is CancellationException) {
                collector.emit(
                    Resource.error(null, t)
                )
            }
            return
        }

        collector.emit(
            Resource.upToDate(body)
        )
    }
}
