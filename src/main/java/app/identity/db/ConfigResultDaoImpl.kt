/*
 * Stores and reads back two kinds of records through Room's SQLite connection API: outcome rows in
 * the WsResult table and a RequestConfiguration row. Writes go through insert adapters inside a
 * writable transaction. Reads prepare a statement on a read-only connection, bind any arguments,
 * resolve column positions by name, map at most one row into a model object and close the
 * statement in a finally block. One StatusActionConverter instance turns RequestType values into
 * the number stored in the service column and back again, so writes and reads must use the same
 * mapping.
 */
package app.identity.db

import androidx.room.EntityInsertAdapter
import kotlin.reflect.KClass
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.initstatus.model.ConfigRequest
import app.initstatus.model.RequestConfiguration
import app.initstatus.model.RequestType
import com.dalrera.android.services.core.database.converter.StatusActionConverter

/**
 * Implements ConfigResultDao over the given RoomDatabase; every method suspends and runs its SQL
 * inside performSuspending on a connection taken from database.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class ConfigResultDaoImpl(__db: RoomDatabase) : ConfigResultDao {
  /**
   * Created here rather than supplied by Room, which is why getRequiredConverters reports none; it
   * is used both when binding the service column and when reading it back.
   */
  private val converter: StatusActionConverter = StatusActionConverter()

  private val database: RoomDatabase = __db

  /**
   * Handles the inserts for insertRequestConfig; its SQL and binding are defined by
   * RequestConfigurationInsertAdapter.
   */
  private val configInsertAdapter: RequestConfigurationInsertAdapter =
      RequestConfigurationInsertAdapter()

  /**
   * INSERT OR REPLACE makes a row that conflicts with a uniqueness constraint replace the existing
   * row instead of failing; the placeholder order in this statement must match the bind indices
   * below.
   */
  private val resultInsertAdapter: EntityInsertAdapter<ConfigRequest> = object :
      EntityInsertAdapter<ConfigRequest>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `WsResult` (`service`,`success`,`errorType`,`server_ts`,`local_ts`,`error_code`,`error_message`) VALUES (?,?,?,?,?,?,?)"

    // Nullable fields are bound as SQL NULL rather than a default, so reads can tell an absent
    // value from zero or empty; for example, errorType = null stores NULL, while errorType = 3
    // stores 3.
    public override fun bind(statement: SQLiteStatement, entity: ConfigRequest) {
      statement.bindLong(1, converter.requestTypeToLong(entity.service))
      // SQLite has no boolean type, so true is stored as 1 and false as 0; getLatestWsResult
      // treats any nonzero value as true.
      val _tmp = if (entity.success) 1L else 0L
      statement.bindLong(2, _tmp)
      val _tmpErrorType = entity.errorType
      if (_tmpErrorType == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpErrorType.toLong())
      }
      val _tmpServerTs = entity.serverTs
      if (_tmpServerTs == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpServerTs)
      }
      // localTs is non-null and always bound; getLatestWsResult orders by this column to pick the
      // newest result.
      statement.bindLong(5, entity.localTs)
      val _tmpErrorCode = entity.errorCode
      if (_tmpErrorCode == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpErrorCode.toLong())
      }
      val _tmpErrorMessage = entity.errorMessage
      if (_tmpErrorMessage == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, _tmpErrorMessage)
      }
    }
  }

  /**
   * The arguments false, true request a writable connection inside a transaction, so the insert
   * commits or rolls back as a unit.
   */
  public override suspend fun insertWsResult(result: ConfigRequest): Unit =
      performSuspending(database, false, true) { _connection ->
    resultInsertAdapter.insert(_connection, result)
  }

  /**
   * Uses the same writable, transactional setup as insertWsResult and hands the statement to
   * configInsertAdapter.
   */
  public override suspend fun insertRequestConfig(requestConfiguration: RequestConfiguration): Unit =
      performSuspending(database, false, true) { _connection ->
    configInsertAdapter.insert(_connection, requestConfiguration)
  }

  /**
   * Filters rows by the converted service value, sorts them by local_ts descending and keeps one,
   * so with rows at local_ts 100 and 250 the row at 250 is returned. Returns null when the service
   * has no rows, and when several rows share the top local_ts, which one comes back is
   * unspecified.
   */
  public override suspend fun getLatestWsResult(requestType: RequestType): ConfigRequest? {
    val _sql: String = "SELECT * from WsResult WHERE service=? ORDER BY local_ts desc LIMIT 1"
    // The arguments true, false ask for a read-only connection without a transaction.
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, converter.requestTypeToLong(requestType))
        // Column positions are looked up by name rather than assumed from SELECT *, and
        // getColumnIndexOrThrow fails if a column is missing, so a schema mismatch throws here
        // even when no row matches.
        val _columnIndexOfService: Int = getColumnIndexOrThrow(_stmt, "service")
        val _columnIndexOfSuccess: Int = getColumnIndexOrThrow(_stmt, "success")
        val _columnIndexOfErrorType: Int = getColumnIndexOrThrow(_stmt, "errorType")
        val _columnIndexOfServerTs: Int = getColumnIndexOrThrow(_stmt, "server_ts")
        val _columnIndexOfLocalTs: Int = getColumnIndexOrThrow(_stmt, "local_ts")
        val _columnIndexOfErrorCode: Int = getColumnIndexOrThrow(_stmt, "error_code")
        val _columnIndexOfErrorMessage: Int = getColumnIndexOrThrow(_stmt, "error_message")
        val _result: ConfigRequest?
        if (_stmt.step()) {
          val _tmpService: RequestType
          // The stored Long is narrowed to Int before conversion; this is the reverse of
          // requestTypeToLong in the insert adapter.
          _tmpService = converter.intToRequestType(_stmt.getLong(_columnIndexOfService).toInt())
          val _tmpSuccess: Boolean
          _tmpSuccess = _stmt.getLong(_columnIndexOfSuccess).toInt() != 0
          val _tmpErrorType: Int?
          if (_stmt.isNull(_columnIndexOfErrorType)) {
            _tmpErrorType = null
          } else {
            _tmpErrorType = _stmt.getLong(_columnIndexOfErrorType).toInt()
          }
          val _tmpServerTs: String?
          if (_stmt.isNull(_columnIndexOfServerTs)) {
            _tmpServerTs = null
          } else {
            _tmpServerTs = _stmt.getText(_columnIndexOfServerTs)
          }
          val _tmpLocalTs: Long
          _tmpLocalTs = _stmt.getLong(_columnIndexOfLocalTs)
          val _tmpErrorCode: Int?
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null
          } else {
            _tmpErrorCode = _stmt.getLong(_columnIndexOfErrorCode).toInt()
          }
          val _tmpErrorMessage: String?
          if (_stmt.isNull(_columnIndexOfErrorMessage)) {
            _tmpErrorMessage = null
          } else {
            _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage)
          }
          _result =
              ConfigRequest(_tmpService,_tmpSuccess,_tmpErrorType,_tmpServerTs,_tmpLocalTs,_tmpErrorCode,_tmpErrorMessage)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a
        // conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns one RequestConfiguration or null if the table is empty; with no ORDER BY, when several
   * rows exist the one returned is whichever SQLite yields first.
   */
  public override suspend fun getRequestConfig(): RequestConfiguration? {
    val _sql: String = "SELECT * from RequestConfiguration LIMIT 1"
    return performSuspending(database, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // All thirteen columns are resolved before stepping, so a missing column throws even on an
        // empty table.
        val _columnIndexOfDbId: Int = getColumnIndexOrThrow(_stmt, "dbId")
        val _columnIndexOfPushConfigurationChangedTs: Int =
            getColumnIndexOrThrow(_stmt, "push_configuration_changed_ts")
        val _columnIndexOfPushConfigurationUploadedTs: Int =
            getColumnIndexOrThrow(_stmt, "push_configuration_uploaded_ts")
        val _columnIndexOfIdentitiesChangedTs: Int =
            getColumnIndexOrThrow(_stmt, "identities_changed_ts")
        val _columnIndexOfIdentitiesUploadedTs: Int =
            getColumnIndexOrThrow(_stmt, "identities_uploaded_ts")
        val _columnIndexOfConsentsChangedTs: Int =
            getColumnIndexOrThrow(_stmt, "consents_changed_ts")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "device_id")
        val _columnIndexOfDeviceIdSendByCustomerInfo: Int =
            getColumnIndexOrThrow(_stmt, "device_id_send_by_customer_info")
        val _columnIndexOfCustomerInfoTs: Int = getColumnIndexOrThrow(_stmt, "customer_info_ts")
        val _columnIndexOfCustomerInfoDeleteAction: Int =
            getColumnIndexOrThrow(_stmt, "customer_info_delete_action")
        val _columnIndexOfDeviceIdSendByPushInfo: Int =
            getColumnIndexOrThrow(_stmt, "device_id_send_by_push_info")
        val _columnIndexOfPushInfoTs: Int = getColumnIndexOrThrow(_stmt, "push_info_ts")
        val _columnIndexOfPushInfoDeleteAction: Int =
            getColumnIndexOrThrow(_stmt, "push_info_delete_action")
        val _result: RequestConfiguration?
        if (_stmt.step()) {
          val _tmpDbId: Long
          _tmpDbId = _stmt.getLong(_columnIndexOfDbId)
          val _tmpPushConfigurationChangedTs: Long
          _tmpPushConfigurationChangedTs = _stmt.getLong(_columnIndexOfPushConfigurationChangedTs)
          val _tmpPushConfigurationUploadedTs: Long
          _tmpPushConfigurationUploadedTs = _stmt.getLong(_columnIndexOfPushConfigurationUploadedTs)
          val _tmpIdentitiesChangedTs: Long
          _tmpIdentitiesChangedTs = _stmt.getLong(_columnIndexOfIdentitiesChangedTs)
          val _tmpIdentitiesUploadedTs: Long
          _tmpIdentitiesUploadedTs = _stmt.getLong(_columnIndexOfIdentitiesUploadedTs)
          val _tmpConsentsChangedTs: Long
          _tmpConsentsChangedTs = _stmt.getLong(_columnIndexOfConsentsChangedTs)
          val _tmpDeviceId: String
          // These text columns are read without an isNull check, matching the non-null String
          // parameters passed to RequestConfiguration.
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpDeviceIdSendByCustomerInfo: String
          _tmpDeviceIdSendByCustomerInfo = _stmt.getText(_columnIndexOfDeviceIdSendByCustomerInfo)
          val _tmpCustomerInfoTs: Long
          _tmpCustomerInfoTs = _stmt.getLong(_columnIndexOfCustomerInfoTs)
          val _tmpCustomerInfoDeleteAction: Int
          // Delete-action values are stored as integers and narrowed to Int on read.
          _tmpCustomerInfoDeleteAction = _stmt.getLong(_columnIndexOfCustomerInfoDeleteAction).toInt()
          val _tmpDeviceIdSendByPushInfo: String
          _tmpDeviceIdSendByPushInfo = _stmt.getText(_columnIndexOfDeviceIdSendByPushInfo)
          val _tmpPushInfoTs: Long
          _tmpPushInfoTs = _stmt.getLong(_columnIndexOfPushInfoTs)
          val _tmpPushInfoDeleteAction: Int
          _tmpPushInfoDeleteAction = _stmt.getLong(_columnIndexOfPushInfoDeleteAction).toInt()
          // The constructor arguments are positional, so their order must follow
          // RequestConfiguration's parameter list.
          _result =
              RequestConfiguration(_tmpDbId,_tmpPushConfigurationChangedTs,_tmpPushConfigurationUploadedTs,_tmpIdentitiesChangedTs,_tmpIdentitiesUploadedTs,_tmpConsentsChangedTs,_tmpDeviceId,_tmpDeviceIdSendByCustomerInfo,_tmpCustomerInfoTs,_tmpCustomerInfoDeleteAction,_tmpDeviceIdSendByPushInfo,_tmpPushInfoTs,_tmpPushInfoDeleteAction)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because the only converter in use is instantiated directly by this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
