/*
 * Binds a MoreInfoDataEntity to one INSERT OR REPLACE row in dalrera_core_sfr_more_info, with
 * parameter positions following the column order in createQuery. The language list goes through
 * Converter.toSerializedStringList, the counterpart of the getStringListFrom call in
 * MoreInfoDao_Impl that reads it back.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.core.sfr.database.Converter
import com.dalrera.android.services.core.sfr.database.MoreInfoDataEntity

internal class MoreInfoInsertAdapter : EntityInsertAdapter<MoreInfoDataEntity>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dalrera_core_sfr_more_info` (`device`,`type`,`version`,`language`,`languageDefault`,`file`) VALUES (?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: MoreInfoDataEntity) {
    statement.bindText(1, entity.device)
    statement.bindText(2, entity.type)
    statement.bindText(3, entity.version)
    // A null serialized list is bound as SQL NULL, so the reader's isNull check sees it and passes
    // null to Converter again.
    val _tmp: String? = Converter.toSerializedStringList(entity.language)
    if (_tmp == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmp)
    }
    val _tmpLanguageDefault: String? = entity.languageDefault
    // Nullable fields need an explicit bindNull because bindText takes only a non-null String.
    if (_tmpLanguageDefault == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpLanguageDefault)
    }
    val _tmpFile: String? = entity.file
    if (_tmpFile == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpFile)
    }
  }
}
