/*
 * Implements the ticket store's database access on top of Room. Tickets, answers, messages and
 * attachments are written through insertion adapters and shared prepared statements, and read back
 * by mapping cursor columns by hand. Every public method opens a transaction on __db, marks it
 * successful only after its work finishes, and ends it in a finally block, so a thrown exception
 * rolls the work back. Multi-step operations inherited from TicketDao are wrapped the same way, so
 * any transaction the calls inside them open nests inside one outer transaction. A ticket read
 * runs one ticket query, collects the ticket identifiers, then fills the answer, message and
 * attachment lists through three batched IN queries before building TicketWithRelations values.
 */
package com.v3d.android.library.ticket.database

import android.database.Cursor
import android.net.Uri
import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.db.SupportSQLiteStatement
import com.v3d.android.library.ticket.database.model.MessageRecord
import com.v3d.android.library.ticket.database.model.entity.AnswerEntity
import com.v3d.android.library.ticket.database.model.entity.AttachmentEntity
import com.v3d.android.library.ticket.database.model.entity.MessageEntity
import com.v3d.android.library.ticket.database.model.entity.PositionEntity
import com.v3d.android.library.ticket.database.model.entity.TicketEntity
import com.v3d.android.library.ticket.database.model.relation.TicketWithRelations
import com.v3d.android.library.ticket.model.Attachment as Attachment2
import com.v3d.android.library.ticket.model.Message as Message2
import com.v3d.android.library.ticket.model.Ticket
import java.util.Date

/**
 * Concrete TicketDao bound to one TicketDatabase_Impl. Each adapter and statement field below is
 * created once per DAO and reused by every call, so all of them work on __db's connection and its
 * current transaction.
 */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
