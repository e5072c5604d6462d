/*
 * Completes a ticket creation request. A 200 reply reports success and, when the server returns a
 * ticket, copies its status and update time into the local row. Other codes fail with the
 * manager's error. On a transport error the request is handed to the manager's spooler, and the
 * ticket is stored as pending only if that works.
 */
package com.v3d.android.library.ticket

import com.v3d.android.library.core.client.ApiResult
import com.v3d.android.library.ticket.apis.CreateTicketApi
import com.v3d.android.library.ticket.model.Ticket
import fr.v3d.model.proto.agent.TicketResponse
import app.api2.ApiClient
import app.util3.DateFactory
import java.util.Date

class CreateTicketCallback(val callback: ((ApiResult<Unit>) -> Unit)?, val ticket: Ticket?, val identifier: String?,
                           val manager: TicketManager, val request: CreateTicketApi) : ApiClient.ApiCallback() {

    override fun onSuccess(result: Any?) {

        var success = false

        val responce = result as TicketResponse?
        if (responce?.code == 200) {
            success = true
        }

        // Only the first returned ticket is used; an empty list leaves the local row untouched.
        val callbackTicket = responce?.ticketsList?.firstOrNull()
        if (success) {
            // The local update needs the server ticket, the local ticket and its identifier. The
            // last update arrives in seconds and is converted to a Date.
            if (callbackTicket != null) ticket?.let {
                identifier?.let {
                    manager.getDatabase().updateTicket(ticket, identifier, callbackTicket.externalStatus.id, callbackTicket.externalStatus.label,
                            DateFactory.fromSeconds(callbackTicket.lastUpdateTimestamp))
                }
            }

            callback?.invoke(ApiResult.Success())
        } else {
            callback?.invoke(ApiResult.Failure(null, manager.buildResult(responce), "Received error from server"))
        }
    }

    override fun onError(exception: Throwable) {

        // Keep the request in the spooler and store the ticket as pending
        val saved = manager.saveApiCall(request)
        // A spool failure, or a call made without a ticket or identifier, cannot be kept as
        // pending, so the original exception is reported.
        if (!saved || ticket == null || identifier == null) {
            callback?.invoke(ApiResult.Failure(exception, null, "Ticket creation failed"))
            return
        }

        // Status id and label both become "Pending", and the last update is set to now.
        manager.getDatabase().updateTicket(ticket, identifier, "Pending", "Pending", Date())
        callback?.invoke(ApiResult.Success())
    }

}
