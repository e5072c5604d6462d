/*
 * Implements the CdnDatabase Room database over six dalrera_core_sfr_* tables: it creates, drops,
 * validates and migrates their schema, and hands out one DAO of each kind. Room calls
 * createOpenDelegate when it opens the file. The delegate's createAllTables builds a fresh schema,
 * onValidateSchema checks an existing one table by table, and onOpen starts the invalidation
 * tracker that createInvalidationTracker builds for the same six tables. The table names are
 * repeated in the DDL, the drop list, validation, the tracker and clearAllTables, so a rename has
 * to be made in each of those places.
 */
package com.dalrera.android.services.core.sfr.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import sfr.database.dao.ApplicationDao
import sfr.database.dao.ApplicationDao_Impl
import sfr.database.dao.CdnWsResultDao
import sfr.database.dao.CdnWsResultDao_Impl
import sfr.database.dao.MoreInfoDao
import sfr.database.dao.MoreInfoDao_Impl
import sfr.database.dao.SplashDao
import sfr.database.dao.SplashDao_Impl
import sfr.database.dao.TutorialDao
import sfr.database.dao.TutorialDao_Impl
import kotlin.reflect.KClass

@Suppress("ClassName", "UNCHECKED_CAST")
class CdnDatabase_Impl : CdnDatabase() {
  /**
   * Each DAO is built on the first call of its accessor and reused after that. Kotlin's default
   * lazy is synchronized, so concurrent first calls still get one instance, and every DAO receives
   * this database.
   */
  private val _splashDao: Lazy<SplashDao> = lazy {
    SplashDao_Impl(this)
  }

  private val _applicationDao: Lazy<ApplicationDao> = lazy {
    ApplicationDao_Impl(this)
  }

  private val _tutorialDao: Lazy<TutorialDao> = lazy {
    TutorialDao_Impl(this)
  }

  private val _moreInfoDao: Lazy<MoreInfoDao> = lazy {
    MoreInfoDao_Impl(this)
  }

  private val _cdnWsResultDao: Lazy<CdnWsResultDao> = lazy {
    CdnWsResultDao_Impl(this)
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    // Room receives schema version 7 and two identity hashes. The first hash is the same string
    // that createAllTables writes into room_master_table, which is how Room recognizes on later
    // opens that the file carries this schema, so the two strings must stay equal.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(7, "f5b83143ce4b1b9b08c7e19b4f526b95", "2474c75f4975b6ba750b3ede4cee67ae") {
      // Builds the version-7 schema from scratch. IF NOT EXISTS keeps a rerun from failing on
      // tables that already exist.
      override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dalrera_core_sfr_application` (`timestamp` INTEGER NOT NULL, `packageName` TEXT NOT NULL, `appName` TEXT NOT NULL, `display_order` INTEGER NOT NULL, `description` TEXT NOT NULL, `appIconUrl` TEXT NOT NULL, PRIMARY KEY(`packageName`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dalrera_core_sfr_splash_settings` (`splash_version` INTEGER NOT NULL, `language` TEXT NOT NULL, `size` TEXT NOT NULL, `orientation` TEXT NOT NULL, `images` TEXT NOT NULL, `splash_run` INTEGER NOT NULL, PRIMARY KEY(`splash_version`))")
        // Splash pictures use a four-column key, giving one row for each combination of version,
        // image_index, language and orientation. image is the only column in this table without
        // NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dalrera_core_sfr_splash_pictures` (`version` INTEGER NOT NULL, `image_index` INTEGER NOT NULL, `language` TEXT NOT NULL, `orientation` TEXT NOT NULL, `image` BLOB, PRIMARY KEY(`version`, `image_index`, `language`, `orientation`))")
        // Because tutorial_id is AUTOINCREMENT, SQLite does not reuse the ids of deleted rows. The
        // DEFAULT false on is_dark pairs with the default string given to its TableInfo.Column in
        // onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dalrera_core_sfr_tutorial` (`tutorial_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_order` INTEGER NOT NULL, `image_name` TEXT NOT NULL, `image` BLOB, `downloaded` INTEGER NOT NULL, `type` INTEGER NOT NULL, `language` TEXT NOT NULL, `application_version` TEXT NOT NULL, `size` TEXT NOT NULL, `is_dark` INTEGER NOT NULL DEFAULT false)")
        // More-info rows use a three-column key, and language, languageDefault and file may be
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dalrera_core_sfr_more_info` (`device` TEXT NOT NULL, `type` TEXT NOT NULL, `version` TEXT NOT NULL, `language` TEXT, `languageDefault` TEXT, `file` TEXT, PRIMARY KEY(`device`, `type`, `version`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `dalrera_core_sfr_cdn_ws_result` (`service` TEXT NOT NULL, `success` INTEGER NOT NULL, `local_ts` INTEGER NOT NULL, `version` TEXT NOT NULL, `error_type` TEXT NOT NULL, PRIMARY KEY(`service`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps a single row, so recreating the tables overwrites
        // the stored hash instead of adding a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5b83143ce4b1b9b08c7e19b4f526b95')")
      }

      // Removes the six data tables but leaves room_master_table in place.
      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `dalrera_core_sfr_application`")
        connection.execSQL("DROP TABLE IF EXISTS `dalrera_core_sfr_splash_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `dalrera_core_sfr_splash_pictures`")
        connection.execSQL("DROP TABLE IF EXISTS `dalrera_core_sfr_tutorial`")
        connection.execSQL("DROP TABLE IF EXISTS `dalrera_core_sfr_more_info`")
        connection.execSQL("DROP TABLE IF EXISTS `dalrera_core_sfr_cdn_ws_result`")
      }

