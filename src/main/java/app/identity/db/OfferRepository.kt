/*
 * Reads and writes two tables of a Room database, identity rows and DbPushConfiguration rows, by
 * preparing SQL statements by hand on connections that Room supplies. Every suspend method runs
 * its block through performSuspending: reads run read-only and writes run inside a transaction,
 * and each prepared statement is closed in a finally block whether the step succeeds or throws.
 * Identity rows go in through an insert adapter built in init and come back as UserIdentity or
 * Identity. The profile column holds text that one shared StatusActionConverter both produces and
 * parses. Push rows are inserted by a separate adapter and patched by UPDATE statements that
 * report changed-row counts. They are read either once or as a Flow that re-queries when the table
 * changes.
 */
package app.identity.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.common.api.`data`.Identity
import com.dalrera.android.services.common.api.`data`.PushConfiguration
import com.dalrera.android.services.common.api.`data`.UserProfile
import com.dalrera.android.services.core.database.converter.StatusActionConverter
import app.initstatus.model.PushToken
import app.initstatus.model.UserIdentity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CanBeParameter", "RedundantVisibilityModifier", "JoinDeclarationAndAssignment", "PrivatePropertyName", "RedundantOpenModifier", "SpellCheckingInspection", "RedundantSuppression", "DEPRECATION", "ReplacePutWithAssignment", "OVERRIDE_DEPRECATION")
class OfferRepository(
  __db: RoomDatabase,
) : IdentityStore {
  /**
   * Every query and adapter in this class runs on this database's connections; it is set once in
   * init from the constructor parameter of the same name.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance serves the identity insert adapter and both identity readers, so the
   * same toJson/fromJson pair writes the userProfile text and parses it back.
   */
  private val __statusActionConverter: StatusActionConverter

  private val __insertAdapterOfUserIdentity: EntityInsertAdapter<UserIdentity>

  private val __insertAdapterOfPushToken: EntityInsertAdapter<PushToken>

  private val __deleteAdapterOfPushToken: EntityDeleteOrUpdateAdapter<PushToken>
  init {
    this.__db = __db
    this.__statusActionConverter = StatusActionConverter()
    // Maps each UserIdentity field to one placeholder in column order: siteId to category,
    // accountId to type, userId to userId, enabled to isNetworkAuthenticated, and profile to
    // userProfile. Because of INSERT OR REPLACE, a row that clashes on a unique or primary key is
    // deleted and the new one is written, so the insert does not fail.
    this.__insertAdapterOfUserIdentity = object : EntityInsertAdapter<UserIdentity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `identity` (`category`,`type`,`userId`,`isNetworkAuthenticated`,`userProfile`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: UserIdentity) {
        statement.bindLong(1, entity.siteId.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.userId)
        // Booleans are stored as integers, 1 for true and 0 for false; the readers below treat any
        // nonzero value as true.
        statement.bindLong(4, if (entity.enabled) 1L else 0L)
        val _tmp: UserProfile? = entity.profile
        // When the profile is null, or the converter turns it into null, SQL NULL is written
        // instead of text.
        val _tmp_1: String? = __statusActionConverter.toJson(_tmp)
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_1)
        }
      }
    }
    // Push rows use their own adapter types, whose SQL is defined with those types rather than
    // here.
    this.__insertAdapterOfPushToken = PushConfigurationInsertAdapter()
    this.__deleteAdapterOfPushToken = OfferDetail()
  }

  /**
   * Writes the whole array in one transaction, so if one row throws, the earlier rows of the same
   * call are rolled back; an empty array writes nothing.
   */
  override suspend fun insertIdentities(identities: Array<UserIdentity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserIdentity.insert(_connection, identities)
  }

  /**
   * Returns only rows whose category is 1, mapped to UserIdentity. An empty table or no matching
   * rows gives an empty list, not null.
   */
  override suspend fun getIdentityProfiles(): List<UserIdentity> {
    val _sql: String = "SELECT * from identity where category=1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because the query selects *, and a missing column throws
        // before any row is read.
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isNetworkAuthenticated")
        val _columnIndexOfProfile: Int = getColumnIndexOrThrow(_stmt, "userProfile")
        val _result: MutableList<UserIdentity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UserIdentity
          val _tmpSiteId: Int
          // Stored integers are read as Long and narrowed with toInt, which keeps only the low 32
          // bits when a value exceeds the Int range.
          _tmpSiteId = _stmt.getLong(_columnIndexOfCategory).toInt()
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          // Any nonzero stored value counts as enabled: 0 gives false, while both 1 and 2 give
          // true.
          _tmpIsEnabled = _tmp != 0
          val _tmpProfile: UserProfile?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfProfile)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfProfile)
          }
          // When the column is NULL, fromJson receives null, so the converter decides what a
          // missing profile becomes.
          _tmpProfile = __statusActionConverter.fromJson(_tmp_1)
          _item = UserIdentity(_tmpSiteId,_tmpAccountId,_tmpUserId,_tmpIsEnabled,_tmpProfile)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same category 1 query and the same column mapping as getIdentityProfiles but builds
   * Identity objects instead. A change to the identity columns or filter has to be made in both
   * methods.
   */
  override suspend fun getIdentities(): List<Identity> {
    val _sql: String = "SELECT * from identity where category=1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isNetworkAuthenticated")
        val _columnIndexOfProfile: Int = getColumnIndexOrThrow(_stmt, "userProfile")
        val _result: MutableList<Identity> = mutableListOf()
        while (_stmt.step()) {
          val _item: Identity
          val _tmpSiteId: Int
          _tmpSiteId = _stmt.getLong(_columnIndexOfCategory).toInt()
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpUserId: String
          _tmpUserId = _stmt.getText(_columnIndexOfUserId)
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpProfile: UserProfile?
          val _tmp_1: String?
          _tmp_1 = if (_stmt.isNull(_columnIndexOfProfile)) null else _stmt.getText(_columnIndexOfProfile)
          _tmpProfile = __statusActionConverter.fromJson(_tmp_1)
          _item = Identity(_tmpSiteId,_tmpAccountId,_tmpUserId,_tmpIsEnabled,_tmpProfile)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Inserts a single push row through its adapter inside a write transaction.
   */
  override suspend fun insertPushConfiguration(token: PushToken): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPushToken.insert(_connection, token)
  }

  /**
   * Sets the system-enabled flag on every push row whose current value differs and returns how
   * many rows changed. For true, 1 is bound to both placeholders, so rows holding 0 become 1 and
   * rows already at 1 are left out of the count. For null, both placeholders get NULL; since a
   * comparison with NULL is never true in SQL, no row matches and the result is 0.
   */
  override suspend fun setSystemNotificationEnabled(enabled: Boolean?): Int {
    val _sql: String = "UPDATE DbPushConfiguration SET push_configuration_system_enabled=? WHERE push_configuration_system_enabled != ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _tmp: Int?
        _tmp = if (enabled == null) null else if (enabled) 1 else 0
        if (_tmp == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindLong(1, _tmp.toLong())
        }
        val _tmp_1: Int?
        _tmp_1 = if (enabled == null) null else if (enabled) 1 else 0
        if (_tmp_1 == null) {
          _stmt.bindNull(2)
        } else {
          _stmt.bindLong(2, _tmp_1.toLong())
        }
        // An UPDATE yields no result rows, so step is called once only to execute it.
        _stmt.step()
        // This is read right after the step on the same connection, so the count reflects this
        // UPDATE rather than an earlier statement.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores the timestamp on the rows for the given connector and returns how many rows matched. A
   * result of 0 means no row exists for that connector, and nothing is inserted in that case.
   */
  override suspend fun setUploadTimestamp(connector: String, uploadTimestamp: Long): Int {
    val _sql: String = "UPDATE DbPushConfiguration SET upload_timestamp=? where push_configuration_connector=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, uploadTimestamp)
        _argIndex = 2
        _stmt.bindText(_argIndex, connector)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up the push row for one connector and returns null when there is none. If several rows
   * share the connector, only the first row the database returns is used.
   */
  override suspend fun getPushConfiguration(connector: String): PushToken? {
    val _sql: String = "SELECT * from DbPushConfiguration where push_configuration_connector=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, connector)
        val _columnIndexOfConnector: Int = getColumnIndexOrThrow(_stmt, "push_configuration_connector")
        val _columnIndexOfClientToken: Int = getColumnIndexOrThrow(_stmt, "push_configuration_token")
        val _columnIndexOfSystemNotificationEnabled: Int = getColumnIndexOrThrow(_stmt, "push_configuration_system_enabled")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "push_id")
        val _columnIndexOfUploadTimestamp: Int = getColumnIndexOrThrow(_stmt, "upload_timestamp")
        val _result: PushToken?
        if (_stmt.step()) {
          val _tmpConnector: String
          _tmpConnector = _stmt.getText(_columnIndexOfConnector)
          val _tmpClientToken: String?
          if (_stmt.isNull(_columnIndexOfClientToken)) {
            _tmpClientToken = null
          } else {
            _tmpClientToken = _stmt.getText(_columnIndexOfClientToken)
          }
          val _tmpSystemNotificationEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSystemNotificationEnabled).toInt()
          // The flag is stored as an integer, and any nonzero value becomes true.
          _tmpSystemNotificationEnabled = _tmp != 0
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId)
          }
          val _tmpUploadTimestamp: Long
          _tmpUploadTimestamp = _stmt.getLong(_columnIndexOfUploadTimestamp)
          _result = PushToken(_tmpConnector,_tmpClientToken,_tmpSystemNotificationEnabled,_tmpId,_tmpUploadTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a Flow that runs the query when collected and again whenever Room reports a change to
   * the DbPushConfiguration table. It emits null while no row exists for the connector. Only three
   * columns are selected, so the result is a PushConfiguration filled in field by field rather
   * than a full PushToken.
   */
  public override fun observePushConfiguration(connector: String): Flow<PushConfiguration?> {
    val _sql: String = "SELECT push_configuration_connector, push_configuration_token, push_configuration_system_enabled from DbPushConfiguration where push_configuration_connector=?"
    return createFlow(__db, false, arrayOf("DbPushConfiguration")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, connector)
        // These fixed indexes match the order of the three columns in the SELECT list, so
        // reordering the query means changing these numbers too.
        val _columnIndexOfConnectorIdentifier: Int = 0
        val _columnIndexOfClientToken: Int = 1
        val _columnIndexOfSystemNotificationEnabled: Int = 2
        val _result: PushConfiguration?
        if (_stmt.step()) {
          _result = PushConfiguration()
          // Connector and token are nullable properties here, so a NULL column is copied as null
          // instead of failing.
          _result.connectorIdentifier = if (_stmt.isNull(_columnIndexOfConnectorIdentifier)) null else _stmt.getText(_columnIndexOfConnectorIdentifier)
          _result.clientToken = if (_stmt.isNull(_columnIndexOfClientToken)) null else _stmt.getText(_columnIndexOfClientToken)
          val _tmpSystemNotificationEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSystemNotificationEnabled).toInt()
          _tmpSystemNotificationEnabled = _tmp != 0
          _result.systemNotificationEnabled = _tmpSystemNotificationEnabled
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same query and mapping as observePushConfiguration but reads once as a suspend call,
   * so the two methods must be changed together.
   */
  override suspend fun fetchPushConfiguration(connector: String): PushConfiguration? {
    val _sql: String = "SELECT push_configuration_connector, push_configuration_token, push_configuration_system_enabled from DbPushConfiguration where push_configuration_connector=?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, connector)
        val _columnIndexOfConnectorIdentifier: Int = 0
        val _columnIndexOfClientToken: Int = 1
        val _columnIndexOfSystemNotificationEnabled: Int = 2
        val _result: PushConfiguration?
        if (_stmt.step()) {
          _result = PushConfiguration()
          _result.connectorIdentifier = if (_stmt.isNull(_columnIndexOfConnectorIdentifier)) null else _stmt.getText(_columnIndexOfConnectorIdentifier)
          _result.clientToken = if (_stmt.isNull(_columnIndexOfClientToken)) null else _stmt.getText(_columnIndexOfClientToken)
          val _tmpSystemNotificationEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSystemNotificationEnabled).toInt()
          _tmpSystemNotificationEnabled = _tmp != 0
          _result.systemNotificationEnabled = _tmpSystemNotificationEnabled
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every identity row of the given category in one write transaction. A category with no
   * rows changes nothing, and no count is returned.
   */
  override suspend fun removeIdentitiesByCategory(category: Int): Unit {
    val _sql: String = "DELETE FROM identity where category=?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, category.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  companion object {
    /**
     * The list is empty; the only converter this class uses is the StatusActionConverter it
     * creates in init.
     */
    public fun getRequiredConverters(): List<KClass<*>> = listOf()
  }
}
