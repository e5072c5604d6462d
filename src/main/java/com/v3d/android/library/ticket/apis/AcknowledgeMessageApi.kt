/*
 * Builds the acknowledgement from the message's identifier, the ticket identifier and the DQA id,
 * and posts it through ApiCall to /ack_message. The action given to the constructor is kept on the
 * object but is not written into the request.
 */
package com.v3d.android.library.ticket.apis

import app.util3.HashUtils
import com.v3d.android.library.ticket.database.model.MessageRecord
import com.v3d.android.library.ticket.protobuf.ProtobufValueWrapper
import fr.v3d.model.proto.agent.AckMessage

/** The acknowledgement of a ticket's message, signed as the library's other requests are. */
class AcknowledgeMessageApi(message: MessageRecord, ticketIdentifier: String, val action: AcknowledgeAction, dqaId: String) :
    ApiCall("/ack_message", build(message, ticketIdentifier, dqaId)) {

    private companion object {
        fun build(message: MessageRecord, ticketIdentifier: String, dqaId: String): AckMessage {
            // The timestamp is whole seconds since the epoch. The same value goes into the
            // timestamp field and into the hashed text, so the two agree. For example, DQA id "A1"
            // and timestamp 42 hash the string "A142" followed by the fixed suffix.
            val timestamp = (System.currentTimeMillis() / 1000).toInt()
            return AckMessage.newBuilder()
                    .setDqaId(dqaId)
                    .setTicketId(ticketIdentifier)
                    .setMessageId(message.identifier)
                    .setTimestamp(timestamp)
                    .setHash(ProtobufValueWrapper.wrapBytes(HashUtils.sha1(dqaId + timestamp + "HASH_SALT_PLACEHOLDER")))
                    .build()
        }
    }
}