      // Nothing extra is needed after creation or after a migration, so onCreate and onPostMigrate
      // stay empty.
      override fun onCreate(connection: SQLiteConnection) {
      }

      override fun onOpen(connection: SQLiteConnection) {
        // Prepares the invalidation tracker on this connection whenever the database opens, so
        // observers of the six tables hear about later writes.
        internalInitInvalidationTracker(connection)
      }

      override fun onPreMigrate(connection: SQLiteConnection) {
        // Drops FTS synchronization triggers before migrations run. No table here is an FTS table,
        // as the empty shadow-table map in createInvalidationTracker shows.
        dropFtsSyncTriggers(connection)
      }

      override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables in a fixed order and returns on the first mismatch, so the message
      // covers only that table; the result is valid only when all six match. Each TableInfo.Column
      // lists the name, type, not-null flag, primary-key position (0 when the column is not in the
      // key) and default value. The expected TableInfo is compared with the one read from the live
      // table on this connection.
      override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsDalrera_core_sfr_application: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Example: timestamp has key position 0, so it is not part of the key, while packageName
        // alone has position 1, matching PRIMARY KEY(packageName).
        _columnsDalrera_core_sfr_application.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_application.put("packageName", TableInfo.Column("packageName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_application.put("appName", TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_application.put("display_order", TableInfo.Column("display_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_application.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_application.put("appIconUrl", TableInfo.Column("appIconUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDalrera_core_sfr_application: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDalrera_core_sfr_application: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDalrera_core_sfr_application: TableInfo = TableInfo("dalrera_core_sfr_application", _columnsDalrera_core_sfr_application, _foreignKeysDalrera_core_sfr_application, _indicesDalrera_core_sfr_application)
        val _existingDalrera_core_sfr_application: TableInfo = read(connection, "dalrera_core_sfr_application")
        // A column with a different type, nullability, key position or default, or an extra or
        // missing column, makes the two TableInfo values unequal and fails validation here.
        if (!_infoDalrera_core_sfr_application.equals(_existingDalrera_core_sfr_application)) {
          // The message names the table and the class mapped to it, then prints the expected
          // layout followed by the found one.
          return RoomOpenDelegate.ValidationResult(false, """
              |dalrera_core_sfr_application(com.dalrera.android.services.core.sfr.ws.model.ApplicationWsModel).
              | Expected:
              |""".trimMargin() + _infoDalrera_core_sfr_application + """
              |
              | Found:
              |""".trimMargin() + _existingDalrera_core_sfr_application)
        }
        val _columnsDalrera_core_sfr_splash_settings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // splash_version is the only key column here, matching PRIMARY KEY(splash_version).
        _columnsDalrera_core_sfr_splash_settings.put("splash_version", TableInfo.Column("splash_version", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_settings.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_settings.put("size", TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_settings.put("orientation", TableInfo.Column("orientation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_settings.put("images", TableInfo.Column("images", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_settings.put("splash_run", TableInfo.Column("splash_run", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDalrera_core_sfr_splash_settings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDalrera_core_sfr_splash_settings: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDalrera_core_sfr_splash_settings: TableInfo = TableInfo("dalrera_core_sfr_splash_settings", _columnsDalrera_core_sfr_splash_settings, _foreignKeysDalrera_core_sfr_splash_settings, _indicesDalrera_core_sfr_splash_settings)
        val _existingDalrera_core_sfr_splash_settings: TableInfo = read(connection, "dalrera_core_sfr_splash_settings")
        if (!_infoDalrera_core_sfr_splash_settings.equals(_existingDalrera_core_sfr_splash_settings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dalrera_core_sfr_splash_settings(com.dalrera.android.services.core.sfr.ws.model.SplashSettingsWsModel).
              | Expected:
              |""".trimMargin() + _infoDalrera_core_sfr_splash_settings + """
              |
              | Found:
              |""".trimMargin() + _existingDalrera_core_sfr_splash_settings)
        }
        val _columnsDalrera_core_sfr_splash_pictures: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key positions 1 to 4 follow the PRIMARY KEY order in createAllTables: version,
        // image_index, language, orientation.
        _columnsDalrera_core_sfr_splash_pictures.put("version", TableInfo.Column("version", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_pictures.put("image_index", TableInfo.Column("image_index", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_pictures.put("language", TableInfo.Column("language", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_splash_pictures.put("orientation", TableInfo.Column("orientation", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        // image is the one column here with notNull false, matching the BLOB column declared
        // without NOT NULL.
        _columnsDalrera_core_sfr_splash_pictures.put("image", TableInfo.Column("image", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDalrera_core_sfr_splash_pictures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDalrera_core_sfr_splash_pictures: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDalrera_core_sfr_splash_pictures: TableInfo = TableInfo("dalrera_core_sfr_splash_pictures", _columnsDalrera_core_sfr_splash_pictures, _foreignKeysDalrera_core_sfr_splash_pictures, _indicesDalrera_core_sfr_splash_pictures)
        val _existingDalrera_core_sfr_splash_pictures: TableInfo = read(connection, "dalrera_core_sfr_splash_pictures")
        if (!_infoDalrera_core_sfr_splash_pictures.equals(_existingDalrera_core_sfr_splash_pictures)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dalrera_core_sfr_splash_pictures(com.dalrera.android.services.core.sfr.ws.model.SplashPictureWsModel).
              | Expected:
              |""".trimMargin() + _infoDalrera_core_sfr_splash_pictures + """
              |
              | Found:
              |""".trimMargin() + _existingDalrera_core_sfr_splash_pictures)
        }
        val _columnsDalrera_core_sfr_tutorial: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Only the name, type, nullability, key position and default are described, so the
        // AUTOINCREMENT in the DDL has no counterpart here and tutorial_id looks like any other
        // integer key.
        _columnsDalrera_core_sfr_tutorial.put("tutorial_id", TableInfo.Column("tutorial_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("display_order", TableInfo.Column("display_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("image_name", TableInfo.Column("image_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("image", TableInfo.Column("image", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("downloaded", TableInfo.Column("downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("language", TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("application_version", TableInfo.Column("application_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_tutorial.put("size", TableInfo.Column("size", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The expected default "false" mirrors the DEFAULT false clause in createAllTables.
        // Changing one side without the other can make this table fail validation.
        _columnsDalrera_core_sfr_tutorial.put("is_dark", TableInfo.Column("is_dark", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDalrera_core_sfr_tutorial: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDalrera_core_sfr_tutorial: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDalrera_core_sfr_tutorial: TableInfo = TableInfo("dalrera_core_sfr_tutorial", _columnsDalrera_core_sfr_tutorial, _foreignKeysDalrera_core_sfr_tutorial, _indicesDalrera_core_sfr_tutorial)
        val _existingDalrera_core_sfr_tutorial: TableInfo = read(connection, "dalrera_core_sfr_tutorial")
        if (!_infoDalrera_core_sfr_tutorial.equals(_existingDalrera_core_sfr_tutorial)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dalrera_core_sfr_tutorial(com.dalrera.android.services.core.sfr.database.model.TutorialDataEntity).
              | Expected:
              |""".trimMargin() + _infoDalrera_core_sfr_tutorial + """
              |
              | Found:
              |""".trimMargin() + _existingDalrera_core_sfr_tutorial)
        }
        val _columnsDalrera_core_sfr_more_info: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // device, type and version take key positions 1, 2 and 3, the same order as PRIMARY
        // KEY(device, type, version).
        _columnsDalrera_core_sfr_more_info.put("device", TableInfo.Column("device", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_more_info.put("type", TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_more_info.put("version", TableInfo.Column("version", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        // These three nullable columns correspond to the nullable language, languageDefault and
        // file fields of MoreInfoDataEntity.
        _columnsDalrera_core_sfr_more_info.put("language", TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_more_info.put("languageDefault", TableInfo.Column("languageDefault", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_more_info.put("file", TableInfo.Column("file", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDalrera_core_sfr_more_info: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDalrera_core_sfr_more_info: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDalrera_core_sfr_more_info: TableInfo = TableInfo("dalrera_core_sfr_more_info", _columnsDalrera_core_sfr_more_info, _foreignKeysDalrera_core_sfr_more_info, _indicesDalrera_core_sfr_more_info)
        val _existingDalrera_core_sfr_more_info: TableInfo = read(connection, "dalrera_core_sfr_more_info")
        if (!_infoDalrera_core_sfr_more_info.equals(_existingDalrera_core_sfr_more_info)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dalrera_core_sfr_more_info(com.dalrera.android.services.core.sfr.database.MoreInfoDataEntity).
              | Expected:
              |""".trimMargin() + _infoDalrera_core_sfr_more_info + """
              |
              | Found:
              |""".trimMargin() + _existingDalrera_core_sfr_more_info)
        }
        val _columnsDalrera_core_sfr_cdn_ws_result: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // service is the only key column, so the table holds at most one row per service value.
        _columnsDalrera_core_sfr_cdn_ws_result.put("service", TableInfo.Column("service", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_cdn_ws_result.put("success", TableInfo.Column("success", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_cdn_ws_result.put("local_ts", TableInfo.Column("local_ts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_cdn_ws_result.put("version", TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDalrera_core_sfr_cdn_ws_result.put("error_type", TableInfo.Column("error_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDalrera_core_sfr_cdn_ws_result: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDalrera_core_sfr_cdn_ws_result: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDalrera_core_sfr_cdn_ws_result: TableInfo = TableInfo("dalrera_core_sfr_cdn_ws_result", _columnsDalrera_core_sfr_cdn_ws_result, _foreignKeysDalrera_core_sfr_cdn_ws_result, _indicesDalrera_core_sfr_cdn_ws_result)
        val _existingDalrera_core_sfr_cdn_ws_result: TableInfo = read(connection, "dalrera_core_sfr_cdn_ws_result")
        if (!_infoDalrera_core_sfr_cdn_ws_result.equals(_existingDalrera_core_sfr_cdn_ws_result)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |dalrera_core_sfr_cdn_ws_result(com.dalrera.android.services.core.sfr.ws.model.CdnWsResult).
              | Expected:
              |""".trimMargin() + _infoDalrera_core_sfr_cdn_ws_result + """
              |
              | Found:
              |""".trimMargin() + _existingDalrera_core_sfr_cdn_ws_result)
        }
        // Reached only when all six tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    // There are no FTS shadow tables and no views, so both maps stay empty and the tracker watches
    // only the six listed tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "dalrera_core_sfr_application", "dalrera_core_sfr_splash_settings", "dalrera_core_sfr_splash_pictures", "dalrera_core_sfr_tutorial", "dalrera_core_sfr_more_info", "dalrera_core_sfr_cdn_ws_result")
  }

  public override fun clearAllTables() {
    // Passing false tells Room that no table uses foreign keys, which agrees with the empty
    // foreign-key sets in onValidateSchema. All six data tables are emptied; room_master_table is
    // not in the list.
    super.performClear(false, "dalrera_core_sfr_application", "dalrera_core_sfr_splash_settings", "dalrera_core_sfr_splash_pictures", "dalrera_core_sfr_tutorial", "dalrera_core_sfr_more_info", "dalrera_core_sfr_cdn_ws_result")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Maps each DAO interface to the converter classes its implementation reports, so Room can
    // check that each required converter was supplied.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(SplashDao::class, SplashDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ApplicationDao::class, ApplicationDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TutorialDao::class, TutorialDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MoreInfoDao::class, MoreInfoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CdnWsResultDao::class, CdnWsResultDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration needs a spec, so this set is empty.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns a single automatic migration, CdnDatabase_AutoMigration_6_7_Impl, and never reads the
   * autoMigrationSpecs argument.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(CdnDatabase_AutoMigration_6_7_Impl())
    return _autoMigrations
  }

  /**
   * Each accessor returns its lazily built DAO, constructing it on the first call.
   */
  public override fun splashDao(): SplashDao = _splashDao.value

  public override fun applicationDao(): ApplicationDao = _applicationDao.value

  public override fun tutorialDao(): TutorialDao = _tutorialDao.value

  public override fun moreInfoDao(): MoreInfoDao = _moreInfoDao.value

  public override fun cdnWsResultDao(): CdnWsResultDao = _cdnWsResultDao.value
}
