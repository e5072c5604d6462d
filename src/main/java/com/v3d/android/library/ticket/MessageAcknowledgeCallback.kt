/*
 * Completes sending a message on a ticket. Only a 200 reply stores the message locally under the
 * ticket's identifier and the generated message identifier, then reports success. Other codes or a
 * null reply fail with the manager's error. Transport errors go to the base callback before the
 * failure is reported.
 */
package com.v3d.android.library.ticket

import com.v3d.android.library.core.client.ApiResult
import com.v3d.android.library.ticket.database.model.DatabaseTicket
import com.v3d.android.library.ticket.model.Message
import fr.v3d.model.proto.agent.TicketResponse
import app.api2.ApiClient

class MessageAcknowledgeCallback(val manager: TicketManager, val message: Message, val messageIdentifier: String, val ticket: DatabaseTicket,
                                 val callback: ((ApiResult<Unit>) -> Unit)?) : ApiClient.ApiCallback() {

    override fun onSuccess(result: Any?) {

        val response = result as TicketResponse?

        if (response?.code == 200) {
            // A message is never stored before the server accepts it.
            manager.getDatabase().addMessage(message, ticket.identifier, messageIdentifier)
            callback?.invoke(ApiResult.Success())
            return
        }
        callback?.invoke(ApiResult.Failure(null, manager.buildResult(response), "Received error from server"))
    }

    override fun onError(exception: Throwable) {
        super.onError(exception)
        callback?.invoke(ApiResult.Failure(exception, null, "Ticket aknowledgement failed"))
    }
}
