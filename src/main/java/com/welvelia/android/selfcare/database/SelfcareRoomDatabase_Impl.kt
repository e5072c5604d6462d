package com.welvelia.android.selfcare.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import app.account3.AppWidgetAssociationDaoImpl
import app.account3.CredentialDao
import app.account3.CredentialDaoImpl
import app.account3.LineCacheDao
import app.account3.LineCacheRoomDao
import app.account3.UserAccountDao
import app.account3.UserAccountDao_Impl
import app.account3.ValueHandler
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress(names = ["CLASS_NAME_INCORRECT", "FUNCTION_NAME_INCORRECT_CASE", "LocalVariableName", "FunctionName"])
@Generated(value = ["androidx.room.RoomProcessor"])
public class SelfcareRoomDatabase_Impl : SelfcareRoomDatabase() {
  private val _credentialsDao: Lazy<CredentialDao> = lazy {
    CredentialDaoImpl(this)
  }

  private val _lineCacheDao: Lazy<LineCacheRoomDao> = lazy {
    LineCacheRoomDao(this)
  }

  private val _userAccountDao: Lazy<UserAccountDao_Impl> = lazy {
    UserAccountDao_Impl(this)
  }

  private val _appWidgetDao: Lazy<AppWidgetAssociationDaoImpl> = lazy {
    AppWidgetAssociationDaoImpl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(2,
      "214d1dbb7e838a9215c22a2a26e0a14f", "49177405c7ffb24f364ddef81fdf5afe") {
    public override fun createAllTables(connection: SQLiteConnection) {
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `userCredentials` (`id` INTEGER NOT NULL, `agsCredentials` TEXT, `casToken` TEXT, PRIMARY KEY(`id`))")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `lineCache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT NOT NULL, `dataId` TEXT NOT NULL, `rawData` TEXT NOT NULL, `updateDate` INTEGER NOT NULL)")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `userAccount` (`userId` TEXT NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`userId`))")
      connection.execSQL(
          "CREATE TABLE IF NOT EXISTS `appWidgetAssociation` (`id` INTEGER NOT NULL, `lineNumber` TEXT NOT NULL, `login` TEXT NOT NULL, PRIMARY KEY(`id`))")
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '214d1dbb7e838a9215c22a2a26e0a14f')")
    }

    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `userCredentials`")
      connection.execSQL("DROP TABLE IF EXISTS `lineCache`")
      connection.execSQL("DROP TABLE IF EXISTS `userAccount`")
      connection.execSQL("DROP TABLE IF EXISTS `appWidgetAssociation`")
    }

    public override fun onCreate(connection: SQLiteConnection) {
    }

    public override fun onOpen(connection: SQLiteConnection) {
      internalInitInvalidationTracker(connection)
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {
      dropFtsSyncTriggers(connection)
    }

    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
      val _columnsUserCredentials: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsUserCredentials.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsUserCredentials.put("agsCredentials", TableInfo.Column("agsCredentials", "TEXT",
          false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsUserCredentials.put("casToken", TableInfo.Column("casToken", "TEXT", false, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysUserCredentials: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesUserCredentials: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoUserCredentials: TableInfo = TableInfo("userCredentials", _columnsUserCredentials,
          _foreignKeysUserCredentials, _indicesUserCredentials)
      val _existingUserCredentials: TableInfo = read(connection, "userCredentials")
      if (!_infoUserCredentials.equals(_existingUserCredentials)) {
        return ValidationResult(false, """
            |userCredentials(com.welvelia.android.selfcare.database.entity.AgsEntity).
            | Expected:
            |""".trimMargin() + _infoUserCredentials + """
            |
            | Found:
            |""".trimMargin() + _existingUserCredentials)
      }
      val _columnsLineCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsLineCache.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsLineCache.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsLineCache.put("dataId", TableInfo.Column("dataId", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsLineCache.put("rawData", TableInfo.Column("rawData", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsLineCache.put("updateDate", TableInfo.Column("updateDate", "INTEGER", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysLineCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesLineCache: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoLineCache: TableInfo = TableInfo("lineCache", _columnsLineCache,
          _foreignKeysLineCache, _indicesLineCache)
      val _existingLineCache: TableInfo = read(connection, "lineCache")
      if (!_infoLineCache.equals(_existingLineCache)) {
        return ValidationResult(false, """
            |lineCache(com.welvelia.android.selfcare.database.entity.LineCacheEntity).
            | Expected:
            |""".trimMargin() + _infoLineCache + """
            |
            | Found:
            |""".trimMargin() + _existingLineCache)
      }
      val _columnsUserAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsUserAccount.put("userId", TableInfo.Column("userId", "TEXT", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsUserAccount.put("data", TableInfo.Column("data", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysUserAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesUserAccount: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoUserAccount: TableInfo = TableInfo("userAccount", _columnsUserAccount,
          _foreignKeysUserAccount, _indicesUserAccount)
      val _existingUserAccount: TableInfo = read(connection, "userAccount")
      if (!_infoUserAccount.equals(_existingUserAccount)) {
        return ValidationResult(false, """
            |userAccount(com.welvelia.android.selfcare.database.entity.UserAccountEntity).
            | Expected:
            |""".trimMargin() + _infoUserAccount + """
            |
            | Found:
            |""".trimMargin() + _existingUserAccount)
      }
      val _columnsAppWidgetAssociation: MutableMap<String, TableInfo.Column> = mutableMapOf()
      _columnsAppWidgetAssociation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
          TableInfo.CREATED_FROM_ENTITY))
      _columnsAppWidgetAssociation.put("lineNumber", TableInfo.Column("lineNumber", "TEXT", true, 0,
          null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAppWidgetAssociation.put("login", TableInfo.Column("login", "TEXT", true, 0, null,
          TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysAppWidgetAssociation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesAppWidgetAssociation: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoAppWidgetAssociation: TableInfo = TableInfo("appWidgetAssociation",
          _columnsAppWidgetAssociation, _foreignKeysAppWidgetAssociation,
          _indicesAppWidgetAssociation)
      val _existingAppWidgetAssociation: TableInfo = read(connection, "appWidgetAssociation")
      if (!_infoAppWidgetAssociation.equals(_existingAppWidgetAssociation)) {
        return ValidationResult(false, """
            |appWidgetAssociation(com.welvelia.android.selfcare.database.entity.AppWidgetAssociationEntity).
            | Expected:
            |""".trimMargin() + _infoAppWidgetAssociation + """
            |
            | Found:
            |""".trimMargin() + _existingAppWidgetAssociation)
      }
      return ValidationResult(true, null)
    }
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: Map<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "userCredentials", "lineCache",
        "userAccount", "appWidgetAssociation")
  }

  public override fun clearAllTables() {
    super.performClear(false, "userCredentials", "lineCache", "userAccount", "appWidgetAssociation")
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  protected override
      fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CredentialDao::class, CredentialDaoImpl.Companion.getRequiredConverters())
    _typeConvertersMap.put(UserAccountDao::class, UserAccountDao_Impl.Companion.getRequiredConverters())
    _typeConvertersMap.put(ValueHandler::class,
        AppWidgetAssociationDaoImpl.Companion.getRequiredConverters())
    _typeConvertersMap.put(LineCacheDao::class, LineCacheRoomDao.Companion.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getCredentialsDao(): CredentialDao {
    return _credentialsDao.value
  }

  public override fun getLineCacheDao(): LineCacheDao {
    return _lineCacheDao.value
  }

  public override fun getUserAccountDao(): UserAccountDao {
    return _userAccountDao.value
  }

  public override fun getAppWidgetDao(): ValueHandler {
    return _appWidgetDao.value
  }
}
