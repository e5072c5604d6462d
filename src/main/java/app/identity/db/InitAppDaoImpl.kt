/*
 * Stores and reads app status records, init responses and configuration entries in a SQLite
 * database through Room's connection API. Each suspend method runs its work inside
 * performSuspending, which hands a connection to a lambda that prepares a statement, steps it and
 * closes it in a finally block. The Flow methods use createFlow with a list of tables, so the same
 * query runs again whenever one of those tables changes. Writes go through insert adapters held as
 * fields. A single StatusActionConverter turns StatusAction into the integer kept in app_action
 * and back, for both the status writer and the status readers.
 */
package app.identity.db

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.initstatus.model.ActionStatus
import app.initstatus.model.ConfigEntry
import app.initstatus.model.ConfigurationModel
import app.initstatus.model.InitAppResponse
import app.initstatus.model.NpsRedirect
import app.initstatus.model.TimeRange
import com.dalrera.android.services.common.api.data.StatusAction
import com.dalrera.android.services.core.database.converter.StatusActionConverter
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

class InitAppDaoImpl(
    __db: RoomDatabase,
) : IdentityDao {
    /**
     * Created directly rather than supplied by Room, which is why getRequiredConverters below can
     * return an empty list.
     */
    private val __converter: StatusActionConverter = StatusActionConverter()

    private val __responseInsertAdapter: EntityInsertAdapter<InitAppResponse> =
        ResponseInsertAdapter()

    /**
     * INSERT OR REPLACE means a row that breaks a uniqueness constraint replaces the stored row
     * instead of making the insert fail.
     */
    private val __statusInsertAdapter: EntityInsertAdapter<ActionStatus> = object :
        EntityInsertAdapter<ActionStatus>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `init_app_status` (`id`,`app_action`,`message`,`url`,`count`) VALUES (?,?,?,?,?)"

        // Bind indexes are 1-based and must follow the column order in createQuery: id,
        // app_action, message, url, count.
        protected override fun bind(statement: SQLiteStatement, entity: ActionStatus) {
            statement.bindLong(1, entity.id.toLong())
            // The action is stored as the converter's integer, and the readers turn it back with
            // fromDbValue, so both directions must use the same converter.
            statement.bindLong(2, __converter.toDbValue(entity.action).toLong())
            val _tmpMessage: String? = entity.message
            // A null message or url is bound as SQL NULL, and the readers turn NULL back into
            // null.
            if (_tmpMessage == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpMessage)
            }
            val _tmpUrl: String? = entity.url
            if (_tmpUrl == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpUrl)
            }
            statement.bindLong(5, entity.count.toLong())
        }
    }

    private val __configInsertAdapter: EntityInsertAdapter<ConfigEntry> = ConfigInsertAdapter()

    private val __entityInsertAdapter: EntityInsertAdapter<InitAppResponse> =
        ResponseInsertAdapter()

    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    /**
     * Sorting by id in descending order with LIMIT 1 returns the row with the highest id, or null
     * when init_app_status is empty.
     */
    public override suspend fun getLatestAppStatus(): ActionStatus? {
        val _sql: String =
            "SELECT id, app_action, message, url, count FROM init_app_status ORDER BY id DESC LIMIT 1"
        // Runs read-only and outside a transaction, because it is a single SELECT.
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: ActionStatus?
                if (_stmt.step()) {
                    val _tmpId: Int
                    // The column is read as a Long and narrowed to Int, so the stored value has to
                    // fit in an Int to come back unchanged.
                    _tmpId = _stmt.getLong(0).toInt()
                    val _tmpAction: StatusAction
                    val _tmp: Int
                    _tmp = _stmt.getLong(1).toInt()
                    _tmpAction = __converter.fromDbValue(_tmp)
                    val _tmpMessage: String?
                    if (_stmt.isNull(2)) {
                        _tmpMessage = null
                    } else {
                        _tmpMessage = _stmt.getText(2)
                    }
                    val _tmpUrl: String?
                    if (_stmt.isNull(3)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _stmt.getText(3)
                    }
                    val _tmpCount: Int
                    _tmpCount = _stmt.getLong(4).toInt()
                    _result = ActionStatus(_tmpId, _tmpAction, _tmpMessage, _tmpUrl, _tmpCount)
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
     * Runs in a write transaction, so the insert is committed as a unit or not at all.
     */
    public override suspend fun saveAppStatus(status: ActionStatus): Unit {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            __statusInsertAdapter.insert(_connection, status)
        }
    }

    /**
     * Uses the same query and row mapping as getLatestAppStatus. Because tableNames lists
     * init_app_status, collectors get a fresh value after each change to that table, including
     * null after deleteAppStatus.
     */
    public override fun observeLatestAppStatus(): Flow<ActionStatus?> {
        val _sql: String =
            "SELECT id, app_action, message, url, count FROM init_app_status ORDER BY id DESC LIMIT 1"
        return createFlow(
            db = __db,
            inTransaction = false,
            tableNames = arrayOf("init_app_status"),
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: ActionStatus?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(0).toInt()
                    val _tmpAction: StatusAction
                    val _tmp: Int
                    _tmp = _stmt.getLong(1).toInt()
                    _tmpAction = __converter.fromDbValue(_tmp)
                    val _tmpMessage: String?
                    if (_stmt.isNull(2)) {
                        _tmpMessage = null
                    } else {
                        _tmpMessage = _stmt.getText(2)
                    }
                    val _tmpUrl: String?
                    if (_stmt.isNull(3)) {
                        _tmpUrl = null
                    } else {
                        _tmpUrl = _stmt.getText(3)
                    }
                    val _tmpCount: Int
                    _tmpCount = _stmt.getLong(4).toInt()
                    _result = ActionStatus(_tmpId, _tmpAction, _tmpMessage, _tmpUrl, _tmpCount)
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
     * A null key is bound as NULL, and `key`=NULL never matches in SQL, so the flow then always
     * emits null. When several rows share a key, ORDER BY name picks the row whose name sorts
     * first: with names "b" and "a" both holding key "k", the value from "a" is returned.
     */
    public override fun observeConfigValue(key: String?): Flow<String?> {
        val _sql: String =
            "SELECT value FROM ConfigurationEntry WHERE `key`=? ORDER BY name limit 1"
        // Unlike the status flow, this query runs inside a transaction.
        return createFlow(
            db = __db,
            inTransaction = true,
            tableNames = arrayOf("ConfigurationEntry"),
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The key is bound on every run of the flow's lambda, because each run prepares a
                // new statement.
                if (key == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, key)
                }
                val _result: String?
                if (_stmt.step()) {
                    val _tmp: String?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(0)
                    }
                    _result = _tmp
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
     * Reads nps and redirectToStore from the init_app_response row with the highest id and gives
     * null when no response is stored. It runs again after each write to that table, for example
     * saveResponse or deleteResponse.
     */
    public override fun observeNpsAndRedirect(): Flow<NpsRedirect?> {
        val _sql: String =
            "SELECT nps, redirectToStore FROM init_app_response ORDER BY id DESC LIMIT 1"
        return createFlow(
            db = __db,
            inTransaction = false,
            tableNames = arrayOf("init_app_response"),
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: NpsRedirect?
                if (_stmt.step()) {
                    val _tmpNps: Int
                    _tmpNps = _stmt.getLong(0).toInt()
                    val _tmpRedirectToStore: Int
                    _tmpRedirectToStore = _stmt.getLong(1).toInt()
                    _result = NpsRedirect(_tmpNps, _tmpRedirectToStore)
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
     * Builds one ConfigurationModel per distinct name, each holding all of that name's entries. It
     * reads the distinct names twice from the same statement, and the lists are filled in between.
     */
    public override suspend fun getConfigurationsGrouped(): List<ConfigurationModel> {
        val _sql: String = "SELECT distinct name from ConfigurationEntry"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Maps each name to its list of entries, which starts empty. The helper fills
                // these lists, and the second pass reads them back.
                val _collectionarraylist: ArrayMap<String, MutableList<ConfigEntry>> = ArrayMap()
                while (_stmt.step()) {
                    val _tmpKey: String?
                    if (_stmt.isNull(0)) {
                        _tmpKey = null
                    } else {
                        _tmpKey = _stmt.getText(0)
                    }
                    // A NULL name gets no map entry, so the helper never queries for it.
                    if (_tmpKey != null) {
                        if (!_collectionarraylist.containsKey(_tmpKey)) {
                            _collectionarraylist.put(_tmpKey, ArrayList<ConfigEntry>())
                        }
                    }
                }
                // reset rewinds the statement so the second loop sees the same names again after
                // the helper has run its own query.
                _stmt.reset()
                // Must run before the second pass, because that pass copies these lists into the
                // models.
                __fetchRelationshipConfigurationEntry(_connection, _collectionarraylist)
                val _result: MutableList<ConfigurationModel> = ArrayList<ConfigurationModel>()
                while (_stmt.step()) {
                    val _item: ConfigurationModel
                    val _tmpKey_1: String?
                    if (_stmt.isNull(0)) {
                        _tmpKey_1 = null
                    } else {
                        _tmpKey_1 = _stmt.getText(0)
                    }
                    val _tmpEntriesCollection: MutableList<ConfigEntry>
                    if (_tmpKey_1 != null) {
                        // getValue cannot fail here, because every non-null name seen in this pass
                        // was added to the map in the first pass.
                        _tmpEntriesCollection = _collectionarraylist.getValue(_tmpKey_1)
                    } else {
                        // A NULL name still produces a model, with a new empty list, since no
                        // entries were fetched for it.
                        _tmpEntriesCollection = ArrayList<ConfigEntry>()
                    }
                    _item = ConfigurationModel(_tmpKey_1, _tmpEntriesCollection)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Suspend, one-shot form of observeConfigValue with the same query and the same null rules.
     */
    public override suspend fun getConfigValue(key: String?): String? {
        val _sql: String =
            "SELECT value FROM ConfigurationEntry WHERE `key`=? ORDER BY name limit 1"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                if (key == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, key)
                }
                val _result: String?
                if (_stmt.step()) {
                    val _tmp: String?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(0)
                    }
                    _result = _tmp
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
     * Inserts every entry in one transaction and returns the new row ids in the same order as
     * configs.
     */
    public override suspend fun insertConfigurations(configs: Array<ConfigEntry>): Array<Long> {
        val _result: Array<Long> = performSuspending(db = __db, isReadOnly = false,
                inTransaction = true) {
            _connection -> __configInsertAdapter.insertAndReturnIdsArrayBox(_connection, configs) as Array<Long>
        }
        return _result
    }

    /**
     * Returns the server and device timestamps of the newest init_app_response row, or null when
     * none is stored.
     */
    public override suspend fun getResponseTimestamps(): TimeRange? {
        val _sql: String =
            "SELECT server_timestamp, device_timestamp FROM init_app_response ORDER BY id DESC LIMIT 1"
        return performSuspending(
            db = __db,
            isReadOnly = true,
            inTransaction = false,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: TimeRange?
                if (_stmt.step()) {
                    val _tmpServerTimestamp: Long
                    _tmpServerTimestamp = _stmt.getLong(0)
                    val _tmpDeviceTimestamp: Long
                    _tmpDeviceTimestamp = _stmt.getLong(1)
                    _result = TimeRange(_tmpServerTimestamp, _tmpDeviceTimestamp)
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
     * Returns the number of rows the DELETE removed. SQLite matches table names without regard to
     * case, so configurationentry is the same table as ConfigurationEntry.
     */
    public override suspend fun deleteAllConfigurations(): Int {
        val _sql: String = "DELETE FROM configurationentry"
        return performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // getTotalChangedRows must be read after the step and on the same connection,
                // because it reports the changes made by the statement that just ran.
                _stmt.step()
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Writes through __responseInsertAdapter inside a write transaction. Any collector of
     * observeNpsAndRedirect is notified afterwards.
     */
    public override suspend fun saveResponse(response: InitAppResponse): Unit {
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            __responseInsertAdapter.insert(_connection, response)
        }
    }

    /**
     * Removes every status row and returns no count. After this, getLatestAppStatus and
     * observeLatestAppStatus give null.
     */
    public override suspend fun deleteAppStatus() {
        val _sql: String = "DELETE FROM init_app_status"
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Removes every stored response, so getResponseTimestamps and observeNpsAndRedirect then give
     * null.
     */
    public override suspend fun deleteResponse() {
        val _sql: String = "DELETE FROM init_app_response"
        performSuspending(
            db = __db,
            isReadOnly = false,
            inTransaction = true,
        ) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Adds each ConfigurationEntry row whose name is a key of _map to that key's list. The lists
     * are changed in place, and nothing is returned.
     */
    private fun __fetchRelationshipConfigurationEntry(_connection: SQLiteConnection,
            _map: ArrayMap<String, MutableList<ConfigEntry>>) {
        val __mapKeySet: Set<String> = _map.keys
        // With no names there is nothing to look up, and an empty IN () list is never built.
        if (__mapKeySet.isEmpty()) {
            return
        }
        // Maps with more than 999 keys are passed to recursiveFetchArrayMap, which calls this
        // method again on smaller sub-maps. Each SQL query therefore binds at most 999 parameters;
        // for example, 2500 names run as several smaller queries.
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) {
                _tmpMap ->
                __fetchRelationshipConfigurationEntry(_connection, _tmpMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `name`,`key`,`value` FROM `ConfigurationEntry` WHERE `name` IN (")
        val _inputSize: Int = __mapKeySet.size
        // Adds one ? for each name, so the placeholders match the binding loop below: three names
        // give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        // Names are bound in key-set order, starting at parameter index 1.
        var _argIndex: Int = 1
        for (_item: String in __mapKeySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            val _stmtIndexMap: Int = getColumnIndex(_stmt, "name")
            // If the result has no name column, no rows can be matched to lists, so the method
            // returns and the finally block still closes the statement.
            if (_stmtIndexMap == -1) {
                return
            }
            while (_stmt.step()) {
                val _tmpKey: String?
                _tmpKey = _stmt.getText(_stmtIndexMap)
                // A row is added only when its name maps to a list in _map.
                val _collection: MutableList<ConfigEntry>? = _map.get(_tmpKey)
                if (_collection != null) {
                    val _item_1: ConfigEntry
                    val _tmpName: String
                    // The entry is built from columns 0, 1 and 2, matching the SELECT order of
                    // name, key and value. Only value can be NULL.
                    _tmpName = _stmt.getText(0)
                    val _tmpKey_1: String
                    _tmpKey_1 = _stmt.getText(1)
                    val _tmpValue: String?
                    if (_stmt.isNull(2)) {
                        _tmpValue = null
                    } else {
                        _tmpValue = _stmt.getText(2)
                    }
                    _item_1 = ConfigEntry(_tmpName, _tmpKey_1, _tmpValue)
                    _collection.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * Returns an empty list because the converter this class needs is created in its own
         * field.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
