/*
 * Implements ApplicationDao on Room for the application table. insertAll upserts WsApplicationData
 * rows through the insert adapter built in init, and deleteAll clears the table; both run in their
 * own write transactions. observeAll returns a flow that re-runs its query whenever the table
 * changes. Because deleteAll and insertAll are separate transactions, an observer may see an empty
 * list between them.
 */
package sfr.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class ApplicationDao_Impl(
    __db: RoomDatabase,
) : ApplicationDao {
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by insertAll; it holds both the insert SQL and how each field
     * is bound.
     */
    private val __insertAdapterOfApplicationWsModel: EntityInsertAdapter<WsApplicationData>
    init {
        this.__db = __db
        this.__insertAdapterOfApplicationWsModel = object : EntityInsertAdapter<WsApplicationData>() {
            // With OR REPLACE, a row that clashes with an existing key or unique constraint
            // replaces that row instead of failing the insert.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `dalrera_core_sfr_application` (`timestamp`,`packageName`,`appName`,`display_order`,`description`,`appIconUrl`) VALUES (?,?,?,?,?,?)"

            // Positions 1 to 6 must match the column list in createQuery; swapping two binds would
            // write values into the wrong columns without any error.
            protected override fun bind(statement: SQLiteStatement, entity: WsApplicationData) {
                statement.bindLong(index = 1, value = entity.timestamp)
                statement.bindText(index = 2, value = entity.packageName)
                val _tmp: String = entity.appName
                statement.bindText(index = 3, value = _tmp)
                // The Int order is widened to Long for binding and lands in display_order, the
                // column observeAll sorts on.
                statement.bindLong(index = 4, value = entity.order.toLong())
                statement.bindText(index = 5, value = entity.description)
                val _tmp_1: String = entity.appIconUrl
                statement.bindText(index = 6, value = _tmp_1)
            }
        }
    }

    /**
     * Deletes every row in one write transaction; observers of observeAll then get an empty list.
     */
    public override suspend fun deleteAll() {
        performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
            val _sql: String = "DELETE FROM dalrera_core_sfr_application"
            _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
                _stmt.step()
            }
        }
    }

    public override fun observeAll(): Flow<List<WsApplicationData>> {
        val _sql: String =
                "SELECT * from dalrera_core_sfr_application ORDER BY " + "display_order"
        // The query re-runs and emits a new list whenever dalrera_core_sfr_application changes.
        return createFlow(db = __db, inTransaction = false, tableNames = arrayOf("dalrera_core_sfr_application")) { _connection: SQLiteConnection ->
            _connection.prepare(sql = _sql).use { _stmt: SQLiteStatement ->
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "timestamp")
                // These lookups find each column by name because SELECT * does not fix positions;
                // a missing column throws here rather than reading wrong data.
                val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(stmt = _stmt,
                        name = "packageName")
                val _columnIndexOfAppName: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "appName")
                val _columnIndexOfOrder: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "display_order")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "description")
                val _columnIndexOfAppIconUrl: Int = getColumnIndexOrThrow(stmt = _stmt, name =
                        "appIconUrl")
                val _result: MutableList<WsApplicationData> = mutableListOf()
                while (_stmt.step()) {
                    val _item: WsApplicationData
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(index = _columnIndexOfTimestamp)
                    val _tmpPackageName: String
                    _tmpPackageName = _stmt.getText(index = _columnIndexOfPackageName)
                    val _tmpAppName: String
                    _tmpAppName = _stmt.getText(index = _columnIndexOfAppName)
                    val _tmpOrder: Int
                    // Read as Long and narrowed to Int, the reverse of the widening done on
                    // insert.
                    _tmpOrder = _stmt.getLong(index = _columnIndexOfOrder).toInt()
                    val _tmpDescription: String
                    _tmpDescription = _stmt.getText(index = _columnIndexOfDescription)
                    val _tmpAppIconUrl: String
                    _tmpAppIconUrl = _stmt.getText(index = _columnIndexOfAppIconUrl)
                    // Each row is built with the no-argument constructor and setters, with order
                    // going through setOrder.
                    _item =
                            WsApplicationData().apply {
                                this.timestamp = _tmpTimestamp
                                this.packageName = _tmpPackageName
                                this.appName = _tmpAppName
                                this.setOrder(_tmpOrder)
                                this.description = _tmpDescription
                                this.appIconUrl = _tmpAppIconUrl
                            }
                    _result.add(element = _item)
                }
                _result
            }
        }
    }

    /**
     * The list is written in one transaction, so an exception rolls back every row of this call;
     * an empty list writes nothing.
     */
    public override suspend fun insertAll(list: List<WsApplicationData>) {
        performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
            __insertAdapterOfApplicationWsModel.insert(connection = _connection, entities = list)
        }
    }

    public companion object {
        /**
         * Empty because every column maps to a Long, Int or String with no converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
