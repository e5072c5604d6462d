/*
 * Turns protobuf messages into spool files in a folder. `serialize` writes each message's own
 * bytes. `fileFor` names the file after the current millisecond time, with an extension set by the
 * message's exact class. A message of any class not listed gets a null file.
 */
package com.v3d.android.library.ticket.spooler

import com.google.protobuf.MessageLite
import com.v3d.android.library.ticket.TicketManager
import fr.v3d.model.proto.agent.AckMessage
import fr.v3d.model.proto.agent.CancelTicket
import fr.v3d.model.proto.agent.CreateTicket
import fr.v3d.model.proto.agent.CreateTicketMessage
import fr.v3d.model.proto.agent.GetTicket
import spool.FileSpooler
import java.io.File

/**
 * Implementation of a [FileSpooler] for the [TicketManager].
 * Convert [MessageLite] to bytes array and save it to files.
 */
class TicketSpooler(folder: File, private val ticketManager: TicketManager) :
    FileSpooler<MessageLite>(folder) {

    override fun serialize(element: MessageLite): ByteArray =
        element.toByteArray()

    /**
     * The `when` compares `javaClass` by equality, so only these exact classes match. Any other
     * class, including a subclass, takes the `else` branch.
     */
    override fun fileFor(element: MessageLite): File? {
        val trigram: String?

        when (element.javaClass) {
            CreateTicket::class.java -> trigram ="create_ticket"
            GetTicket::class.java -> trigram ="get_ticket"
            CancelTicket::class.java -> trigram ="cancel_ticket"
            AckMessage::class.java -> trigram ="ack_message"
            CreateTicketMessage::class.java -> trigram ="create_ticket_message"
            else -> trigram = null
        }

        // A `CreateTicket` spooled at time 1000 gets `folder/1000.create_ticket`. A null extension
        // skips file creation and returns null.
        return trigram?.let { File(this.folder, "${System.currentTimeMillis()}.$it") }
    }

}
