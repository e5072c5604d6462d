/*
 * Implements TutorialDao on Room for the tutorial table, which holds image assets keyed by
 * tutorial_id and filtered by language, application version and dark mode. insertAll upserts
 * ImageAsset rows. updateImage later attaches image bytes and the downloaded flag to one row, and
 * hasImage checks whether bytes are stored. Reads come either as full ImageAsset lists from
 * getTutorials or as flows from observeTutorials and observeImage. The flows re-run on any change
 * to the table, so an updateImage makes both observers emit again. The other calls use
 * performBlocking and return only once their work is done.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.core.sfr.model.Tutorial
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import media.ImageAsset

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class TutorialDao_Impl(
    __db: RoomDatabase,
) : TutorialDao {
    private val __db: RoomDatabase

    /**
     * Created in init and reused by insertAll; it holds the insert SQL and the field-to-column
     * binding.
     */
    private val __insertAdapterOfImageAsset: EntityInsertAdapter<ImageAsset>
    init {
        this.__db = __db
        this.__insertAdapterOfImageAsset = object : EntityInsertAdapter<ImageAsset>() {
            // nullif turns a bound id of 0 into NULL. That lets SQLite pick the key when
            // tutorial_id is an integer primary key, while a nonzero id replaces the row that
            // already has it.
            protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `dalrera_core_sfr_tutorial` (`tutorial_id`,`display_order`,`image_name`,`image`,`downloaded`,`type`,`language`,`application_version`,`size`,`is_dark`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            // Field and column names differ: image goes to image_name, data to image, visible to
            // downloaded, level to type and enabled to is_dark. getTutorials reads them back with
            // the same pairing, so changing one side means changing the other.
            protected override fun bind(statement: SQLiteStatement, entity: ImageAsset) {
                statement.bindLong(index = 1, value = entity.id)
                statement.bindLong(index = 2, value = entity.index.toLong())
                statement.bindText(index = 3, value = entity.image)
                val _tmpVisuel: ByteArray? = entity.data
                // A null data array is stored as SQL NULL, which hasImage and observeImage treat
                // as no image.
                if (_tmpVisuel == null) {
                    statement.bindNull(index = 4)
                } else {
                    statement.bindBlob(index = 4, value = _tmpVisuel)
                }
                // Booleans are stored as 1 or 0; the readers below treat any nonzero value as
                // true.
                val _tmp: Int = if (entity.visible) 1 else 0
                statement.bindLong(index = 5, value = _tmp.toLong())
                statement.bindLong(index = 6, value = entity.level.toLong())
                statement.bindText(index = 7, value = entity.language)
                statement.bindText(index = 8, value = entity.version)
                statement.bindText(index = 9, value = entity.size)
                val _tmp_1: Int = if (entity.enabled) 1 else 0
                statement.bindLong(index = 10, value = _tmp_1.toLong())
            }
        }
    }

    /**
     * Sets the image bytes and downloaded flag of the row with this id in one write transaction.
     * If no row has the id, nothing changes and no error is raised.
     */
    public override fun updateImage(
        tutorialId: Long,
        bitmap: ByteArray,
        downloaded: Boolean,
    ) {
        performBlocking(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
            val _sql: String =
                    "UPDATE dalrera_core_sfr_tutorial SET image=?, downloaded=? WHERE tutorial_id=?"
            _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
                var _argIndex: Int = 1
                // Argument positions 1, 2 and 3 follow the placeholders image, downloaded and
                // tutorial_id in the SQL.
                _stmt.bindBlob(index = _argIndex, value = bitmap)
                _argIndex = 2
                val _tmp: Int = if (downloaded) 1 else 0
                _stmt.bindLong(index = _argIndex, value = _tmp.toLong())
                _argIndex = 3
                _stmt.bindLong(index = _argIndex, value = tutorialId)
                _stmt.step()
            }
        }
    }

    /**
     * Selects only id, type and downloaded, so image blobs are never loaded for this list. Rows
     * come sorted by display_order ascending and are re-read whenever the table changes.
     */
    public override fun observeTutorials(
        language: String,
        version: String,
        isDark: Boolean,
    ): Flow<List<Tutorial>> {
        val _sql: String = "SELECT tutorial_id, type, downloaded FROM dalrera_core_sfr_tutorial WHERE language=? AND application_version=? AND is_dark=? ORDER BY display_order ASC"
        return createFlow(db = __db, inTransaction = false, tableNames = arrayOf("dalrera_core_sfr_tutorial")) { _connection: SQLiteConnection ->
            _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
                var _argIndex: Int = 1
                _stmt.bindText(index = _argIndex, value = language)
                _argIndex = 2
                _stmt.bindText(index = _argIndex, value = version)
                _argIndex = 3
                // isDark is bound as 1 or 0 to match how is_dark was stored; for example, false
                // only matches rows inserted with enabled set to false.
                val _tmp: Int = if (isDark) 1 else 0
                _stmt.bindLong(index = _argIndex, value = _tmp.toLong())
                val _result: MutableList<Tutorial> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Tutorial
                    val _tmpId: Long
                    // Fixed positions 0, 1 and 2 are valid because the SELECT names exactly these
                    // three columns in this order.
                    _tmpId = _stmt.getLong(index = 0)
                    val _tmpType: Int
                    _tmpType = _stmt.getLong(index = 1).toInt()
                    val _tmpDownloaded: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = 2).toInt()
                    // Any nonzero stored value counts as downloaded.
                    _tmpDownloaded = _tmp_1 != 0
                    _item = Tutorial(_tmpId,_tmpType,_tmpDownloaded)
                    _result.add(element = _item)
                }
                _result
            }
        }
    }

    /**
     * Deletes every tutorial row, blobs included, in one write transaction.
     */
    public override fun deleteAll() {
        performBlocking(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
            val _sql: String = "DELETE FROM dalrera_core_sfr_tutorial"
            _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
                _stmt.step()
            }
        }
    }

    /**
     * Counts rows with this id whose image is not NULL. It gives 0 when the id is absent or its
     * bytes were never stored, and a positive count otherwise.
     */
    public override fun hasImage(tutorialId: Long): Int = performBlocking(db = __db, isReadOnly = true, inTransaction = false) { _connection: SQLiteConnection ->
        val _sql: String =
                "SELECT count(tutorial_id) FROM dalrera_core_sfr_tutorial WHERE tutorial_id=? AND image NOT NULL"
        _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
            var _argIndex: Int = 1
            _stmt.bindLong(index = _argIndex, value = tutorialId)
            val _result: Int
            // count() always yields one row, so the else branch only supplies 0 if step finds
            // none.
            if (_stmt.step()) {
                val _tmp: Int
                _tmp = _stmt.getLong(index = 0).toInt()
                _result = _tmp
            } else {
                _result = 0
            }
            _result
        }
    }

    /**
     * The list is upserted in one transaction, so an exception rolls back every row of this call;
     * an empty list writes nothing.
     */
    public override fun insertAll(tutorialDataList: List<ImageAsset>) {
        performBlocking(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
            __insertAdapterOfImageAsset.insert(connection = _connection, entities =
                    tutorialDataList)
        }
    }

    /**
     * Emits null both when no row has the id and when its image is NULL, so a subscriber cannot
     * tell these two cases apart. It re-emits after any write to the table.
     */
    public override fun observeImage(tutorialId: Long): Flow<ByteArray?> {
        val _sql: String = "SELECT image FROM dalrera_core_sfr_tutorial WHERE tutorial_id=?"
        return createFlow(db = __db, inTransaction = false, tableNames = arrayOf("dalrera_core_sfr_tutorial")) { _connection: SQLiteConnection ->
            _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
                var _argIndex: Int = 1
                _stmt.bindLong(index = _argIndex, value = tutorialId)
                val _result: ByteArray?
                if (_stmt.step()) {
                    val _tmp: ByteArray?
                    if (_stmt.isNull(index = 0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getBlob(index = 0)
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Uses the same filter and order as observeTutorials but returns full rows, including blobs,
     * as a single snapshot instead of a flow.
     */
    public override fun getTutorials(
        language: String,
        version: String,
        isDark: Boolean,
    ): List<ImageAsset> {
        val _sql: String = "SELECT * FROM dalrera_core_sfr_tutorial WHERE language=? AND application_version=? AND is_dark=? ORDER BY display_order ASC"
        return performBlocking(db = __db, isReadOnly = true, inTransaction = false) { _connection: SQLiteConnection ->
            _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
                var _argIndex: Int = 1
                _stmt.bindText(index = _argIndex, value = language)
                _argIndex = 2
                _stmt.bindText(index = _argIndex, value = version)
                _argIndex = 3
                val _tmp: Int = if (isDark) 1 else 0
                _stmt.bindLong(index = _argIndex, value = _tmp.toLong())
                // Columns are found by name because SELECT * does not fix their positions; a
                // missing column throws here.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "tutorial_id")
                val _columnIndexOfOrder: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "display_order")
                val _columnIndexOfImage: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "image_name")
                val _columnIndexOfData: Int = getColumnIndexOrThrow(stmt = _stmt, name = "image")
                val _columnIndexOfVisible: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "downloaded")
                val _columnIndexOfLevel: Int = getColumnIndexOrThrow(stmt = _stmt, name = "type")
                val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "language")
                val _columnIndexOfVersion: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "application_version")
                val _columnIndexOfSize: Int = getColumnIndexOrThrow(stmt = _stmt, name = "size")
                val _columnIndexOfIsDark: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "is_dark")
                val _result: MutableList<ImageAsset> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ImageAsset
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(index = _columnIndexOfId)
                    val _tmpOrder: Int
                    _tmpOrder = _stmt.getLong(index = _columnIndexOfOrder).toInt()
                    val _tmpImage: String
                    _tmpImage = _stmt.getText(index = _columnIndexOfImage)
                    // The image column is NULL for rows inserted without bytes and not yet
                    // updated, and is read back as null.
                    val _tmpData: ByteArray?
                    if (_stmt.isNull(index = _columnIndexOfData)) {
                        _tmpData = null
                    } else {
                        _tmpData = _stmt.getBlob(index = _columnIndexOfData)
                    }
                    val _tmpVisible: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(index = _columnIndexOfVisible).toInt()
                    _tmpVisible = _tmp_1 != 0
                    val _tmpLevel: Int
                    _tmpLevel = _stmt.getLong(index = _columnIndexOfLevel).toInt()
                    val _tmpLanguage: String
                    _tmpLanguage = _stmt.getText(index = _columnIndexOfLanguage)
                    val _tmpVersion: String
                    _tmpVersion = _stmt.getText(index = _columnIndexOfVersion)
                    val _tmpSize: String
                    _tmpSize = _stmt.getText(index = _columnIndexOfSize)
                    val _tmpIsDark: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(index = _columnIndexOfIsDark).toInt()
                    _tmpIsDark = _tmp_2 != 0
                    // The constructor takes arguments by position, so their order must match
                    // ImageAsset's parameter list.
                    _item = ImageAsset(_tmpId,_tmpOrder,_tmpImage,_tmpData,_tmpVisible,_tmpLevel,_tmpLanguage,_tmpVersion,_tmpSize,_tmpIsDark)
                    _result.add(element = _item)
                }
                _result
            }
        }
    }

    public companion object {
        /**
         * Empty because every column maps to a Long, Int, String, Boolean or ByteArray with no
         * converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
