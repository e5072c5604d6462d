package com.welvelia.android.selfcare.webservice

import android.content.Context
import app.endpoints2.WebServiceEndpoint
import auth.HttpProvider
import com.welvelia.android.selfcare.webservice.config.SelfcareWebServicesConfiguration

/**
 * The box diagnosis service: the address of its messenger page, which the diagnosis web view
 * opens (the autodiag endpoint's domain/path, resolved like every other endpoint).
 */
class DiagnosticWebService(httpProvider: HttpProvider, context: Context) : BaseWebService(httpProvider, context) {

    fun getDiagnosticMessengerUrl(): String = getUrl(diagConfig.label, diagConfig)

    private val diagConfig: WebServiceEndpoint
        get() = SelfcareWebServicesConfiguration.webServiceAutoDiagSigma
}
