/*
 * Declares the store's raw inserts, deletes and queries, and builds composite writes on top of
 * them: whole tickets with their child rows, a new ticket kept under the portal's identifier,
 * saved messages, and marking a message read. The open methods only call the abstract members, so
 * the subclass's inserts decide what happens on a key that already exists. With the INSERT OR
 * REPLACE adapters, an existing row is overwritten.
 */
package com.v3d.android.library.ticket.database

import com.v3d.android.library.ticket.database.model.DatabaseTicket
import com.v3d.android.library.ticket.database.model.MessageRecord
import com.v3d.android.library.ticket.database.model.entity.AnswerEntity
import com.v3d.android.library.ticket.database.model.entity.AttachmentEntity
import com.v3d.android.library.ticket.database.model.entity.MessageEntity
import com.v3d.android.library.ticket.database.model.entity.PositionEntity
import com.v3d.android.library.ticket.database.model.entity.TicketEntity
import com.v3d.android.library.ticket.database.model.relation.TicketWithRelations
import com.v3d.android.library.ticket.model.Message
import com.v3d.android.library.ticket.model.Ticket
import java.util.Date

/**
 * The ticket library's store: the queries TicketDaoImpl runs, and the writes made of them that it
 * runs each in one transaction.
 */
abstract class TicketDao {

    abstract fun insertTicketEntity(ticket: TicketEntity)

    abstract fun insertAnswers(vararg answers: AnswerEntity)

    /**
     * Returns the row ids of the inserted attachments, one per argument.
     */
    abstract fun insertAttachments(vararg attachments: AttachmentEntity): Array<Long>

    abstract fun deleteTicket(ticketIdentifier: String)

    abstract fun insertMessages(vararg messages: MessageEntity): Array<Long>

    /** A ticket's status, the portal's status and its last update (the query names it a message's). */
    abstract fun updateMessage(identifier: String, status: Int, externalStatusIdentifier: String, externalStatusLabel: String, date: Date)

    /**
     * Returns how many message rows were removed.
     */
    abstract fun deleteMessages(ticketIdentifier: String): Int

    abstract fun getAllTicketsWithRelations(): List<TicketWithRelations>

    abstract fun getTicketWithRelations(ticketIdentifier: String): TicketWithRelations?

    abstract fun getMessage(messageId: String): MessageEntity?

    open fun insertTicketsWithRelations(vararg tickets: TicketWithRelations) {
        // Each ticket row is written before its answers, messages and attachments, which refer to
        // it by ticket identifier.
        for (ticket in tickets) {
            insertTicketEntity(ticket.ticket)
            insertAnswers(*ticket.answers.toTypedArray())
            insertMessages(*ticket.messages.toTypedArray())
            insertAttachments(*ticket.attachments.toTypedArray())
        }
    }

    /** Keeps a message of the ticket under the identifier the portal took it with. */
    open fun addMessage(message: Message, ticketIdentifier: String, messageIdentifier: String): MessageRecord? {
        // The message row is keyed by the identifier the portal returned, not by anything in the
        // Message. Its date, text, direction and read flag are copied as they are.
        return saveMessage(MessageEntity(messageIdentifier, ticketIdentifier, message.date, message.text, message.direction, message.isRead))
    }

    /** Keeps a new ticket, opened, with its answers and attachments, under the portal's status. */
    open fun updateTicket(ticket: Ticket, ticketIdentifier: String, externalStatusIdentifier: String, externalStatusLabel: String, date: Date) {
        // A ticket without a position stores no position, which leaves all position columns null.
        val position = ticket.position?.let {
            PositionEntity(it.latitude, it.longitude, it.radius, it.address, it.zipCode, it.city, it.countryCode)
        }
        // A newly kept ticket always starts as OPENED, whatever status the Ticket carries. The
        // given date becomes its last update.
        insertTicketEntity(TicketEntity(ticketIdentifier, ticket.creationDate, ticket.issueDate, position,
                DatabaseTicket.Status.OPENED.value, externalStatusIdentifier, externalStatusLabel, date))
        // Identifier 0 becomes NULL through the adapter's nullif, so the database picks each
        // answer's key. A text answer stores its text; any other answer stores the chosen value's
        // label.
        insertAnswers(*ticket.answers.map {
            AnswerEntity(0, ticketIdentifier, it.question.label, if (it.value.isText) it.value.text else it.value.label)
        }.toTypedArray())
        // A null attachment list inserts nothing.
        insertAttachments(*(ticket.attachments ?: emptyList()).map {
            AttachmentEntity(0, ticketIdentifier, it.uri, it.name, it.size, it.mimeType)
        }.toTypedArray())
    }

    open fun saveMessage(message: MessageEntity): MessageRecord? {
        // The returned record is built from the entity passed in, not read back from the table. In
        // this code it is never null.
        insertMessages(message)
        return MessageRecord(message)
    }

    open fun markMessageRead(messageId: String) {
        // An unknown message id does nothing. A known message is rewritten whole with only the
        // read flag set, which relies on the insert replacing the row of the same key.
        getMessage(messageId)?.let { insertMessages(it.copy(isRead = true)) }
    }
}
