/*
 * Triggers WPS through the view model's service, passing wifiInfo.idur and a network name, and
 * returns the raw response body.
 */
package com.welvelia.android.selfcare.data.controller

import okhttp3.ResponseBody

internal class PrimaryWpsActivation(
    private val viewModel: JalsaRelViewModel,
    private val wifiInfo: JalsaRelViewModel.JalsaRelInfo,
    private val name: String,
) {

    suspend operator fun invoke(): ResponseBody? {
        return viewModel.getJalsaRelService().activateWps(wifiInfo.idur, name)
    }
}
