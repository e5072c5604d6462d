/*
 * Turns a CdnWsResult into one INSERT OR REPLACE row, so saving a result whose key already exists
 * overwrites the old row instead of failing.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.core.sfr.ws.model.CdnWsResult

internal class CdnWsResultInsertAdapter : EntityInsertAdapter<CdnWsResult>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dalrera_core_sfr_cdn_ws_result` (`service`,`success`,`local_ts`,`version`,`error_type`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CdnWsResult) {
    statement.bindText(1, entity.service)
    // SQLite has no boolean type, so isSuccessful is stored as 1 or 0, which the non-zero test in
    // CdnWsResultDao_Impl.getByService reads back correctly.
    val _tmp: Int = if (entity.isSuccessful) 1 else 0
    statement.bindLong(2, _tmp.toLong())
    statement.bindLong(3, entity.localTs)
    statement.bindText(4, entity.version)
    statement.bindText(5, entity.errorType)
  }
}
