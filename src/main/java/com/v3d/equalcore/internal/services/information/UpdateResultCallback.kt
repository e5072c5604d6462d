/*
 * Turns the API client's outcome into UpdateCallback calls. A non-null response body is treated as
 * a server error. A null body means success, so the manager's values are persisted first and then
 * the caller is notified. Transport failures are wrapped in an InformationError whose code is the
 * exception's hash code.
 */
package com.v3d.equalcore.internal.services.information

import app.api2.ApiClient
import callback.UpdateCallback
import app.monitor.InformationError
import logging.Log2

class UpdateResultCallback(private val callback: UpdateCallback, private val manager: InformationManager) :
    ApiClient.ApiCallback() {

    override fun onSuccess(o: Any?) {
        // A non-null body of any other type makes this cast throw ClassCastException.
        handleResponse(o as InformationAPIErrorResponse?)
    }

    override fun onError(exception: Throwable) {
        val informationError = InformationError(
            exception.hashCode(),
            "Updating Personal Information Failed: ${exception.localizedMessage}"
        )
        callback.onError(informationError)
        Log2.debug(InformationManager.TAG, informationError.getErrorMessage())
    }

    fun handleResponse(response: InformationAPIErrorResponse?) {
        if (response != null) {
            callback.onError(response)
            Log2.debug(InformationManager.TAG, "Received error from server - Error ${response.errorCode}: ${response.getErrorMessage()}")
        } else {
            // Values are saved before onSuccess, so the caller already sees them stored.
            manager.onSuccessSaveValues()
            callback.onSuccess()
        }
    }
}
