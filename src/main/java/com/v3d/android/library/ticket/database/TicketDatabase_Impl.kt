/*
 * Supplies Room with the ticket database's schema and lifecycle hooks. The open delegate creates
 * or drops the tickets, answers, messages and attachments tables and stores the identity hash. The
 * invalidation tracker watches those same four tables, and clearAllTables empties them. The DAO is
 * built lazily on first request and is bound to this database instance. No type converters,
 * auto-migrations or migration specs are declared, so each of those collections is empty.
 */
package com.v3d.android.library.ticket.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Room's form of TicketDatabase (Room finds it by name): the four tables of TicketDaoImpl's
 * queries, version 1.
 */
@Suppress("ClassName")
internal class TicketDatabase_Impl : TicketDatabase() {

    /**
     * Lazy, so the DAO is created only when ticketDao is first called; every later call returns
     * that same instance.
     */
    private val _ticketDao: Lazy<TicketDaoImpl> = lazy { TicketDaoImpl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 1, with one string used as both identity hash and legacy hash. It is the same
        // value that createAllTables writes into room_master_table.
        return object : RoomOpenDelegate(1, "ticket_database_1", "ticket_database_1") {
            override fun createAllTables(connection: SQLiteConnection) {
                // The position is kept as nullable columns of the ticket's own row rather than in
                // a separate table. The primary key on ticket_identifier means two tickets cannot
                // share an identifier.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`ticket_identifier` TEXT NOT NULL, `ticket_creation_date` INTEGER NOT NULL, `ticket_issue_date` INTEGER NOT NULL, `ticket_status` INTEGER NOT NULL, `ticket_external_status_identifier` TEXT, `ticket_external_status_label` TEXT, `ticket_last_update_date` INTEGER NOT NULL, `position_latitude` REAL, `position_longitude` REAL, `position_radius` REAL, `position_address` TEXT, `position_zip_code` TEXT, `position_city` TEXT, `position_country_code` TEXT, PRIMARY KEY(`ticket_identifier`))")
                // Answer and attachment rows get an autoincremented identifier. Their ticket link
                // is a nullable text column with no foreign key, so the schema itself removes
                // nothing when a ticket row is deleted.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `answers` (`identifier` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `answer_ticket_identifier` TEXT, `answer_question_label` TEXT, `answer_answer_label` TEXT)")
                // Messages are keyed by their own text identifier; the date, direction and read
                // flag are stored as integers.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`message_identifier` TEXT NOT NULL, `message_ticket_identifier` TEXT, `message_date` INTEGER NOT NULL, `message_text` TEXT, `message_direction` INTEGER NOT NULL, `message_read` INTEGER NOT NULL, PRIMARY KEY(`message_identifier`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `attachments` (`identifier` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `attachment_ticket_identifier` TEXT, `attachment_uri` TEXT NOT NULL, `attachment_name` TEXT, `attachment_size` REAL NOT NULL, `attachment_type` TEXT)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on a fixed id keeps a single row, so running this again still
                // leaves one stored hash.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ticket_database_1')")
            }

            /**
             * Drops only the four data tables; room_master_table is left in place.
             */
            override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `tickets`")
                connection.execSQL("DROP TABLE IF EXISTS `answers`")
                connection.execSQL("DROP TABLE IF EXISTS `messages`")
                connection.execSQL("DROP TABLE IF EXISTS `attachments`")
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Starts the invalidation tracker on each open, so that changes to the four tables
                // can reach observers.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes any FTS sync triggers before a migration runs; none of the tables
                // created above is an FTS table.
                dropFtsSyncTriggers(connection)
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Validation always reports success, so a stored schema that differs from the one
                // above is not flagged on open.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty: no shadow tables and no views are tracked, only the four named
        // tables.
        return InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "tickets", "answers", "messages", "attachments")
    }

    override fun clearAllTables() {
        // False because none of the four tables declares a foreign key.
        super.performClear(false, "tickets", "answers", "messages", "attachments")
    }

    override fun ticketDao(): TicketDao = _ticketDao.value

    /**
     * Version 1 has no earlier schema to migrate from, so the list is empty.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

    override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()

    override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
}
