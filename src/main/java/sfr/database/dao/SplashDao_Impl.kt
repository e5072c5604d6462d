/*
 * Persists splash-screen settings and pictures in two tables, dalrera_core_sfr_splash_settings and
 * dalrera_core_sfr_splash_pictures, through Room. Each table is written by its own insert adapter,
 * built once in the constructor. Every write here is a suspending call in its own write
 * transaction, and every read is a read-only one. Settings rows carry four string lists stored as
 * text via Converter, plus a splash_run counter that incrementSplashRun bumps in place. Pictures
 * are tagged with a version, an image index, a language and an orientation, so
 * deletePicturesBeforeVersion can prune old versions and countPicture can check whether a given
 * picture is stored.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import com.dalrera.android.services.core.sfr.database.Converter
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashPicture
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData

class SplashDao_Impl(
  __db: RoomDatabase,
) : SplashDao {
  private val __db: RoomDatabase

  private val __splashSettingsInsertAdapter: EntityInsertAdapter<WsSplashSettingsData>

  private val __splashPictureInsertAdapter: EntityInsertAdapter<WsSplashPicture>
  init {
    this.__db = __db
    this.__splashSettingsInsertAdapter = SplashSettingsInsertAdapter()
    this.__splashPictureInsertAdapter = SplashPictureInsertAdapter()
  }

  /**
   * Insert-or-replace: settings whose key already exists overwrite that row, otherwise a new row
   * is added alongside any existing ones.
   */
  public override suspend fun updateSettings(model: WsSplashSettingsData): Unit = performSuspending(this.__db, false, true) { _connection ->
    __splashSettingsInsertAdapter.insert(_connection, model)
  }

  /**
   * The strict less-than keeps the given version: with version 5, rows of versions 3 and 4 are
   * deleted while 5 and 6 stay.
   */
  public override suspend fun deletePicturesBeforeVersion(version: Int) {
    val _sql: String = "DELETE FROM dalrera_core_sfr_splash_pictures WHERE version < ?"
    return performSuspending(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, version.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertPicture(model: WsSplashPicture): Unit = performSuspending(this.__db, false, true) { _connection ->
    __splashPictureInsertAdapter.insert(_connection, model)
  }

  public override suspend fun incrementSplashRun() {
    // There is no WHERE clause, so every settings row is incremented; with no rows, nothing
    // changes.
    val _sql: String = "UPDATE dalrera_core_sfr_splash_settings SET splash_run=splash_run+1"
    return performSuspending(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSettings(): WsSplashSettingsData? {
    // When several settings rows exist, only the one with the highest splash_version is returned;
    // an empty table gives null.
    val _sql: String = "SELECT * FROM dalrera_core_sfr_splash_settings ORDER BY splash_version DESC LIMIT 1"
    return performSuspending(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSplashVersion: Int = getColumnIndexOrThrow(_stmt, "splash_version")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "size")
        val _columnIndexOfOrientation: Int = getColumnIndexOrThrow(_stmt, "orientation")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfSplashRun: Int = getColumnIndexOrThrow(_stmt, "splash_run")
        val _result: WsSplashSettingsData?
        if (_stmt.step()) {
          _result = WsSplashSettingsData()
          val _tmpSplashVersion: Int
          _tmpSplashVersion = _stmt.getLong(_columnIndexOfSplashVersion).toInt()
          _result.splashVersion = _tmpSplashVersion
          val _tmpLanguage: List<String>
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLanguage)
          }
          _tmpLanguage = Converter.getStringListFrom(_tmp)
          _result.language = _tmpLanguage
          val _tmpSize: List<String>
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfSize)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfSize)
          }
          _tmpSize = Converter.getStringListFrom(_tmp_1)
          _result.size = _tmpSize
          val _tmpOrientation: List<String>
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfOrientation)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfOrientation)
          }
          _tmpOrientation = Converter.getStringListFrom(_tmp_2)
          _result.orientation = _tmpOrientation
          val _tmpImages: List<String>
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfImages)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfImages)
          }
          _tmpImages = Converter.getStringListFrom(_tmp_3)
          _result.images = _tmpImages
          val _tmpSplashRun: Int
          // splash_run is read as a long and narrowed to Int, matching the Int that the settings
          // adapter writes.
          _tmpSplashRun = _stmt.getLong(_columnIndexOfSplashRun).toInt()
          _result.splashRun = _tmpSplashRun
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
   * Counts stored pictures that match all four keys and have non-NULL image bytes, so a row saved
   * with a null image does not count.
   */
  public override suspend fun countPicture(
    imageIndex: Int,
    version: Int,
    language: String?,
    orientation: String?,
  ): Int {
    val _sql: String = "SELECT count(image_index) FROM dalrera_core_sfr_splash_pictures WHERE image_index=? AND version=? AND language=? AND orientation=? AND image NOT NULL LIMIT 1"
    return performSuspending(this.__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, imageIndex.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, version.toLong())
        _argIndex = 3
        // A null language or orientation is bound as SQL NULL; in SQL, column = NULL is never
        // true, so such a call returns 0.
        if (language == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, language)
        }
        _argIndex = 4
        if (orientation == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, orientation)
        }
        val _result: Int
        // count always returns one row, so this is the count itself, 0 when nothing matches.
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

  /**
   * Clears settings only; pictures stay in their table.
   */
  public override suspend fun deleteSettings(): Unit {
    val _sql: String = "DELETE FROM dalrera_core_sfr_splash_settings"
    return performSuspending(this.__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteAll(): Unit {
    // Removes every settings row and every picture, in one transaction.
    return performSuspending(this.__db, false, true) { _connection ->
      for (_sql in listOf("DELETE FROM dalrera_core_sfr_splash_settings", "DELETE FROM dalrera_core_sfr_splash_pictures")) {
        // Each table gets its own prepared statement, closed before the next is prepared; if
        // either delete throws, the transaction rolls back both.
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
