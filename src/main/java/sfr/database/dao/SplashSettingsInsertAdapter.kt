/*
 * Binds WsSplashSettingsData to one INSERT OR REPLACE row in dalrera_core_sfr_splash_settings.
 * Each of the four list fields is serialized with Converter.toSerializedStringList into its own
 * text column, mirroring the getStringListFrom calls in SplashDao_Impl.getSettings. splash_version
 * and splash_run are stored as integers.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.core.sfr.database.Converter
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashSettingsData

internal class SplashSettingsInsertAdapter : EntityInsertAdapter<WsSplashSettingsData>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dalrera_core_sfr_splash_settings` (`splash_version`,`language`,`size`,`orientation`,`images`,`splash_run`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: WsSplashSettingsData) {
    statement.bindLong(1, entity.splashVersion.toLong())
    // When Converter yields null for a list, the column is bound as SQL NULL, and getSettings
    // later passes that NULL back to Converter as null.
    val _tmp: String? = Converter.toSerializedStringList(entity.language)
    if (_tmp == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmp)
    }
    val _tmp_1: String? = Converter.toSerializedStringList(entity.size)
    if (_tmp_1 == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmp_1)
    }
    val _tmp_2: String? = Converter.toSerializedStringList(entity.orientation)
    if (_tmp_2 == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmp_2)
    }
    val _tmp_3: String? = Converter.toSerializedStringList(entity.images)
    if (_tmp_3 == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmp_3)
    }
    // splash_run is written from the entity as given, so replacing an existing row sets the
    // counter to the model's value, discarding earlier incrementSplashRun calls on that row.
    statement.bindLong(6, entity.splashRun.toLong())
  }
}
