/*
 * Builds the Room database behind SunDatabase: it declares eleven tables, creates and drops them,
 * checks an opened file's schema against the expected layout and hands out one lazily built DAO
 * per accessor. Room drives the flow: it calls createOpenDelegate and createInvalidationTracker
 * while building the database, then on a new file the delegate's createAllTables writes every
 * table plus a master row holding the identity hash, onValidateSchema compares each live table
 * with the expected layout, and onOpen wires the invalidation tracker to the connection. The DAO
 * objects share this database instance, which they receive at construction. The table-name list is
 * repeated in the tracker, dropAllTables and clearAllTables, so a new or renamed table must be
 * changed in all three as well as in createAllTables and onValidateSchema.
 */
package com.dalrera.android.services.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.identity.db.ConfigResultDao
import app.identity.db.ConfigResultDaoImpl
import app.identity.db.ConfigurationDao
import app.identity.db.CustomDataDaoImpl
import app.identity.db.TagDao
import app.identity.db.IdentityDao
import app.identity.db.OfferRepository
import app.identity.db.IdentityStore
import app.identity.db.InitAppDaoImpl
import app.identity.db.TagDaoImpl
import kotlin.reflect.KClass

/**
 * UNCHECKED_CAST and DEPRECATION warnings are silenced for the whole class, so any new code added
 * here gets no such warnings either.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SunDatabase_Impl : SunDatabase() {
  /**
   * Each DAO field wraps its object in a Kotlin lazy delegate, which is synchronized by default:
   * the object is built on the first call to its accessor, once per database instance, even if
   * several threads call at the same time. This one backs identityDao() and holds an
   * InitAppDaoImpl built with this database.
   */
  private val identityDao: Lazy<IdentityDao> = lazy {
    InitAppDaoImpl(this)
  }

  /**
   * Backs gAdIdDao(); the TagDaoImpl is created on first access and reused for every later call.
   */
  private val gAdIdDao: Lazy<TagDao> = lazy {
    TagDaoImpl(this)
  }

  /**
   * Backs requestConfigurationDao(); the field is typed as IdentityStore and holds an
   * OfferRepository, both taken as they stand.
   */
  private val requestConfigurationDao: Lazy<IdentityStore> = lazy {
    OfferRepository(this)
  }

  /**
   * Backs realtimeTagDao(), typed as ConfigResultDao and built as a ConfigResultDaoImpl.
   */
  private val realtimeTagDao: Lazy<ConfigResultDao> = lazy {
    ConfigResultDaoImpl(this)
  }

  /**
   * Declared with the concrete CustomDataDaoImpl type rather than an interface; configurationDao()
   * returns it as a ConfigurationDao, so CustomDataDaoImpl must implement that interface for the
   * override to compile.
   */
  private val configurationDao: Lazy<CustomDataDaoImpl> = lazy {
    CustomDataDaoImpl(this)
  }

  /**
   * Room calls this once while building the database; the tracker watches the eleven named tables
   * and notifies observers when any of them is written.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Left empty because no table here is an FTS table with a shadow content table to map.
    val shadowTablesMap = mutableMapOf<String, String>()
    // Left empty because the schema defines no views, so no view needs to be mapped to the tables
    // it reads.
    val viewTables = mutableMapOf<String, Set<String>>()
    // Names must match the SQL table names exactly, including case such as ConfigurationEntry next
    // to identity; a table left out of this list still works, but observers are never told when it
    // changes.
    return InvalidationTracker(this, shadowTablesMap, viewTables, "init_app_response",
        "init_app_status", "ConfigurationEntry", "identity", "GAdId", "Session", "RealtimeTag",
        "RequestConfiguration", "WsResult", "DbPushConfiguration", "CustomData")
  }

  /**
   * The delegate returned here is the single object Room consults to create, validate and open the
   * schema, so every schema change touches several of its methods in step.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 18 is the schema version Room compares with the file's stored version to decide whether
    // migrations run; the first hash is the one createAllTables writes into room_master_table, and
    // Room compares the stored hash with these values on open to detect a file built from a
    // different schema.
    val _openDelegate = object : RoomOpenDelegate(18, "815a11aa1bca5958d3342c617c837a5c",
        "73fbc04bf5f171d3cce71f8b0baaaaa5") {
      // Runs when Room creates a new file, or after dropAllTables during a destructive reset; IF
      // NOT EXISTS keeps each statement harmless when the table is already present.
      public override fun createAllTables(connection: SQLiteConnection) {
        // id is the only primary key column and is not AUTOINCREMENT, so the caller supplies it;
        // the four other columns accept NULL, which onValidateSchema mirrors with notNull false.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `init_app_response` (`id` INTEGER NOT NULL, `server_timestamp` INTEGER, `device_timestamp` INTEGER, `nps` INTEGER, `redirectToStore` INTEGER, PRIMARY KEY(`id`))")
        // app_action and count are NOT NULL with no DEFAULT, so every insert must give them a
        // value; message and url may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `init_app_status` (`id` INTEGER NOT NULL, `app_action` INTEGER NOT NULL, `message` TEXT, `url` TEXT, `count` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Composite primary key (name, key): a second row with the same pair conflicts instead of
        // adding a duplicate, and value may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ConfigurationEntry` (`name` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`name`, `key`))")
        // Three-column primary key declared in the order category, type, userId; onValidateSchema
        // numbers them 1, 2 and 3, so reordering the key here without updating those positions
        // makes validation fail.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `identity` (`category` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` TEXT NOT NULL, `isNetworkAuthenticated` INTEGER NOT NULL, `userProfile` TEXT, PRIMARY KEY(`category`, `type`, `userId`))")
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted; the two flag columns are INTEGER NOT NULL while googleAdId may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GAdId` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `googleAdIdEnabled` INTEGER NOT NULL, `googleAdIdAuthorized` INTEGER NOT NULL, `googleAdId` TEXT)")
        // session_rt_tags_count defaults to 0, so an insert that omits it stores 0 rather than
        // breaking the NOT NULL rule; every other column besides the key may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Session` (`session_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_ts` INTEGER, `session_type` TEXT, `session_duration` INTEGER, `session_application` TEXT, `session_os` TEXT, `session_device` TEXT, `session_network` TEXT, `session_rt_tags_count` INTEGER NOT NULL DEFAULT 0)")
        // Every column except the key is nullable, and all but rt_tag_duration_ms are TEXT,
        // including rt_tag_ts and rt_tag_order, so ordering on them compares strings, not numbers:
        // '10' sorts before '9'.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RealtimeTag` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rt_tag_session_id` TEXT, `rt_tag_session_type` TEXT, `rt_tag_ts` TEXT, `rt_tag_type` TEXT, `rt_tag_key` TEXT, `rt_tag_value` TEXT, `rt_tag_identity` TEXT, `rt_tag_line` TEXT, `rt_tag_order` TEXT, `rt_tag_duration_ms` INTEGER, `rt_tag_kv` TEXT, `rt_tag_os` TEXT, `rt_tag_device` TEXT, `rt_tag_network` TEXT)")
        // All twelve non-key columns are NOT NULL with defaults of 0 or '', so a row inserted with
        // only dbId set is accepted; each DEFAULT text must stay identical to the default string
        // checked in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RequestConfiguration` (`dbId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `push_configuration_changed_ts` INTEGER NOT NULL DEFAULT 0, `push_configuration_uploaded_ts` INTEGER NOT NULL DEFAULT 0, `identities_changed_ts` INTEGER NOT NULL DEFAULT 0, `identities_uploaded_ts` INTEGER NOT NULL DEFAULT 0, `consents_changed_ts` INTEGER NOT NULL DEFAULT 0, `device_id` TEXT NOT NULL DEFAULT '', `device_id_send_by_customer_info` TEXT NOT NULL DEFAULT '', `customer_info_ts` INTEGER NOT NULL DEFAULT 0, `customer_info_delete_action` INTEGER NOT NULL DEFAULT 0, `device_id_send_by_push_info` TEXT NOT NULL DEFAULT '', `push_info_ts` INTEGER NOT NULL DEFAULT 0, `push_info_delete_action` INTEGER NOT NULL DEFAULT 0)")
        // Keyed by (service, success), so each service keeps at most one row per distinct success
        // value; local_ts is NOT NULL while server_ts is stored as TEXT and may be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `WsResult` (`service` INTEGER NOT NULL, `success` INTEGER NOT NULL, `errorType` INTEGER, `server_ts` TEXT, `local_ts` INTEGER NOT NULL, `error_code` INTEGER, `error_message` TEXT, PRIMARY KEY(`service`, `success`))")
        // One row per push_configuration_connector, the TEXT primary key; upload_timestamp
        // defaults to 0, but push_configuration_system_enabled has no default, so inserts must set
        // it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DbPushConfiguration` (`push_configuration_connector` TEXT NOT NULL, `push_configuration_token` TEXT, `push_configuration_system_enabled` INTEGER NOT NULL, `push_id` TEXT, `upload_timestamp` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`push_configuration_connector`))")
        // All three columns are NOT NULL, unlike ConfigurationEntry where value may be NULL; the
        // key is the pair (type, key).
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CustomData` (`type` TEXT NOT NULL, `key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`type`, `key`))")
        // room_master_table is Room's own bookkeeping table; it is absent from the tracker, drop
        // and clear lists, so dropAllTables leaves it in place and the next createAllTables
        // overwrites its row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id 42 keeps a single row and replaces its hash whenever
        // the tables are recreated; this hash must equal the one passed to RoomOpenDelegate above,
        // or Room treats the file as mismatched on the next open.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '815a11aa1bca5958d3342c617c837a5c')")
      }

      // Room calls this when it discards the schema and then calls createAllTables; IF EXISTS lets
      // it run on a file where some tables were never created.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `init_app_response`")
        connection.execSQL("DROP TABLE IF EXISTS `init_app_status`")
        connection.execSQL("DROP TABLE IF EXISTS `ConfigurationEntry`")
        connection.execSQL("DROP TABLE IF EXISTS `identity`")
        connection.execSQL("DROP TABLE IF EXISTS `GAdId`")
        connection.execSQL("DROP TABLE IF EXISTS `Session`")
        connection.execSQL("DROP TABLE IF EXISTS `RealtimeTag`")
        connection.execSQL("DROP TABLE IF EXISTS `RequestConfiguration`")
        connection.execSQL("DROP TABLE IF EXISTS `WsResult`")
        connection.execSQL("DROP TABLE IF EXISTS `DbPushConfiguration`")
        connection.execSQL("DROP TABLE IF EXISTS `CustomData`")
      }

      // Left empty: no rows are seeded when a file is first created, so every table starts empty
      // apart from room_master_table.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts the invalidation tracker on the opened connection so that writes to the tracked
      // tables from then on are reported to observers.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes Room's FTS content-sync triggers left on the
      // file so they do not interfere with table changes; createAllTables defines no FTS table, so
      // a file it built has none to remove.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: nothing is rebuilt or reseeded after a migration.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the live one with TableInfo.read, and
      // returns at the first table that differs, so a failure reports only one table even if
      // several are wrong; only when all eleven match does it return a valid result. Room raises
      // an error carrying the message when the result is invalid.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // Each TableInfo.Column takes the name, SQL type affinity, NOT NULL flag, position in the
        // primary key (0 when not part of it) and default value text; for id, true and 1 mean NOT
        // NULL and first primary-key column.
        val _columnsInitAppResponseEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInitAppResponseEntity1.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppResponseEntity1.put("server_timestamp", TableInfo.Column("server_timestamp",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppResponseEntity1.put("device_timestamp", TableInfo.Column("device_timestamp",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppResponseEntity1.put("nps", TableInfo.Column("nps", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppResponseEntity1.put("redirectToStore",
            TableInfo.Column("redirectToStore", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets, because no table in this schema declares foreign keys or indices; an index
        // added in createAllTables would also have to be added here for the comparison to match.
        val _foreignKeysInitAppResponseEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInitAppResponseEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInitAppResponseEntity1: TableInfo = TableInfo("init_app_response",
            _columnsInitAppResponseEntity1, _foreignKeysInitAppResponseEntity1,
            _indicesInitAppResponseEntity1)
        // TableInfo.read queries the open connection for the table's columns, foreign keys and
        // indices; a missing table yields an empty column map, which then fails the comparison.
        val _existingInitAppResponseEntity1: TableInfo =
            TableInfo.read(connection, "init_app_response")
        // Room's TableInfo equality decides what counts as a match; for example, a file where
        // redirectToStore was declared NOT NULL differs here even though the column exists.
        if (!_infoInitAppResponseEntity1.equals(_existingInitAppResponseEntity1)) {
          // The message gives the table name, the entity class in parentheses, then the expected
          // and found layouts, with trimMargin stripping the leading bars so the two layouts line
          // up for comparison.
          return RoomOpenDelegate.ValidationResult(false,
              """
              |init_app_response(com.dalrera.android.services.core.database.entity.InitAppResponseEntity).
              | Expected:
              |""".trimMargin() + _infoInitAppResponseEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingInitAppResponseEntity1)
        }
        // app_action and count are checked as NOT NULL with no default, matching their SQL;
        // message and url are the nullable ones.
        val _columnsInitAppStatusEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInitAppStatusEntity1.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppStatusEntity1.put("app_action", TableInfo.Column("app_action", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppStatusEntity1.put("message", TableInfo.Column("message", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppStatusEntity1.put("url", TableInfo.Column("url", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsInitAppStatusEntity1.put("count", TableInfo.Column("count", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInitAppStatusEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInitAppStatusEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInitAppStatusEntity1: TableInfo = TableInfo("init_app_status",
            _columnsInitAppStatusEntity1, _foreignKeysInitAppStatusEntity1,
            _indicesInitAppStatusEntity1)
        val _existingInitAppStatusEntity1: TableInfo = TableInfo.read(connection,
            "init_app_status")
        if (!_infoInitAppStatusEntity1.equals(_existingInitAppStatusEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |init_app_status(com.dalrera.android.services.core.database.entity.StatusEntity).
              | Expected:
              |""".trimMargin() + _infoInitAppStatusEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingInitAppStatusEntity1)
        }
        // name and key get primary-key positions 1 and 2, the same order as PRIMARY KEY(name, key)
        // in createAllTables.
        val _columnsConfigurationEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConfigurationEntity1.put("name", TableInfo.Column("name", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfigurationEntity1.put("key", TableInfo.Column("key", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfigurationEntity1.put("value", TableInfo.Column("value", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfigurationEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConfigurationEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConfigurationEntity1: TableInfo = TableInfo("ConfigurationEntry",
            _columnsConfigurationEntity1, _foreignKeysConfigurationEntity1,
            _indicesConfigurationEntity1)
        val _existingConfigurationEntity1: TableInfo = TableInfo.read(connection,
            "ConfigurationEntry")
        if (!_infoConfigurationEntity1.equals(_existingConfigurationEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |ConfigurationEntry(com.dalrera.android.services.core.database.entity.ConfigurationEntity).
              | Expected:
              |""".trimMargin() + _infoConfigurationEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingConfigurationEntity1)
        }
        // Positions 1, 2 and 3 give category, type and userId, matching the key order; swapping
        // two of these numbers makes an otherwise identical table fail validation.
        val _columnsIdentityEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsIdentityEntity1.put("category", TableInfo.Column("category", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentityEntity1.put("type", TableInfo.Column("type", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentityEntity1.put("userId", TableInfo.Column("userId", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentityEntity1.put("isNetworkAuthenticated",
            TableInfo.Column("isNetworkAuthenticated", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIdentityEntity1.put("userProfile", TableInfo.Column("userProfile", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIdentityEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIdentityEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIdentityEntity1: TableInfo = TableInfo("identity", _columnsIdentityEntity1,
            _foreignKeysIdentityEntity1, _indicesIdentityEntity1)
        val _existingIdentityEntity1: TableInfo = TableInfo.read(connection, "identity")
        if (!_infoIdentityEntity1.equals(_existingIdentityEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |identity(com.dalrera.android.services.core.database.entity.IdentityEntity).
              | Expected:
              |""".trimMargin() + _infoIdentityEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingIdentityEntity1)
        }
        // id is checked as INTEGER, NOT NULL, key position 1; the Column record holds no
        // AUTOINCREMENT flag, so that keyword is not part of the comparison.
        val _columnsGAdId1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGAdId1.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGAdId1.put("googleAdIdEnabled", TableInfo.Column("googleAdIdEnabled", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGAdId1.put("googleAdIdAuthorized", TableInfo.Column("googleAdIdAuthorized",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGAdId1.put("googleAdId", TableInfo.Column("googleAdId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGAdId1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGAdId1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGAdId1: TableInfo = TableInfo("GAdId", _columnsGAdId1, _foreignKeysGAdId1,
            _indicesGAdId1)
        val _existingGAdId1: TableInfo = TableInfo.read(connection, "GAdId")
        if (!_infoGAdId1.equals(_existingGAdId1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |GAdId(com.dalrera.android.services.common.api.data.GAdId).
              | Expected:
              |""".trimMargin() + _infoGAdId1 + """
              |
              | Found:
              |""".trimMargin() + _existingGAdId1)
        }
        val _columnsSessionEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSessionEntity1.put("session_id", TableInfo.Column("session_id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity1.put("session_ts", TableInfo.Column("session_ts", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity1.put("session_type", TableInfo.Column("session_type", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity1.put("session_duration", TableInfo.Column("session_duration",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity1.put("session_application",
            TableInfo.Column("session_application", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity1.put("session_os", TableInfo.Column("session_os", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity1.put("session_device", TableInfo.Column("session_device", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessionEntity1.put("session_network", TableInfo.Column("session_network", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default "0" matches DEFAULT 0 in SQL; a file whose Session table lacks this column
        // reads back eight columns instead of nine, so the comparison below fails and the message
        // names Session.
        _columnsSessionEntity1.put("session_rt_tags_count",
            TableInfo.Column("session_rt_tags_count", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSessionEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessionEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessionEntity1: TableInfo = TableInfo("Session", _columnsSessionEntity1,
            _foreignKeysSessionEntity1, _indicesSessionEntity1)
        val _existingSessionEntity1: TableInfo = TableInfo.read(connection, "Session")
        if (!_infoSessionEntity1.equals(_existingSessionEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |Session(com.dalrera.android.services.core.database.entity.SessionEntity).
              | Expected:
              |""".trimMargin() + _infoSessionEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingSessionEntity1)
        }
        // Fifteen columns; only dbId is NOT NULL, and rt_tag_duration_ms is the sole INTEGER
        // column besides the key.
        val _columnsRealtimeTagEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRealtimeTagEntity1.put("dbId", TableInfo.Column("dbId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_session_id",
            TableInfo.Column("rt_tag_session_id", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_session_type",
            TableInfo.Column("rt_tag_session_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_ts", TableInfo.Column("rt_tag_ts", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_type", TableInfo.Column("rt_tag_type", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_key", TableInfo.Column("rt_tag_key", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_value", TableInfo.Column("rt_tag_value", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_identity",
            TableInfo.Column("rt_tag_identity", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_line", TableInfo.Column("rt_tag_line", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_order", TableInfo.Column("rt_tag_order", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_duration_ms",
            TableInfo.Column("rt_tag_duration_ms", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_kv", TableInfo.Column("rt_tag_kv", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_os", TableInfo.Column("rt_tag_os", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_device", TableInfo.Column("rt_tag_device", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRealtimeTagEntity1.put("rt_tag_network", TableInfo.Column("rt_tag_network", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRealtimeTagEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRealtimeTagEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRealtimeTagEntity1: TableInfo = TableInfo("RealtimeTag",
            _columnsRealtimeTagEntity1, _foreignKeysRealtimeTagEntity1, _indicesRealtimeTagEntity1)
        val _existingRealtimeTagEntity1: TableInfo = TableInfo.read(connection, "RealtimeTag")
        if (!_infoRealtimeTagEntity1.equals(_existingRealtimeTagEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |RealtimeTag(com.dalrera.android.services.core.database.entity.RealtimeTagEntity).
              | Expected:
              |""".trimMargin() + _infoRealtimeTagEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingRealtimeTagEntity1)
        }
        // Defaults are given as SQL text, "0" for the numeric columns and "''" for the TEXT ones,
        // written as in the CREATE statement because the comparison works on these strings.
        val _columnsRequestConfigurationEntity1: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsRequestConfigurationEntity1.put("dbId", TableInfo.Column("dbId", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("push_configuration_changed_ts",
            TableInfo.Column("push_configuration_changed_ts", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("push_configuration_uploaded_ts",
            TableInfo.Column("push_configuration_uploaded_ts", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("identities_changed_ts",
            TableInfo.Column("identities_changed_ts", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("identities_uploaded_ts",
            TableInfo.Column("identities_uploaded_ts", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("consents_changed_ts",
            TableInfo.Column("consents_changed_ts", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        // "''" is the SQL literal with its quotes included, exactly as in DEFAULT '' in
        // createAllTables.
        _columnsRequestConfigurationEntity1.put("device_id", TableInfo.Column("device_id", "TEXT",
            true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("device_id_send_by_customer_info",
            TableInfo.Column("device_id_send_by_customer_info", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("customer_info_ts",
            TableInfo.Column("customer_info_ts", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("customer_info_delete_action",
            TableInfo.Column("customer_info_delete_action", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("device_id_send_by_push_info",
            TableInfo.Column("device_id_send_by_push_info", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("push_info_ts",
            TableInfo.Column("push_info_ts", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRequestConfigurationEntity1.put("push_info_delete_action",
            TableInfo.Column("push_info_delete_action", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRequestConfigurationEntity1: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesRequestConfigurationEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRequestConfigurationEntity1: TableInfo = TableInfo("RequestConfiguration",
            _columnsRequestConfigurationEntity1, _foreignKeysRequestConfigurationEntity1,
            _indicesRequestConfigurationEntity1)
        val _existingRequestConfigurationEntity1: TableInfo = TableInfo.read(connection,
            "RequestConfiguration")
        if (!_infoRequestConfigurationEntity1.equals(_existingRequestConfigurationEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |RequestConfiguration(com.dalrera.android.services.core.database.entity.RequestConfigurationEntity).
              | Expected:
              |""".trimMargin() + _infoRequestConfigurationEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingRequestConfigurationEntity1)
        }
        // service and success form the key at positions 1 and 2; local_ts is the only other NOT
        // NULL column.
        val _columnsWsResultEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWsResultEntity1.put("service", TableInfo.Column("service", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWsResultEntity1.put("success", TableInfo.Column("success", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWsResultEntity1.put("errorType", TableInfo.Column("errorType", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWsResultEntity1.put("server_ts", TableInfo.Column("server_ts", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWsResultEntity1.put("local_ts", TableInfo.Column("local_ts", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWsResultEntity1.put("error_code", TableInfo.Column("error_code", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWsResultEntity1.put("error_message", TableInfo.Column("error_message", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWsResultEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWsResultEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWsResultEntity1: TableInfo = TableInfo("WsResult", _columnsWsResultEntity1,
            _foreignKeysWsResultEntity1, _indicesWsResultEntity1)
        val _existingWsResultEntity1: TableInfo = TableInfo.read(connection, "WsResult")
        if (!_infoWsResultEntity1.equals(_existingWsResultEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |WsResult(com.dalrera.android.services.core.database.entity.WsResultEntity).
              | Expected:
              |""".trimMargin() + _infoWsResultEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingWsResultEntity1)
        }
        // push_configuration_connector is the lone key column, and upload_timestamp is the only
        // column here with a default.
        val _columnsPushConfigurationEntity1: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPushConfigurationEntity1.put("push_configuration_connector",
            TableInfo.Column("push_configuration_connector", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushConfigurationEntity1.put("push_configuration_token",
            TableInfo.Column("push_configuration_token", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushConfigurationEntity1.put("push_configuration_system_enabled",
            TableInfo.Column("push_configuration_system_enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPushConfigurationEntity1.put("push_id", TableInfo.Column("push_id", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushConfigurationEntity1.put("upload_timestamp",
            TableInfo.Column("upload_timestamp", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPushConfigurationEntity1: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushConfigurationEntity1: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPushConfigurationEntity1: TableInfo = TableInfo("DbPushConfiguration",
            _columnsPushConfigurationEntity1, _foreignKeysPushConfigurationEntity1,
            _indicesPushConfigurationEntity1)
        val _existingPushConfigurationEntity1: TableInfo = TableInfo.read(connection,
            "DbPushConfiguration")
        if (!_infoPushConfigurationEntity1.equals(_existingPushConfigurationEntity1)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |DbPushConfiguration(com.dalrera.android.services.core.database.entity.PushConfigurationEntity).
              | Expected:
              |""".trimMargin() + _infoPushConfigurationEntity1 + """
              |
              | Found:
              |""".trimMargin() + _existingPushConfigurationEntity1)
        }
        // Checks the CustomData table; all three columns, value included, are NOT NULL, unlike
        // ConfigurationEntry checked earlier.
        val _columnsConfigurationEntity2: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsConfigurationEntity2.put("type", TableInfo.Column("type", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfigurationEntity2.put("key", TableInfo.Column("key", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsConfigurationEntity2.put("value", TableInfo.Column("value", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysConfigurationEntity2: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesConfigurationEntity2: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoConfigurationEntity2: TableInfo = TableInfo("CustomData",
            _columnsConfigurationEntity2, _foreignKeysConfigurationEntity2,
            _indicesConfigurationEntity2)
        val _existingConfigurationEntity2: TableInfo = TableInfo.read(connection, "CustomData")
        if (!_infoConfigurationEntity2.equals(_existingConfigurationEntity2)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |CustomData(com.dalrera.android.services.core.database.entity.CustomDataEntity).
              | Expected:
              |""".trimMargin() + _infoConfigurationEntity2 + """
              |
              | Found:
              |""".trimMargin() + _existingConfigurationEntity2)
        }
        // Reached only when all eleven tables matched; null means there is no failure message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Deletes the rows of the eleven listed tables while keeping their structure; room_master_table
   * is not listed, so the stored schema hash is kept.
   */
  public override fun clearAllTables() {
    // false tells Room the schema has no foreign keys, matching the empty foreign-key sets checked
    // in onValidateSchema, so no foreign-key handling is needed around the deletes.
    super.performClear(false, "init_app_response", "init_app_status", "ConfigurationEntry",
        "identity", "GAdId", "Session", "RealtimeTag", "RequestConfiguration", "WsResult",
        "DbPushConfiguration", "CustomData")
  }

  /**
   * Room calls this with the specs supplied by the builder and adds the returned migrations to
   * those it can run between versions.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out
      AutoMigrationSpec>, AutoMigrationSpec>): MutableList<Migration> {
    val autoMigrations: MutableList<Migration> = mutableListOf()
    // Each auto migration in this list must have been written for a distinct pair of schema
    // versions. Room uses them to step an older file up to version 18.
    // The list is empty, so an older file fails to open and SunDatabaseProvider deletes it and
    // opens a new one.
    return autoMigrations
  }

  /**
   * Room uses this map while building the database to check that every converter class a DAO needs
   * has been supplied; each entry pairs a DAO interface with the list reported by its
   * implementation.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(IdentityDao::class, InitAppDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(TagDao::class, TagDaoImpl.getRequiredConverters())
    _typeConvertersMap.put(IdentityStore::class, OfferRepository.getRequiredConverters())
    _typeConvertersMap.put(ConfigResultDao::class, ConfigResultDaoImpl.getRequiredConverters())
    // The ConfigurationDao entry takes its list from CustomDataDaoImpl, the same class the
    // configurationDao field builds.
    _typeConvertersMap.put(ConfigurationDao::class, CustomDataDaoImpl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: no auto-migration needs a spec class, which agrees with
   * createAutoMigrations returning an empty list.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Each accessor reads .value, which builds the DAO on the first call and returns the same object
   * afterwards; the public names are those declared by SunDatabase.
   */
  public override fun configurationDao(): ConfigurationDao = configurationDao.value

  /**
   * Returns the InitAppDaoImpl held in identityDao, typed as IdentityDao.
   */
  public override fun identityDao(): IdentityDao = identityDao.value

  /**
   * Returns the TagDaoImpl held in gAdIdDao, typed as TagDao.
   */
  public override fun gAdIdDao(): TagDao = gAdIdDao.value

  /**
   * Returns the ConfigResultDaoImpl held in realtimeTagDao, typed as ConfigResultDao.
   */
  public override fun realtimeTagDao(): ConfigResultDao = realtimeTagDao.value

  /**
   * Returns the OfferRepository held in requestConfigurationDao, typed as IdentityStore.
   */
  public override fun requestConfigurationDao(): IdentityStore = requestConfigurationDao.value
}
