/*
 * Gives Room access to the dalrera_core_sfr_more_info table, whose rows hold a device, a type, a
 * version, a language list and an optional default language and file. Reads and counts run as
 * read-only suspending queries, and bulk insert and delete run inside write transactions. The
 * language list lives in one text column: MoreInfoInsertAdapter serializes it with Converter on
 * the way in, and getByDeviceAndType parses it with Converter on the way out, so both sides must
 * keep using the same Converter pair. deleteAll and insertAll each run in their own transaction,
 * so a caller doing both in turn leaves the table briefly empty between them.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import com.dalrera.android.services.core.sfr.database.Converter
import com.dalrera.android.services.core.sfr.database.MoreInfoDataEntity

class MoreInfoDao_Impl(
  __db: RoomDatabase,
) : MoreInfoDao {
  private val __db: RoomDatabase

  private val __moreInfoInsertAdapter: EntityInsertAdapter<MoreInfoDataEntity>
  init {
    this.__db = __db
    this.__moreInfoInsertAdapter = MoreInfoInsertAdapter()
  }

  /**
   * Collects every row matching both device and type; an empty list, not null, comes back when
   * nothing matches.
   */
  public override suspend fun getByDeviceAndType(device: String, type: String): List<MoreInfoDataEntity> {
    val _sql: String = "SELECT * FROM dalrera_core_sfr_more_info WHERE device=? AND type=?"
    return performSuspending(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, device)
        _argIndex = 2
        _stmt.bindText(_argIndex, type)
        val _columnIndexOfDevice: Int = getColumnIndexOrThrow(_stmt, "device")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "version")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfLanguageDefault: Int = getColumnIndexOrThrow(_stmt, "languageDefault")
        val _columnIndexOfFile: Int = getColumnIndexOrThrow(_stmt, "file")
        val _result: MutableList<MoreInfoDataEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MoreInfoDataEntity
          // The entity is built empty and filled field by field, so it needs a no-argument
          // constructor and mutable properties.
          _item = MoreInfoDataEntity()
          val _tmpDevice: String
          _tmpDevice = _stmt.getText(_columnIndexOfDevice)
          _item.device = _tmpDevice
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          _item.type = _tmpType
          val _tmpVersion: String
          _tmpVersion = _stmt.getText(_columnIndexOfVersion)
          _item.version = _tmpVersion
          val _tmpLanguage: List<String?>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLanguage)
          }
          _tmpLanguage = Converter.getStringListFrom(_tmp)
          _item.language = _tmpLanguage
          // languageDefault and file may be NULL in the table and then map to null fields.
          if (_stmt.isNull(_columnIndexOfLanguageDefault)) {
            _item.languageDefault = null
          } else {
            val _tmpLanguageDefault: String
            _tmpLanguageDefault = _stmt.getText(_columnIndexOfLanguageDefault)
            _item.languageDefault = _tmpLanguageDefault
          }
          if (_stmt.isNull(_columnIndexOfFile)) {
            _item.file = null
          } else {
            val _tmpFile: String
            _tmpFile = _stmt.getText(_columnIndexOfFile)
            _item.file = _tmpFile
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * count(*) returns exactly one row even on an empty table, where it yields 0.
   */
  public override suspend fun getCount(): Int {
    val _sql: String = "SELECT count(*) FROM dalrera_core_sfr_more_info"
    return performSuspending(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM dalrera_core_sfr_more_info"
    // Runs inside a write transaction; the single step executes the delete and produces no rows.
    return performSuspending(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The adapter inserts every list entry within one transaction, so an exception partway rolls
   * back the whole batch; an empty list inserts nothing.
   */
  public override suspend fun insertAll(list: List<MoreInfoDataEntity>): Unit = performSuspending(this.__db, false, true) { _connection ->
    __moreInfoInsertAdapter.insert(_connection, list)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
