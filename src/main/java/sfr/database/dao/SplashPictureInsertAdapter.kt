/*
 * Binds a WsSplashPicture to one INSERT OR REPLACE row in dalrera_core_sfr_splash_pictures, so
 * saving a picture again with an existing key overwrites the stored one.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsSplashPicture

internal class SplashPictureInsertAdapter : EntityInsertAdapter<WsSplashPicture>() {
  protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dalrera_core_sfr_splash_pictures` (`version`,`image_index`,`language`,`orientation`,`image`) VALUES (?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: WsSplashPicture) {
    statement.bindLong(1, entity.version.toLong())
    statement.bindLong(2, entity.index.toLong())
    // language and orientation are always bound as text here, which lets the equality tests in
    // SplashDao_Impl.countPicture match them.
    statement.bindText(3, entity.language)
    statement.bindText(4, entity.orientation)
    val _tmpImage: ByteArray? = entity.image
    // A missing image is stored as NULL; such rows exist, but the image NOT NULL test in
    // countPicture skips them.
    if (_tmpImage == null) {
      statement.bindNull(5)
    } else {
      statement.bindBlob(5, _tmpImage)
    }
  }
}
