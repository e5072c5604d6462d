/*
 * Stores and reads single records of a CDN web-service call result in the
 * dalrera_core_sfr_cdn_ws_result table through Room. Writes go through a CdnWsResultInsertAdapter
 * created once in the constructor, while reads run as suspending read-only queries. Each row maps
 * to CdnWsResult by column name. The success flag is written as the integer 1 or 0 and read back
 * as true for any non-zero value.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult

class CdnWsResultDao_Impl(
  __db: RoomDatabase,
) : CdnWsResultDao {
  private val __db: RoomDatabase

  private val __cdnWsResultInsertAdapter: EntityInsertAdapter<CdnWsResult>
  init {
    this.__db = __db
    this.__cdnWsResultInsertAdapter = CdnWsResultInsertAdapter()
  }

  /**
   * Unlike the reads, this is not suspending: the calling thread waits until the insert and its
   * write transaction finish.
   */
  public override fun insert(cdnWsResult: CdnWsResult): Unit = performBlocking(this.__db, false, true) { _connection ->
    __cdnWsResultInsertAdapter.insert(_connection, cdnWsResult)
  }

  /**
   * Returns the first row whose service matches, or null when none does; LIMIT 1 keeps duplicate
   * service rows from yielding more than one result.
   */
  public override suspend fun getByService(service: String): CdnWsResult? {
    val _sql: String = "SELECT * FROM dalrera_core_sfr_cdn_ws_result WHERE service = ? LIMIT 1"
    return performSuspending(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, service)
        // Column positions are looked up by name, so the mapping holds whatever order SELECT *
        // returns; a missing column throws before any row is read.
        val _columnIndexOfService: Int = getColumnIndexOrThrow(_stmt, "service")
        val _columnIndexOfSuccess: Int = getColumnIndexOrThrow(_stmt, "success")
        val _columnIndexOfLocalTs: Int = getColumnIndexOrThrow(_stmt, "local_ts")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfErrorType: Int = getColumnIndexOrThrow(_stmt, "error_type")
        val _result: CdnWsResult?
        if (_stmt.step()) {
          val _tmpService: String
          _tmpService = _stmt.getText(_columnIndexOfService)
          val _tmpSuccess: Boolean
          val _tmp: Int
          // Any non-zero stored value reads as true, e.g. 2 gives true and 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfSuccess).toInt()
          _tmpSuccess = _tmp != 0
          val _tmpLocalTs: Long
          _tmpLocalTs = _stmt.getLong(_columnIndexOfLocalTs)
          val _tmpVersion: String
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          val _tmpErrorType: String
          _tmpErrorType = _stmt.getText(_columnIndexOfErrorType)
          _result = CdnWsResult(_tmpService,_tmpSuccess,_tmpLocalTs,_tmpVersion,_tmpErrorType)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when reading a column throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