@SuppressWarnings("all")
internal class TicketDaoImpl(
        private val __db: TicketDatabase_Impl
) : TicketDao() {
    private val __converters: Converters = Converters()

    /**
     * Insertion adapters are built once and reused; each insert method below runs one of them
     * inside its own transaction.
     */
    private val __insertionAdapterOfTicketEntity: TicketEntityInsertionAdapter = TicketEntityInsertionAdapter(this, __db)

    private val __insertionAdapterOfAnswerEntity: AnswerEntityInsertionAdapter = AnswerEntityInsertionAdapter(__db)

    private val __insertionAdapterOfMessageEntity: MessageEntityInsertionAdapter = MessageEntityInsertionAdapter(this, __db)

    private val __insertionAdapterOfAttachmentEntity: AttachmentEntityInsertionAdapter = AttachmentEntityInsertionAdapter(this, __db)

    /**
     * Shared prepared statements: acquire() hands out a compiled statement and release() hands it
     * back. Each use must release in a finally block, otherwise later acquires compile a fresh
     * statement every time.
     */
    private val __preparedStmtOfDeleteTicket: DeleteTicketStatement = DeleteTicketStatement(__db)

    private val __preparedStmtOfUpdateMessage: UpdateMessageStatement = UpdateMessageStatement(__db)

    private val __preparedStmtOfDeleteMessages: DeleteMessagesStatement = DeleteMessagesStatement(__db)

    /**
     * Runs the inherited implementation in one transaction. If it throws, setTransactionSuccessful
     * is skipped and endTransaction rolls back any row it wrote, so no ticket is left with only
     * some of its relations stored.
     */
    override fun insertTicketsWithRelations(vararg tickets: TicketWithRelations) {
        __db.beginTransaction()
        try {
            // Any transaction opened by the DAO methods called in here nests inside this one and
            // commits only when this outer one does.
            super@TicketDaoImpl.insertTicketsWithRelations(*tickets)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Same wrapping for the inherited addMessage. The result is captured before the transaction
     * ends, so a failure rolls back and throws instead of returning a record.
     */
    override fun addMessage(message: Message2, ticketIdentifier: String, messageIdentifier: String): MessageRecord? {
        __db.beginTransaction()
        try {
            val _result: MessageRecord? = super@TicketDaoImpl.addMessage(message, ticketIdentifier, messageIdentifier)
            __db.setTransactionSuccessful()
            // Returning here still runs the finally block, which commits because the transaction
            // was marked successful on the line above.
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Inherited multi-field ticket update, run as one transaction so that all of its changes
     * commit or none do.
     */
    override fun updateTicket(
        ticket: Ticket,
        ticketIdentifier: String,
        externalStatusIdentifier: String,
        externalStatusLabel: String,
        date: Date
    ) {
        __db.beginTransaction()
        try {
            super@TicketDaoImpl.updateTicket(ticket, ticketIdentifier, externalStatusIdentifier, externalStatusLabel, date)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Inherited save of a single message entity, wrapped in a transaction; a null result from it
     * is returned as it is.
     */
    override fun saveMessage(message: MessageEntity): MessageRecord? {
        __db.beginTransaction()
        try {
            val _result: MessageRecord? = super@TicketDaoImpl.saveMessage(message)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    override fun insertTicketEntity(ticket: TicketEntity) {
        // Throws if called from inside a suspending Room transaction, because this blocking call
        // would run outside that transaction's context.
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfTicketEntity.insert(ticket)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Inserts every answer in one transaction. An empty vararg inserts nothing and commits an
     * empty transaction.
     */
    override fun insertAnswers(vararg answers: AnswerEntity) {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            __insertionAdapterOfAnswerEntity.insert(answers)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Returns one row id per attachment, in argument order. The adapter's boxed array is cast to
     * Array<Long>.
     */
    override fun insertAttachments(vararg attachments: AttachmentEntity): Array<Long> {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Array<Long> = __insertionAdapterOfAttachmentEntity.insertAndReturnIdsArrayBox(attachments) as Array<Long>
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Deletes by ticket identifier through the shared statement. The identifier is bound to
     * placeholder 1 before the transaction starts.
     */
    override fun deleteTicket(ticketIdentifier: String): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteTicket.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, ticketIdentifier)
        try {
            __db.beginTransaction()
            try {
                // The affected-row count is discarded here, unlike in deleteMessages.
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            // Releasing in the outer finally returns the statement even when execution or the
            // transaction fails.
            __preparedStmtOfDeleteTicket.release(_stmt)
        }
    }

    /**
     * Inserts messages and returns their row ids in argument order; for example, two messages
     * yield a two-element array.
     */
    override fun insertMessages(vararg messages: MessageEntity): Array<Long> {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _result: Array<Long> = __insertionAdapterOfMessageEntity.insertAndReturnIdsArrayBox(messages) as Array<Long>
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Updates one message's status fields by identifier. The five bind indexes must follow the
     * placeholder order of the statement's SQL, with the identifier last; reordering them writes
     * values into the wrong columns.
     */
    override fun updateMessage(
        identifier: String,
        status: Int,
        externalStatusIdentifier: String,
        externalStatusLabel: String,
        date: Date
    ): Unit {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateMessage.acquire()
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        _stmt.bindString(_argIndex, externalStatusIdentifier)
        _argIndex = 3
        _stmt.bindString(_argIndex, externalStatusLabel)
        _argIndex = 4
        // Dates are stored as epoch milliseconds, the same form the readers below turn back into
        // Date.
        val _tmp: Long = date.time
        _stmt.bindLong(_argIndex, _tmp)
        _argIndex = 5
        _stmt.bindString(_argIndex, identifier)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfUpdateMessage.release(_stmt)
        }
    }

    /**
     * Returns how many message rows were deleted for the ticket: 0 when it had no messages or does
     * not exist.
     */
    override fun deleteMessages(ticketIdentifier: String): Int {
        __db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteMessages.acquire()
        var _argIndex: Int = 1
        _stmt.bindString(_argIndex, ticketIdentifier)
        try {
            __db.beginTransaction()
            try {
                val _result: Int = _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
                return _result
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteMessages.release(_stmt)
        }
    }

    /**
     * Loads every ticket, newest creation date first, with its answers, messages and attachments.
     * The transaction keeps the ticket query and the three relation queries on one consistent view
     * of the data. Because the SELECT names its columns explicitly, the reads below use fixed
     * indexes 0 to 13 in that order, so editing the column list means renumbering them.
     */
    override fun getAllTicketsWithRelations(): List<TicketWithRelations> {
        val _sql: String = "SELECT `tickets`.`ticket_identifier` AS `ticket_identifier`, `tickets`.`ticket_creation_date` AS `ticket_creation_date`, `tickets`.`ticket_issue_date` AS `ticket_issue_date`, `tickets`.`ticket_status` AS `ticket_status`, `tickets`.`ticket_external_status_identifier` AS `ticket_external_status_identifier`, `tickets`.`ticket_external_status_label` AS `ticket_external_status_label`, `tickets`.`ticket_last_update_date` AS `ticket_last_update_date`, `tickets`.`position_latitude` AS `position_latitude`, `tickets`.`position_longitude` AS `position_longitude`, `tickets`.`position_radius` AS `position_radius`, `tickets`.`position_address` AS `position_address`, `tickets`.`position_zip_code` AS `position_zip_code`, `tickets`.`position_city` AS `position_city`, `tickets`.`position_country_code` AS `position_country_code` FROM tickets ORDER BY ticket_creation_date DESC"
        // Zero bind arguments, because the query has no placeholders.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // The true flag lets Room's query helper copy a large result into memory; this cursor
            // is walked twice.
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val __mapAnswers: ArrayMap<String, ArrayList<AnswerEntity>> = ArrayMap<String, ArrayList<AnswerEntity>>()
                val __mapAttachments: ArrayMap<String, ArrayList<AttachmentEntity>> = ArrayMap<String, ArrayList<AttachmentEntity>>()
                val __mapMessages: ArrayMap<String, ArrayList<MessageEntity>> = ArrayMap<String, ArrayList<MessageEntity>>()
                // First pass: record each distinct ticket identifier (column 0) with an empty list
                // in all three maps. A key seen again keeps its existing list.
                while (_cursor.moveToNext()) {
                    val _tmpKey: String = _cursor.getString(0)
                    if (!__mapAnswers.containsKey(_tmpKey)) {
                        __mapAnswers.put(_tmpKey, ArrayList<AnswerEntity>())
                    }
                    val _tmpKey_1: String = _cursor.getString(0)
                    if (!__mapAttachments.containsKey(_tmpKey_1)) {
                        __mapAttachments.put(_tmpKey_1, ArrayList<AttachmentEntity>())
                    }
                    val _tmpKey_2: String = _cursor.getString(0)
                    if (!__mapMessages.containsKey(_tmpKey_2)) {
                        __mapMessages.put(_tmpKey_2, ArrayList<MessageEntity>())
                    }
                }
                // Rewinds to before the first row, so the second pass's moveToNext starts at row 0
                // again.
                _cursor.moveToPosition(-1)
                // Each helper fills the lists in place, so a ticket with no related rows still
                // maps to an empty list. For example, tickets A and B with two answers on A give
                // A=[a1, a2] and B=[].
                __fetchRelationshipanswersAscomV3dAndroidLibraryTicketDatabaseModelEntityAnswerEntity(__mapAnswers)
                __fetchRelationshipmessagesAscomV3dAndroidLibraryTicketDatabaseModelEntityMessageEntity(__mapMessages)
                __fetchRelationshipattachmentsAscomV3dAndroidLibraryTicketDatabaseModelEntityAttachmentEntity(__mapAttachments)
                // Second pass: build one TicketWithRelations per row, in the query's creation-date
                // order.
                val _result: ArrayList<TicketWithRelations> = ArrayList<TicketWithRelations>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    var _tmpTicket: TicketEntity? = null
                    val _tmpIdentifier: String
                    _tmpIdentifier = _cursor.getString(0)
                    val _tmpCreationDate: Date
                    val _tmp: Long
                    _tmp = _cursor.getLong(1)
                    // Stored longs are epoch milliseconds, so a stored 0 becomes the epoch itself.
                    _tmpCreationDate = Date(_tmp)
                    val _tmpIssueDate: Date
                    val _tmp_1: Long
                    _tmp_1 = _cursor.getLong(2)
                    _tmpIssueDate = Date(_tmp_1)
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(3)
                    val _tmpStatus: Int
                    _tmpStatus = _tmp_2
                    val _tmpExternalStatusIdentifier: String?
                    _tmpExternalStatusIdentifier = _cursor.getString(4)
                    val _tmpExternalStatusLabel: String?
                    _tmpExternalStatusLabel = _cursor.getString(5)
                    val _tmpLastUpdateDate: Date
                    val _tmp_3: Long
                    _tmp_3 = _cursor.getLong(6)
                    _tmpLastUpdateDate = Date(_tmp_3)
                    // The embedded position is absent only when all of its columns are NULL
                    val _tmpPosition: PositionEntity?
                    if (_cursor.isNull(7) && _cursor.isNull(8) &&
                            _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11) &&
                            _cursor.isNull(12) && _cursor.isNull(13)) {
                        _tmpPosition = null
                    } else {
                        // Latitude, longitude and radius are read without null checks. A row with
                        // only a city set still yields a PositionEntity whose numeric fields hold
                        // whatever the cursor returns for NULL.
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(7)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(8)
                        val _tmpRadius: Float
                        _tmpRadius = _cursor.getFloat(9)
                        val _tmpAddress: String?
                        _tmpAddress = if (_cursor.isNull(10)) null else _cursor.getString(10)
                        val _tmpZipCode: String?
                        _tmpZipCode = if (_cursor.isNull(11)) null else _cursor.getString(11)
                        val _tmpCity: String?
                        _tmpCity = if (_cursor.isNull(12)) null else _cursor.getString(12)
                        val _tmpCountry: String?
                        _tmpCountry = if (_cursor.isNull(13)) null else _cursor.getString(13)
                        _tmpPosition = PositionEntity(_tmpLatitude, _tmpLongitude, _tmpRadius,
                                _tmpAddress, _tmpZipCode, _tmpCity, _tmpCountry)
                    }
                    _tmpTicket = TicketEntity(_tmpIdentifier, _tmpCreationDate, _tmpIssueDate,
                            _tmpPosition, _tmpStatus, _tmpExternalStatusIdentifier,
                            _tmpExternalStatusLabel, _tmpLastUpdateDate)
                    val _tmpAnswersCollection: ArrayList<AnswerEntity>
                    val _tmpKey_3: String
                    _tmpKey_3 = _cursor.getString(0)
                    // The !! holds because the first pass put every identifier of this cursor into
                    // each map.
                    _tmpAnswersCollection = __mapAnswers.get(_tmpKey_3)!!
                    val _tmpAttachmentsCollection: ArrayList<AttachmentEntity>
                    val _tmpKey_4: String
                    _tmpKey_4 = _cursor.getString(0)
                    _tmpAttachmentsCollection = __mapAttachments.get(_tmpKey_4)!!
                    val _tmpMessagesCollection: ArrayList<MessageEntity>
                    val _tmpKey_5: String
                    _tmpKey_5 = _cursor.getString(0)
                    _tmpMessagesCollection = __mapMessages.get(_tmpKey_5)!!
                    _result.add(TicketWithRelations(_tmpTicket, _tmpAnswersCollection,
                            _tmpMessagesCollection, _tmpAttachmentsCollection))
                }
                // Marked successful only after every row is mapped; an exception during mapping
                // ends the transaction without it.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                // Cursor and statement are released before the transaction ends, whether mapping
                // succeeded or not.
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Looks up one ticket and its relations by identifier, or returns null when no row matches.
     * With SELECT * the column positions are not fixed, so indexes are resolved by name, and
     * getColumnIndexOrThrow throws if a named column is missing.
     */
    override fun getTicketWithRelations(ticketIdentifier: String): TicketWithRelations? {
        val _sql: String = "SELECT * FROM tickets WHERE ticket_identifier = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, ticketIdentifier)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, true, null)
            try {
                val _cursorIndexOfIdentifier: Int = getColumnIndexOrThrow(_cursor, "ticket_identifier")
                val _cursorIndexOfCreationDate: Int = getColumnIndexOrThrow(_cursor, "ticket_creation_date")
                val _cursorIndexOfIssueDate: Int = getColumnIndexOrThrow(_cursor, "ticket_issue_date")
                val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "ticket_status")
                val _cursorIndexOfExternalStatusIdentifier: Int = getColumnIndexOrThrow(_cursor, "ticket_external_status_identifier")
                val _cursorIndexOfExternalStatusLabel: Int = getColumnIndexOrThrow(_cursor, "ticket_external_status_label")
                val _cursorIndexOfLastUpdateDate: Int = getColumnIndexOrThrow(_cursor, "ticket_last_update_date")
                val _cursorIndexOfLatitude: Int = getColumnIndexOrThrow(_cursor, "position_latitude")
                val _cursorIndexOfLongitude: Int = getColumnIndexOrThrow(_cursor, "position_longitude")
                val _cursorIndexOfRadius: Int = getColumnIndexOrThrow(_cursor, "position_radius")
                val _cursorIndexOfAddress: Int = getColumnIndexOrThrow(_cursor, "position_address")
                val _cursorIndexOfZipCode: Int = getColumnIndexOrThrow(_cursor, "position_zip_code")
                val _cursorIndexOfCity: Int = getColumnIndexOrThrow(_cursor, "position_city")
                val _cursorIndexOfCountry: Int = getColumnIndexOrThrow(_cursor, "position_country_code")
                val __mapAnswers: ArrayMap<String, ArrayList<AnswerEntity>> = ArrayMap<String, ArrayList<AnswerEntity>>()
                val __mapAttachments: ArrayMap<String, ArrayList<AttachmentEntity>> = ArrayMap<String, ArrayList<AttachmentEntity>>()
                val __mapMessages: ArrayMap<String, ArrayList<MessageEntity>> = ArrayMap<String, ArrayList<MessageEntity>>()
                // With LIMIT 1, at most one identifier enters the maps. With no match, the maps
                // stay empty, each fetch helper returns at once on its empty key set, and
                // moveToFirst below is false, giving null.
                while (_cursor.moveToNext()) {
                    val _tmpKey: String = _cursor.getString(_cursorIndexOfIdentifier)
                    if (!__mapAnswers.containsKey(_tmpKey)) {
                        __mapAnswers.put(_tmpKey, ArrayList<AnswerEntity>())
                    }
                    val _tmpKey_1: String = _cursor.getString(_cursorIndexOfIdentifier)
                    if (!__mapAttachments.containsKey(_tmpKey_1)) {
                        __mapAttachments.put(_tmpKey_1, ArrayList<AttachmentEntity>())
                    }
                    val _tmpKey_2: String = _cursor.getString(_cursorIndexOfIdentifier)
                    if (!__mapMessages.containsKey(_tmpKey_2)) {
                        __mapMessages.put(_tmpKey_2, ArrayList<MessageEntity>())
                    }
                }
                _cursor.moveToPosition(-1)
                __fetchRelationshipanswersAscomV3dAndroidLibraryTicketDatabaseModelEntityAnswerEntity(__mapAnswers)
                __fetchRelationshipmessagesAscomV3dAndroidLibraryTicketDatabaseModelEntityMessageEntity(__mapMessages)
                __fetchRelationshipattachmentsAscomV3dAndroidLibraryTicketDatabaseModelEntityAttachmentEntity(__mapAttachments)
                val _result: TicketWithRelations?
                if (_cursor.moveToFirst()) {
                    var _tmpTicket: TicketEntity? = null
                    val _tmpIdentifier: String
                    _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier)
                    val _tmpCreationDate: Date
                    val _tmp: Long
                    _tmp = _cursor.getLong(_cursorIndexOfCreationDate)
                    _tmpCreationDate = Date(_tmp)
                    val _tmpIssueDate: Date
                    val _tmp_1: Long
                    _tmp_1 = _cursor.getLong(_cursorIndexOfIssueDate)
                    _tmpIssueDate = Date(_tmp_1)
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(_cursorIndexOfStatus)
                    val _tmpStatus: Int
                    _tmpStatus = _tmp_2
                    val _tmpExternalStatusIdentifier: String?
                    _tmpExternalStatusIdentifier = _cursor.getString(_cursorIndexOfExternalStatusIdentifier)
                    val _tmpExternalStatusLabel: String?
                    _tmpExternalStatusLabel = _cursor.getString(_cursorIndexOfExternalStatusLabel)
                    val _tmpLastUpdateDate: Date
                    val _tmp_3: Long
                    _tmp_3 = _cursor.getLong(_cursorIndexOfLastUpdateDate)
                    _tmpLastUpdateDate = Date(_tmp_3)
                    // The embedded position is absent only when all of its columns are NULL
                    val _tmpPosition: PositionEntity?
                    if (_cursor.isNull(_cursorIndexOfLatitude) &&
                            _cursor.isNull(_cursorIndexOfLongitude) &&
                            _cursor.isNull(_cursorIndexOfRadius) && _cursor.isNull(_cursorIndexOfAddress)
                            && _cursor.isNull(_cursorIndexOfZipCode) &&
                            _cursor.isNull(_cursorIndexOfCity) &&
                            _cursor.isNull(_cursorIndexOfCountry)) {
                        _tmpPosition = null
                    } else {
                        // As in the list query, the numeric position fields are read unchecked
                        // once any position column is non-NULL.
                        val _tmpLatitude: Double
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude)
                        val _tmpRadius: Float
                        _tmpRadius = _cursor.getFloat(_cursorIndexOfRadius)
                        val _tmpAddress: String?
                        _tmpAddress = if (_cursor.isNull(_cursorIndexOfAddress)) null else _cursor.getString(_cursorIndexOfAddress)
                        val _tmpZipCode: String?
                        _tmpZipCode = if (_cursor.isNull(_cursorIndexOfZipCode)) null else _cursor.getString(_cursorIndexOfZipCode)
                        val _tmpCity: String?
                        _tmpCity = if (_cursor.isNull(_cursorIndexOfCity)) null else _cursor.getString(_cursorIndexOfCity)
                        val _tmpCountry: String?
                        _tmpCountry = if (_cursor.isNull(_cursorIndexOfCountry)) null else _cursor.getString(_cursorIndexOfCountry)
                        _tmpPosition = PositionEntity(_tmpLatitude, _tmpLongitude, _tmpRadius,
                                _tmpAddress, _tmpZipCode, _tmpCity, _tmpCountry)
                    }
                    _tmpTicket = TicketEntity(_tmpIdentifier, _tmpCreationDate, _tmpIssueDate,
                            _tmpPosition, _tmpStatus, _tmpExternalStatusIdentifier,
                            _tmpExternalStatusLabel, _tmpLastUpdateDate)
                    val _tmpAnswersCollection: ArrayList<AnswerEntity>
                    val _tmpKey_3: String
                    _tmpKey_3 = _cursor.getString(_cursorIndexOfIdentifier)
                    // The !! holds because the key pass stored this same identifier in every map.
                    _tmpAnswersCollection = __mapAnswers.get(_tmpKey_3)!!
                    val _tmpAttachmentsCollection: ArrayList<AttachmentEntity>
                    val _tmpKey_4: String
                    _tmpKey_4 = _cursor.getString(_cursorIndexOfIdentifier)
                    _tmpAttachmentsCollection = __mapAttachments.get(_tmpKey_4)!!
                    val _tmpMessagesCollection: ArrayList<MessageEntity>
                    val _tmpKey_5: String
                    _tmpKey_5 = _cursor.getString(_cursorIndexOfIdentifier)
                    _tmpMessagesCollection = __mapMessages.get(_tmpKey_5)!!
                    _result = TicketWithRelations(_tmpTicket, _tmpAnswersCollection,
                            _tmpMessagesCollection, _tmpAttachmentsCollection)
                } else {
                    _result = null
                }
                // Committed even when the result is null; the read changed nothing either way.
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Reads one message by identifier or returns null. The cursor is read in a single pass, so
     * false is passed to the query helper and no copy is allowed.
     */
    override fun getMessage(messageId: String): MessageEntity? {
        val _sql: String = "SELECT * FROM messages WHERE message_identifier = ? LIMIT 1"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, messageId)
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            val _cursor: Cursor = query(__db, _statement, false, null)
            try {
                val _cursorIndexOfIdentifier: Int = getColumnIndexOrThrow(_cursor, "message_identifier")
                val _cursorIndexOfTicketIdentifier: Int = getColumnIndexOrThrow(_cursor, "message_ticket_identifier")
                val _cursorIndexOfDate: Int = getColumnIndexOrThrow(_cursor, "message_date")
                val _cursorIndexOfText: Int = getColumnIndexOrThrow(_cursor, "message_text")
                val _cursorIndexOfDirection: Int = getColumnIndexOrThrow(_cursor, "message_direction")
                val _cursorIndexOfIsRead: Int = getColumnIndexOrThrow(_cursor, "message_read")
                val _result: MessageEntity?
                if (_cursor.moveToFirst()) {
                    val _tmpIdentifier: String
                    _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier)
                    val _tmpTicketIdentifier: String
                    _tmpTicketIdentifier = _cursor.getString(_cursorIndexOfTicketIdentifier)
                    val _tmpDate: Date
                    val _tmp: Long
                    _tmp = _cursor.getLong(_cursorIndexOfDate)
                    _tmpDate = Date(_tmp)
                    val _tmpText: String?
                    _tmpText = _cursor.getString(_cursorIndexOfText)
                    val _tmpDirection: Message2.Direction
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDirection)
                    // Direction is stored as the enum ordinal, so 1 maps to values()[1]. A stored
                    // value outside the enum's range throws ArrayIndexOutOfBoundsException.
                    _tmpDirection = Message2.Direction.values()[_tmp_1]
                    val _tmpIsRead: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead)
                    // Any non-zero integer counts as read: 1 or 2 give true, and only 0 gives
                    // false.
                    _tmpIsRead = _tmp_2 != 0
                    _result = MessageEntity(_tmpIdentifier, _tmpTicketIdentifier, _tmpDate,
                            _tmpText, _tmpDirection, _tmpIsRead)
                } else {
                    _result = null
                }
                __db.setTransactionSuccessful()
                return _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * Fills each ticket's answer list in _map with the answers whose answer_ticket_identifier is
     * one of the map's keys. The lists are changed in place; nothing is returned, and the map's
     * keys stay as they are.
     */
    @SuppressWarnings("unchecked")
    private fun __fetchRelationshipanswersAscomV3dAndroidLibraryTicketDatabaseModelEntityAnswerEntity(_map: ArrayMap<String, ArrayList<AnswerEntity>>) {
        val __mapKeySet: Set<String> = _map.keys
        // No tickets means no query, and the callers' lists stay empty.
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in chunks within the bind parameter limit
        if (_map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // The true flag marks the values as collections, so each chunk holds the same list
            // objects and answers added to them land in the caller's map. With a limit of 999,
            // 1500 keys go out as 999 and then 501.
            recursiveFetchArrayMap(_map, true) { map ->
                __fetchRelationshipanswersAscomV3dAndroidLibraryTicketDatabaseModelEntityAnswerEntity(map)
            }
            return
        }
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT `identifier`,`answer_ticket_identifier`,`answer_question_label`,`answer_answer_label` FROM `answers` WHERE `answer_ticket_identifier` IN (")
        val _inputSize: Int = __mapKeySet.size
        // Adds one ? per key, separated by commas; for example, three keys give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // No other parameters come before the IN list, so the argument count equals the key count
        // and binding starts at index 1.
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String in __mapKeySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        // The cursor is read once, so no in-memory copy is requested.
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "answer_ticket_identifier")
            // Without the key column no row can be matched to a ticket, so the lists are left as
            // they are.
            if (_itemKeyIndex == -1) {
                return
            }
            // These fixed positions follow the SELECT column order above; changing that list
            // requires changing these too.
            val _cursorIndexOfIdentifier: Int = 0
            val _cursorIndexOfTicketIdentifier: Int = 1
            val _cursorIndexOfQuestionLabel: Int = 2
            val _cursorIndexOfAnswerLabel: Int = 3
            while (_cursor.moveToNext()) {
                val _tmpKey: String
                _tmpKey = _cursor.getString(_itemKeyIndex)
                val _tmpRelation: ArrayList<AnswerEntity>? = _map.get(_tmpKey)
                // Rows whose ticket identifier is not a key in this map are skipped.
                if (_tmpRelation != null) {
                    val _item_1: AnswerEntity
                    val _tmp: Int
                    // The answer identifier column is read as an Int.
                    _tmp = _cursor.getInt(_cursorIndexOfIdentifier)
                    val _tmpTicketIdentifier: String?
                    _tmpTicketIdentifier = _cursor.getString(_cursorIndexOfTicketIdentifier)
                    val _tmpQuestionLabel: String?
                    _tmpQuestionLabel = _cursor.getString(_cursorIndexOfQuestionLabel)
                    val _tmpAnswerLabel: String?
                    _tmpAnswerLabel = _cursor.getString(_cursorIndexOfAnswerLabel)
                    _item_1 = AnswerEntity(_tmp, _tmpTicketIdentifier, _tmpQuestionLabel,
                            _tmpAnswerLabel)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Fills each ticket's message list in _map with its messages, mapped the same way as in
     * getMessage. It follows the same chunking, placeholder and skip rules as the answer helper.
     */
    @SuppressWarnings("unchecked")
    private fun __fetchRelationshipmessagesAscomV3dAndroidLibraryTicketDatabaseModelEntityMessageEntity(_map: ArrayMap<String, ArrayList<MessageEntity>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in chunks within the bind parameter limit
        if (_map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            recursiveFetchArrayMap(_map, true) { map ->
                __fetchRelationshipmessagesAscomV3dAndroidLibraryTicketDatabaseModelEntityMessageEntity(map)
            }
            return
        }
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT `message_identifier`,`message_ticket_identifier`,`message_date`,`message_text`,`message_direction`,`message_read` FROM `messages` WHERE `message_ticket_identifier` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String in __mapKeySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "message_ticket_identifier")
            if (_itemKeyIndex == -1) {
                return
            }
            // These positions match the six columns of the SELECT above, in order.
            val _cursorIndexOfIdentifier: Int = 0
            val _cursorIndexOfTicketIdentifier: Int = 1
            val _cursorIndexOfDate: Int = 2
            val _cursorIndexOfText: Int = 3
            val _cursorIndexOfDirection: Int = 4
            val _cursorIndexOfIsRead: Int = 5
            while (_cursor.moveToNext()) {
                val _tmpKey: String
                _tmpKey = _cursor.getString(_itemKeyIndex)
                val _tmpRelation: ArrayList<MessageEntity>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: MessageEntity
                    val _tmpIdentifier: String
                    _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier)
                    val _tmpTicketIdentifier: String?
                    _tmpTicketIdentifier = _cursor.getString(_cursorIndexOfTicketIdentifier)
                    val _tmpDate: Date
                    val _tmp: Long
                    _tmp = _cursor.getLong(_cursorIndexOfDate)
                    _tmpDate = Date(_tmp)
                    val _tmpText: String?
                    _tmpText = _cursor.getString(_cursorIndexOfText)
                    val _tmpDirection: Message2.Direction
                    val _tmp_1: Int
                    _tmp_1 = _cursor.getInt(_cursorIndexOfDirection)
                    // Ordinal lookup as in getMessage: an out-of-range stored value throws and
                    // aborts the whole read.
                    _tmpDirection = Message2.Direction.values()[_tmp_1]
                    val _tmpIsRead: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead)
                    _tmpIsRead = _tmp_2 != 0
                    _item_1 = MessageEntity(_tmpIdentifier, _tmpTicketIdentifier, _tmpDate,
                            _tmpText, _tmpDirection, _tmpIsRead)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }

    /**
     * Fills each ticket's attachment list in _map. The stored URI string is converted with
     * Uri.parse and the type string with MimeType.fromValue, under the same chunking and skip
     * rules as the answer helper.
     */
    @SuppressWarnings("unchecked")
    private fun __fetchRelationshipattachmentsAscomV3dAndroidLibraryTicketDatabaseModelEntityAttachmentEntity(_map: ArrayMap<String, ArrayList<AttachmentEntity>>) {
        val __mapKeySet: Set<String> = _map.keys
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Too many keys for one query: fetch in chunks within the bind parameter limit
        if (_map.size > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            recursiveFetchArrayMap(_map, true) { map ->
                __fetchRelationshipattachmentsAscomV3dAndroidLibraryTicketDatabaseModelEntityAttachmentEntity(map)
            }
            return
        }
        val _stringBuilder: StringBuilder = newStringBuilder()
        _stringBuilder.append("SELECT `identifier`,`attachment_ticket_identifier`,`attachment_uri`,`attachment_name`,`attachment_size`,`attachment_type` FROM `attachments` WHERE `attachment_ticket_identifier` IN (")
        val _inputSize: Int = __mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _argCount: Int = 0 + _inputSize
        val _stmt: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, _argCount)
        var _argIndex: Int = 1
        for (_item: String in __mapKeySet) {
            _stmt.bindString(_argIndex, _item)
            _argIndex++
        }
        val _cursor: Cursor = query(__db, _stmt, false, null)
        try {
            val _itemKeyIndex: Int = getColumnIndex(_cursor, "attachment_ticket_identifier")
            if (_itemKeyIndex == -1) {
                return
            }
            val _cursorIndexOfIdentifier: Int = 0
            val _cursorIndexOfTicketIdentifier: Int = 1
            val _cursorIndexOfUri: Int = 2
            val _cursorIndexOfName: Int = 3
            val _cursorIndexOfSize: Int = 4
            val _cursorIndexOfType: Int = 5
            while (_cursor.moveToNext()) {
                val _tmpKey: String
                _tmpKey = _cursor.getString(_itemKeyIndex)
                val _tmpRelation: ArrayList<AttachmentEntity>? = _map.get(_tmpKey)
                if (_tmpRelation != null) {
                    val _item_1: AttachmentEntity
                    val _tmpIdentifier: Int
                    _tmpIdentifier = _cursor.getInt(_cursorIndexOfIdentifier)
                    val _tmpTicketIdentifier: String?
                    _tmpTicketIdentifier = _cursor.getString(_cursorIndexOfTicketIdentifier)
                    val _tmpUri: Uri
                    val _tmp: String
                    _tmp = _cursor.getString(_cursorIndexOfUri)
                    // Uri.parse builds the Uri from the stored string without checking that the
                    // resource exists.
                    _tmpUri = Uri.parse(_tmp)
                    val _tmpName: String?
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                    val _tmpSize: Float
                    // Attachment size is stored and read as a Float.
                    _tmpSize = _cursor.getFloat(_cursorIndexOfSize)
                    val _tmpType: Attachment2.MimeType
                    val _tmp_1: String?
                    _tmp_1 = if (_cursor.isNull(_cursorIndexOfType)) null else _cursor.getString(_cursorIndexOfType)
                    val _tmp_2: Attachment2.MimeType? = if (_tmp_1 == null) null else Attachment2.MimeType.fromValue(_tmp_1)
                    // A NULL type column, or a value that fromValue maps to null, throws
                    // IllegalStateException with this message and fails the whole relation read.
                    _tmpType = checkNotNull(_tmp_2) { "Expected NON-NULL 'com.v3d.android.library.ticket.model.Attachment.MimeType', but it was NULL." }
                    _item_1 = AttachmentEntity(_tmpIdentifier, _tmpTicketIdentifier, _tmpUri,
                            _tmpName, _tmpSize, _tmpType)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _cursor.close()
        }
    }
}
