/*
 * Handles the server reply to a message acknowledgement. A 200 or 107 code with the READ action
 * marks the stored message read and reports success. Any other action or code, or a null reply,
 * reports a failure whose error the manager builds from the reply. Transport errors reach the base
 * callback first.
 */
package com.v3d.android.library.ticket

import com.v3d.android.library.core.client.ApiResult
import com.v3d.android.library.ticket.apis.AcknowledgeAction
import com.v3d.android.library.ticket.database.model.MessageRecord
import fr.v3d.model.proto.agent.TicketResponse
import app.api2.ApiClient

class AcknowledgeCallback(val action: AcknowledgeAction, val manager: TicketManager,
                          val message: MessageRecord, val callback: ((ApiResult<Unit>) -> Unit)?) : ApiClient.ApiCallback() {

    override fun onSuccess(result: Any?) {
        // A null result stays null and ends in the failure branch; a result of another type throws
        // ClassCastException.
        val response = result as TicketResponse?

        if (response?.code == 200 || response?.code == 107) {
            if (action == AcknowledgeAction.READ) {
                manager.getDatabase().markMessageRead(message.identifier)
                callback?.invoke(ApiResult.Success())
                return
            }
        }
        callback?.invoke(ApiResult.Failure(null, manager.buildResult(response), "Received error from the server"))
    }

    override fun onError(exception: Throwable) {
        super.onError(exception)
        callback?.invoke(ApiResult.Failure(exception, null, "Ticket aknowledgement failed"))
    }
}
