/*
 * Implements PrivacyDatabase for Room by creating, dropping and checking the tables Privacy,
 * PrivacyPurpose and PrivacySession, and by handing out one lazily built PrivacyDaoImpl. Room
 * calls createOpenDelegate when the database is opened. Then createAllTables runs on a new file,
 * onValidateSchema compares the live schema with the expected columns, and onOpen starts change
 * tracking. The same three table names appear in the open delegate, in the invalidation tracker
 * and in clearAllTables, so renaming or adding a table means changing each place. No auto
 * migrations or auto migration specs are supplied.
 */
package com.dalrera.android.services.privacy.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import app.privacy.db.PrivacyDao
import app.privacy.db.PrivacyDaoImpl
import kotlin.reflect.KClass

@Suppress("unused", "SpellCheckingInspection", "ClassName")
@SuppressWarnings(value = [])
internal class PrivacyDatabase_Impl : PrivacyDatabase() {
    /**
     * Built on the first read of privacyDao and reused after that, so every caller shares one DAO
     * bound to this database instance.
     */
    private val _privacyDao: Lazy<PrivacyDaoImpl> = lazy {
        PrivacyDaoImpl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // Version 1 matches the @Database version. The first hash is the same value that
        // createAllTables writes into room_master_table, and Room compares the stored value with
        // it on open to detect a schema change made without a version bump.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
                "234ed47bb1a543c7d94a32c9b4e6bfa2", "a0d660b584ae98a385fd680ad12f8c1d") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // IF NOT EXISTS lets this run on a file where the table already exists without
                // raising an error. In this table only title, header and footer may hold NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Privacy` (`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT, `header` TEXT, `footer` TEXT, `is_display` INTEGER NOT NULL, `need_cgu_display` INTEGER NOT NULL, PRIMARY KEY(`session_id`))")
                // The primary key is the pair (session_id, type_consent), so a session holds at
                // most one row per consent type.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PrivacyPurpose` (`session_id` TEXT NOT NULL, `type_consent` TEXT NOT NULL, `current_value` INTEGER NOT NULL, `label` TEXT, `question` TEXT, `short_question` TEXT, `long_question` TEXT, `about` TEXT, `default_value` INTEGER NOT NULL, `last_modification_date` TEXT, `consent_expired` INTEGER, PRIMARY KEY(`session_id`, `type_consent`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `PrivacySession` (`session_id` TEXT NOT NULL, `pseudo` TEXT, `type` TEXT NOT NULL, `active` INTEGER NOT NULL, PRIMARY KEY(`session_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE on the fixed id keeps a single row, so the stored hash is
                // overwritten rather than duplicated.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '234ed47bb1a543c7d94a32c9b4e6bfa2')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Only the three entity tables are dropped. room_master_table stays, and its row
                // is replaced when createAllTables runs again.
                connection.execSQL("DROP TABLE IF EXISTS `Privacy`")
                connection.execSQL("DROP TABLE IF EXISTS `PrivacyPurpose`")
                connection.execSQL("DROP TABLE IF EXISTS `PrivacySession`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Registers the opened connection with the invalidation tracker, so writes to the
                // three tracked tables notify observers.
                `internalInitInvalidationTracker`(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes FTS sync triggers before migrations run. None of these tables declares
                // an FTS shadow table, as the empty map in createInvalidationTracker shows.
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Each table is checked by building the expected TableInfo and comparing it with one
            // read from the open connection. The first mismatch returns false with an
            // Expected/Found message, so the tables after it are not checked. The order is
            // Privacy, then PrivacyPurpose, then PrivacySession.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsPrivacy: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The Column arguments are name, SQL type, not-null flag, position in the primary
                // key (0 when the column is not part of it) and default value. session_id is key
                // position 1 here.
                _columnsPrivacy.put("session_id", TableInfo.Column("session_id", "TEXT", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacy.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacy.put("title", TableInfo.Column("title", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacy.put("header", TableInfo.Column("header", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacy.put("footer", TableInfo.Column("footer", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacy.put("is_display", TableInfo.Column("is_display", "INTEGER", true, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacy.put("need_cgu_display", TableInfo.Column("need_cgu_display", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPrivacy: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPrivacy: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPrivacy: TableInfo = TableInfo("Privacy", _columnsPrivacy, _foreignKeysPrivacy,
                        _indicesPrivacy)
                val _existingPrivacy: TableInfo = read(connection, "Privacy")
                // A difference in a column's type, nullability or key position, or a missing or
                // extra column, makes the two TableInfo values unequal and fails the open.
                if (!_infoPrivacy.equals(_existingPrivacy)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |Privacy(com.dalrera.android.services.privacy.database.entity.PrivacyEntity).
                            | Expected:
                            |""".trimMargin() + _infoPrivacy + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPrivacy)
                }
                val _columnsPrivacyPurpose: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPrivacyPurpose.put("session_id", TableInfo.Column("session_id", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                // Position 2 puts type_consent second in the composite key, in the same order as
                // PRIMARY KEY(session_id, type_consent) in createAllTables.
                _columnsPrivacyPurpose.put("type_consent", TableInfo.Column("type_consent", "TEXT", true,
                        2, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("current_value", TableInfo.Column("current_value", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("label", TableInfo.Column("label", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("question", TableInfo.Column("question", "TEXT", false, 0,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("short_question", TableInfo.Column("short_question", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("long_question", TableInfo.Column("long_question", "TEXT",
                        false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("about", TableInfo.Column("about", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("default_value", TableInfo.Column("default_value", "INTEGER",
                        true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacyPurpose.put("last_modification_date",
                        TableInfo.Column("last_modification_date", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // consent_expired is the only nullable INTEGER column across the three tables, so
                // its not-null flag is false, unlike current_value and default_value.
                _columnsPrivacyPurpose.put("consent_expired",
                        TableInfo.Column("consent_expired", "INTEGER", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPrivacyPurpose: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPrivacyPurpose: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPrivacyPurpose: TableInfo = TableInfo("PrivacyPurpose", _columnsPrivacyPurpose,
                        _foreignKeysPrivacyPurpose, _indicesPrivacyPurpose)
                val _existingPrivacyPurpose: TableInfo = read(connection, "PrivacyPurpose")
                if (!_infoPrivacyPurpose.equals(_existingPrivacyPurpose)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |PrivacyPurpose(com.dalrera.android.services.privacy.database.entity.PrivacyPurposeEntity).
                            | Expected:
                            |""".trimMargin() + _infoPrivacyPurpose + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPrivacyPurpose)
                }
                val _columnsPrivacySession: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // PrivacySession, like Privacy, keys on session_id alone, at position 1.
                _columnsPrivacySession.put("session_id", TableInfo.Column("session_id", "TEXT", true, 1,
                        null, TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacySession.put("pseudo", TableInfo.Column("pseudo", "TEXT", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacySession.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsPrivacySession.put("active", TableInfo.Column("active", "INTEGER", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysPrivacySession: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPrivacySession: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPrivacySession: TableInfo = TableInfo("PrivacySession", _columnsPrivacySession,
                        _foreignKeysPrivacySession, _indicesPrivacySession)
                val _existingPrivacySession: TableInfo = read(connection, "PrivacySession")
                if (!_infoPrivacySession.equals(_existingPrivacySession)) {
                    return RoomOpenDelegate.ValidationResult(false, """
                            |PrivacySession(com.dalrera.android.services.privacy.database.entity.PrivacySessionEntity).
                            | Expected:
                            |""".trimMargin() + _infoPrivacySession + """
                            |
                            | Found:
                            |""".trimMargin() + _existingPrivacySession)
                }
                // Reached only when all three tables match their expected definitions.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps stay empty because there are no shadow tables and no views, so each of the
        // three names is tracked only as itself.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Privacy", "PrivacyPurpose",
                "PrivacySession")
    }

    public override fun clearAllTables() {
        // The false argument tells Room the schema declares no foreign keys. All three tables are
        // emptied of rows but not dropped.
        super.performClear(false, "Privacy", "PrivacyPurpose", "PrivacySession")
    }

    /**
     * Reading this property forces the lazy DAO, so the first access creates PrivacyDaoImpl with
     * this database.
     */
    override val privacyDao: PrivacyDao
        get() = _privacyDao.value

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        // The list is empty, which matches the empty autoMigrations array on PrivacyDatabase.
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    protected override fun getRequiredTypeConverterClasses(): MutableMap<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // The DAO is the only entry, so the converters that PrivacyDaoImpl reports are the only
        // ones Room matches against converter instances given to the builder.
        _typeConvertersMap.put(PrivacyDao::class, PrivacyDaoImpl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>>
            {
        // The set is empty because no auto migration needs a spec class.
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }
}
