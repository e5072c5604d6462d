package com.v3d.android.library.ticket

import app.api2.ApiClient
import app.util3.DateFactory
import com.v3d.android.library.core.client.ApiResult
import com.v3d.android.library.ticket.database.model.DatabaseTicket
import com.v3d.android.library.ticket.database.model.entity.MessageEntity
import com.v3d.android.library.ticket.model.Message
import fr.v3d.model.proto.agent.TicketResponse
import java.util.Date

/**
 * The portal's answer to a ticket update request: each ticket of this agent it names takes the
 * status, the portal's status and the last update it gives, and keeps the messages it did not
 * have yet as received and unread; the update's date is kept for the next request. The callback
 * gets the result and the tickets that changed.
 */
class FetchUpdatesCallback(val callback: ((ApiResult<*>, Any?) -> Unit)?, val manager: TicketManager, val lastUpdate: Date) :
    ApiClient.ApiCallback() {

    override fun onSuccess(result: Any?) {
        val response = result as TicketResponse?
        if (response?.code != 200) {
            callback?.invoke(ApiResult.Failure(null, manager.buildResult(response), "Received error from server"), null)
            return
        }
        val database = manager.getDatabase()
        val updated = ArrayList<DatabaseTicket>()
        for (ticket in response.ticketsList) {
            if (database.getTicketWithRelations(ticket.ticketId) == null) {
                continue
            }
            database.updateMessage(ticket.ticketId, ticket.status, ticket.externalStatus.id, ticket.externalStatus.label,
                    DateFactory.fromSeconds(ticket.lastUpdateTimestamp))
            for (message in ticket.messagesList) {
                if (database.getMessage(message.messageId) == null) {
                    database.insertMessages(MessageEntity(message.messageId, ticket.ticketId, DateFactory.fromSeconds(message.creationTimestamp),
                            message.content, Message.Direction.INCOMING, false))
                }
            }
            manager.getTicket(ticket.ticketId)?.let { updated.add(it) }
        }
        manager.preferences.saveLastUpdate(lastUpdate)
        callback?.invoke(ApiResult.Success<Unit>(), updated)
    }

    override fun onError(exception: Throwable) {
        callback?.invoke(ApiResult.Failure(exception, null, "Ticket update failed"), null)
    }
}
