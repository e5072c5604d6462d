/*
 * Holds Room statement classes for the ticket tables: four insertion adapters and three shared
 * statements. Each adapter maps an entity's fields to the positional parameters of its INSERT OR
 * REPLACE. The shared statements delete a ticket, delete a ticket's messages, and update a
 * ticket's status fields. Each bind must set its parameters in the same order as the adapter's
 * column list. The shared statements' parameters are bound by whoever acquires them.
 */
package com.v3d.android.library.ticket.database

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.v3d.android.library.ticket.database.model.entity.AnswerEntity
import com.v3d.android.library.ticket.database.model.entity.AttachmentEntity
import com.v3d.android.library.ticket.database.model.entity.MessageEntity
import com.v3d.android.library.ticket.database.model.entity.TicketEntity

// The statements TicketDaoImpl runs, in Room's form: a row is written whole (a row of the same key
// is replaced), dates as epoch milliseconds, a direction as its ordinal, a URI as its string.

private fun SupportSQLiteStatement.bindNullable(index: Int, value: String?) {
    // bindString takes no null, so a missing value is bound as SQL NULL instead.
    if (value == null) bindNull(index) else bindString(index, value)
}

internal class TicketEntityInsertionAdapter(dao: TicketDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<TicketEntity>(db) {
    override fun createQuery() = "INSERT OR REPLACE INTO `tickets` (`ticket_identifier`,`ticket_creation_date`,`ticket_issue_date`,`ticket_status`,`ticket_external_status_identifier`,`ticket_external_status_label`,`ticket_last_update_date`,`position_latitude`,`position_longitude`,`position_radius`,`position_address`,`position_zip_code`,`position_city`,`position_country_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: TicketEntity) {
        statement.bindString(1, entity.identifier)
        statement.bindLong(2, entity.creationDate.time)
        statement.bindLong(3, entity.issueDate.time)
        // The status is stored as its integer value.
        statement.bindLong(4, entity.status.toLong())
        statement.bindNullable(5, entity.externalStatusCode)
        statement.bindNullable(6, entity.externalStatusText)
        statement.bindLong(7, entity.lastUpdate.time)
        val position = entity.position
        if (position == null) {
            // Without a position, columns 8 to 14 are all bound to NULL. Replacing a ticket that
            // had a position therefore clears it.
            for (index in 8..14) statement.bindNull(index)
        } else {
            statement.bindDouble(8, position.latitude)
            statement.bindDouble(9, position.longitude)
            // The radius is widened to a double for a REAL column.
            statement.bindDouble(10, position.radius.toDouble())
            statement.bindNullable(11, position.address)
            statement.bindNullable(12, position.zipCode)
            statement.bindNullable(13, position.city)
            statement.bindNullable(14, position.countryCode)
        }
    }
}

internal class AnswerEntityInsertionAdapter(db: RoomDatabase) : EntityInsertionAdapter<AnswerEntity>(db) {
    /**
     * nullif(?, 0) turns identifier 0 into NULL, so a new answer gets a key from the database. A
     * nonzero identifier replaces the row with that key.
     */
    override fun createQuery() = "INSERT OR REPLACE INTO `answers` (`identifier`,`answer_ticket_identifier`,`answer_question_label`,`answer_answer_label`) VALUES (nullif(?, 0),?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: AnswerEntity) {
        statement.bindLong(1, entity.identifier.toLong())
        statement.bindNullable(2, entity.ticketIdentifier)
        statement.bindNullable(3, entity.questionLabel)
        statement.bindNullable(4, entity.answerLabel)
    }
}

internal class MessageEntityInsertionAdapter(dao: TicketDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<MessageEntity>(db) {
    override fun createQuery() = "INSERT OR REPLACE INTO `messages` (`message_identifier`,`message_ticket_identifier`,`message_date`,`message_text`,`message_direction`,`message_read`) VALUES (?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: MessageEntity) {
        statement.bindString(1, entity.identifier)
        statement.bindNullable(2, entity.ticketIdentifier)
        statement.bindLong(3, entity.date.time)
        statement.bindNullable(4, entity.text)
        // Direction is stored by ordinal, so reordering Message.Direction's constants would change
        // the meaning of rows already stored.
        statement.bindLong(5, entity.direction.ordinal.toLong())
        // The read flag is stored as 1 or 0.
        statement.bindLong(6, if (entity.isRead) 1L else 0L)
    }
}

internal class AttachmentEntityInsertionAdapter(dao: TicketDaoImpl, db: RoomDatabase) : EntityInsertionAdapter<AttachmentEntity>(db) {
    /**
     * As with answers, identifier 0 becomes NULL so a new attachment gets a database-chosen key.
     */
    override fun createQuery() = "INSERT OR REPLACE INTO `attachments` (`identifier`,`attachment_ticket_identifier`,`attachment_uri`,`attachment_name`,`attachment_size`,`attachment_type`) VALUES (nullif(?, 0),?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: AttachmentEntity) {
        statement.bindLong(1, entity.identifier.toLong())
        statement.bindNullable(2, entity.ticketIdentifier)
        // The URI is stored as its string and must not be null.
        statement.bindString(3, entity.uri.toString())
        statement.bindNullable(4, entity.name)
        // The size is widened to a double.
        statement.bindDouble(5, entity.size.toDouble())
        // Only the type's value is stored, and it may be null.
        statement.bindNullable(6, entity.type.value)
    }
}

internal class DeleteTicketStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    /**
     * Removes only the ticket row; the ticket's messages are removed by DeleteMessagesStatement.
     */
    override fun createQuery() = "DELETE FROM tickets WHERE ticket_identifier = ?"
}

internal class UpdateMessageStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    /**
     * Parameters in order are status, portal status id, portal status label, last update in
     * milliseconds, and ticket identifier. Despite the class name, it updates the tickets table.
     */
    override fun createQuery() = "UPDATE tickets SET ticket_status = ?, ticket_external_status_identifier = ?, ticket_external_status_label = ?, ticket_last_update_date = ? WHERE ticket_identifier = ?"
}

internal class DeleteMessagesStatement(db: RoomDatabase) : SharedSQLiteStatement(db) {
    /**
     * Removes every message of one ticket; the count of rows removed is what deleteMessages
     * returns.
     */
    override fun createQuery() = "DELETE FROM messages WHERE message_ticket_identifier = ?"
}

/** The type converters Room gives the DAO; its queries convert their columns in place. */
internal class Converters
