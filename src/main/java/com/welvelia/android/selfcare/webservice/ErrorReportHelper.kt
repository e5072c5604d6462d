package com.welvelia.android.selfcare.webservice

import com.dalrera.android.services.common.api.data.Event

/**
 * Turns a failed web-service call into the value and details of its error event.
 */
object ErrorReportHelper {

    /**
     * "status" or "status_errorCode" for an HTTP failure, else the kind of failure (with its error
     * code when there is one).
     */
    @JvmStatic
    fun getErrorValue(e: WebServiceException): String {
        val code = if (e.statusCode != 0) e.statusCode else e.kind
        return Event.Builder.formatError(code, e.errorCode)
    }

    /** Adds the failure's kind, HTTP status, error code and message to the event's details. */
    @JvmStatic
    fun addErrorDetails(builder: Event.Builder, e: WebServiceException): Event.Builder = builder
        .addToKvStore("kind", e.kind.toString())
        .addToKvStore("status", e.statusCode.toString())
        .addToKvStore("errorCode", e.errorCode)
        .addVerboseToKvStore("errorMessage", e.errorMessage)
}
