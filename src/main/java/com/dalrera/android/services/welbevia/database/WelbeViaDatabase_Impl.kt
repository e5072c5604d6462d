/*
 * Describes to Room a single table, in_app_msg_display, at version 1. This covers how to create
 * and drop it, how an existing file is checked against it on open, and which table change tracking
 * and clearing cover. The message store is built once, on first use, and handed out by
 * getEventService.
 */
package com.dalrera.android.services.welbevia.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.storage.InAppMessageDao
import app.storage.InAppMessageStore
import kotlin.reflect.KClass

/** Room's implementation of [WelbeViaDatabase], in the form of the app's other generated databases: the table in_app_msg_display as InAppMessageDao reads and writes it. */
internal class WelbeViaDatabase_Impl : WelbeViaDatabase() {
    /**
     * The store is created on the first getEventService call and reused after that; the default
     * lazy is synchronized, so concurrent first calls share one instance.
     */
    private val _inAppMessageDao: Lazy<InAppMessageDao> = lazy { InAppMessageDao(this) }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // The same hash is written into room_master_table when the tables are created, which lets
        // Room tell on open whether the file's schema matches this one.
        return object : RoomOpenDelegate(1, "5bd0ca147d8e750f7724c5a7878b2a7a", "5bd0ca147d8e750f7724c5a7878b2a7a") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // The text id is the primary key; the flags, date, launch and count are non-null
                // integers, and the version is non-null text.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `in_app_msg_display` (`id` TEXT NOT NULL, `closed_forever` INTEGER NOT NULL, `closed_by_user` INTEGER NOT NULL, `displayed_at_date` INTEGER NOT NULL, `displayed_at_launch` INTEGER NOT NULL, `displayed_at_version` TEXT NOT NULL, `displayed_count` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single master row even if the tables are created
                // again.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bd0ca147d8e750f7724c5a7878b2a7a')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Only the data table is dropped; the master row is overwritten by the INSERT OR
                // REPLACE in createAllTables.
                connection.execSQL("DROP TABLE IF EXISTS `in_app_msg_display`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Starts change tracking on each open, so observers of in_app_msg_display hear
                // about writes.
                `internalInitInvalidationTracker`(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            /**
             * The expected table is rebuilt column by column. In Column, the fourth argument is
             * the primary-key position: 1 for id, 0 for columns outside the key.
             */
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columns: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columns.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                for (name in listOf("closed_forever", "closed_by_user", "displayed_at_date", "displayed_at_launch", "displayed_count")) {
                    _columns.put(name, TableInfo.Column(name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                }
                _columns.put("displayed_at_version", TableInfo.Column("displayed_at_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _info = TableInfo("in_app_msg_display", _columns, mutableSetOf(), mutableSetOf())
                val _existing: TableInfo = read(connection, "in_app_msg_display")
                // A different type, nullability or key position in the file fails the open, with
                // both descriptions in the message.
                if (!_info.equals(_existing)) {
                    return RoomOpenDelegate.ValidationResult(false, "in_app_msg_display(app.notice.display.DisplayRecord).\n Expected:\n" + _info + "\n Found:\n" + _existing)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }

    /**
     * The empty maps mean there are no shadow tables or views; only the one table is tracked.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "in_app_msg_display")

    public override fun clearAllTables() {
        // false, since the table declares no foreign keys (the foreign-key set in validation is
        // empty).
        super.performClear(false, "in_app_msg_display")
    }

    override fun getEventService(): InAppMessageStore = _inAppMessageDao.value

    /**
     * There are no auto-migrations, so a version change goes down the destructive path set in
     * getInstance.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        mutableListOf()

    protected override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> =
        mutableMapOf(InAppMessageStore::class to emptyList())

    public override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
}
