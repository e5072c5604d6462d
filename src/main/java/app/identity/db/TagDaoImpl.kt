/*
 * Stores and reads realtime tags and sessions in a Room database for the TagDao interface: tags go
 * to the RealtimeTag table and sessions to the Session table. One shared StatusActionConverter
 * turns nested objects and the key-value map into text columns on the way in and back into objects
 * on the way out. Inserts and the tag delete go through adapters built once in init and reused on
 * every call. The other methods prepare SQL, bind arguments by position, step the statement and
 * close it in a finally block. Every overridden method runs through performSuspending, with reads
 * outside a transaction and writes inside one.
 */
package app.identity.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.initstatus.model.RealtimeTagEntity
import app.initstatus.model.SessionEntity
import com.dalrera.android.services.core.database.converter.StatusActionConverter
import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.internal.data.Network
import com.dalrera.android.services.core.internal.data.Os
import kotlin.reflect.KClass

/**
 * Holds no mutable state beyond the adapters and converter built at construction, so one instance
 * can serve every call against the given RoomDatabase.
 */
class TagDaoImpl(
    private val __db: RoomDatabase,
) : TagDao {
    /**
     * The single converter instance used by both insert adapters and by the row-reading code, so
     * text written by its ...ToString methods is read back by the matching stringTo... methods of
     * the same object.
     */
    private val __converter: StatusActionConverter = StatusActionConverter()

    /**
     * Writes one RealtimeTagEntity per call; built in init so the SQL and the binding order are
     * set up once.
     */
    private val __insertAdapterOfRealtimeTagEntity: EntityInsertAdapter<RealtimeTagEntity>

    /**
     * Writes one SessionEntity per call and, through insertAndReturnId, hands back the row id of
     * the new session.
     */
    private val __insertAdapterOfSessionEntity: EntityInsertAdapter<SessionEntity>

    /**
     * Deletes tags by dbId alone; no other field of the entity takes part in the match.
     */
    private val __deleteAdapterOfRealtimeTagEntity: EntityDeleteOrUpdateAdapter<RealtimeTagEntity>

    init {
        this.__insertAdapterOfRealtimeTagEntity = object : EntityInsertAdapter<RealtimeTagEntity>() {
            // nullif(?, 0) makes a dbId of 0 reach the table as NULL instead of 0, so a new entity
            // built with dbId 0 does not claim key 0; under OR ABORT, a constraint conflict aborts
            // the statement and the insert fails instead of replacing the row.
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `RealtimeTag` (`dbId`,`rt_tag_session_id`,`rt_tag_session_type`,`rt_tag_ts`,`rt_tag_type`,`rt_tag_key`,`rt_tag_value`,`rt_tag_identity`,`rt_tag_line`,`rt_tag_order`,`rt_tag_duration_ms`,`rt_tag_kv`,`rt_tag_os`,`rt_tag_device`,`rt_tag_network`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Placeholders are numbered in the order of the column list above, so position 1 is
            // dbId, 12 is rt_tag_kv, 13 is rt_tag_os, 14 is rt_tag_device and 15 is
            // rt_tag_network; adding a column means shifting every later index here and in
            // getTagsWithLimit.
            protected override fun bind(statement: SQLiteStatement, entity: RealtimeTagEntity) {
                // dbId is bound as a plain number; the nullif in the query, not this line, decides
                // whether 0 becomes NULL.
                statement.bindLong(1, entity.dbId.toLong())
                val _tmpSessionId: String? = entity.sessionId
                if (_tmpSessionId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpSessionId)
                }
                val _tmpSessionType: String? = entity.sessionType
                if (_tmpSessionType == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpSessionType)
                }
                val _tmpTs: String? = entity.ts
                if (_tmpTs == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpTs)
                }
                val _tmpType: String? = entity.type
                if (_tmpType == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpType)
                }
                val _tmpKey: String? = entity.key
                if (_tmpKey == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpKey)
                }
                val _tmpValue: String? = entity.value
                if (_tmpValue == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpValue)
                }
                val _tmpIdentity: String? = entity.identity
                if (_tmpIdentity == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpIdentity)
                }
                val _tmpLine: String? = entity.line
                if (_tmpLine == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpLine)
                }
                val _tmpOrder: String? = entity.order
                if (_tmpOrder == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpOrder)
                }
                val _tmpDurationInMs: Int? = entity.durationInMs
                if (_tmpDurationInMs == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmpDurationInMs.toLong())
                }
                // The map is handed to the converter even when it is null, and whatever text or
                // null comes back decides between bindText and bindNull.
                val _tmpKvStore: HashMap<String, String>? = entity.kvStore
                val _tmp: String? = __converter.kvMapToString(_tmpKvStore)
                if (_tmp == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmp)
                }
                // osVersionName goes into the rt_tag_os column; getTagsWithLimit reads that same
                // column back into osVersionName.
                val _tmpOsVersionName: String? = entity.osVersionName
                if (_tmpOsVersionName == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpOsVersionName)
                }
                // appVersionName is stored in the rt_tag_device column, and getTagsWithLimit reads
                // rt_tag_device back into appVersionName, so the pairing holds in both directions.
                val _tmpAppVersionName: String? = entity.appVersionName
                if (_tmpAppVersionName == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpAppVersionName)
                }
                // Network is stored as converter text, like the other nested objects in this
                // class, and restored with stringToNetwork when read.
                val _tmpNetwork: Network? = entity.network
                val _tmp_1: String? = __converter.networkToString(_tmpNetwork)
                if (_tmp_1 == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmp_1)
                }
            }
        }
        this.__insertAdapterOfSessionEntity = object : EntityInsertAdapter<SessionEntity>() {
            // Same nullif(?, 0) rule as the tag insert, here on session_id: a session entity with
            // dbId 0 gets a NULL key in the row.
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `Session` (`session_id`,`session_ts`,`session_type`,`session_duration`,`session_application`,`session_os`,`session_device`,`session_network`,`session_rt_tags_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: SessionEntity) {
                // The entity's dbId is written to the session_id column; getOpenSession reads
                // session_id back into dbId.
                statement.bindLong(1, entity.dbId.toLong())
                val _tmpTs: Long? = entity.ts
                if (_tmpTs == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindLong(2, _tmpTs)
                }
                val _tmpType: String? = entity.type
                if (_tmpType == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpType)
                }
                val _tmpDuration: Int? = entity.duration
                if (_tmpDuration == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, _tmpDuration.toLong())
                }
                // Application, Os, Device and Network each go through their own converter method;
                // a null text result, whether from a null field or from the converter, leaves that
                // column NULL.
                val _tmpApplication: Application? = entity.application
                val _tmp: String? = __converter.applicationToString(_tmpApplication)
                if (_tmp == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmp)
                }
                val _tmpOs: Os? = entity.os
                val _tmp_1: String? = __converter.osToString(_tmpOs)
                if (_tmp_1 == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmp_1)
                }
                val _tmpDevice: Device? = entity.device
                val _tmp_2: String? = __converter.deviceToString(_tmpDevice)
                if (_tmp_2 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmp_2)
                }
                val _tmpNetwork: Network? = entity.network
                val _tmp_3: String? = __converter.networkToString(_tmpNetwork)
                if (_tmp_3 == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmp_3)
                }
                // rtTagsCount is an Int, not nullable, so this column always gets a number;
                // updateSessionTagCount changes it later.
                statement.bindLong(9, entity.rtTagsCount.toLong())
            }
        }
        this.__deleteAdapterOfRealtimeTagEntity = object : EntityDeleteOrUpdateAdapter<RealtimeTagEntity>() {
            // Matches on dbId only; handleMultiple in deleteTags runs this statement once per
            // entity.
            protected override fun createQuery(): String = "DELETE FROM `RealtimeTag` WHERE `dbId` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: RealtimeTagEntity) {
                statement.bindLong(1, entity.dbId.toLong())
            }
        }
    }

    /**
     * Counts the rows outside the first limit rows ordered by dbId. Example: dbIds 1 to 10 with
     * limit 4 keep 1 to 4 in the subquery, so the result is 6. With limit 0 the subquery is empty
     * and every row counts; a negative limit means no limit in SQLite, so every row is kept and
     * the result is 0.
     */
    public override suspend fun countTagsBeyondLimit(limit: Int): Int = performSuspending(__db, true, false, { _connection ->
        val _sql: String = "SELECT count(*) FROM realtimetag where dbId NOT IN (SELECT DISTINCT dbId  FROM realtimetag order by dbId asc limit ?)"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // The only placeholder is the LIMIT value inside the subquery.
            _stmt.bindLong(_argIndex, limit.toLong())
            val _result: Int
            // count(*) always yields one row, so the 0 branch is reached only if stepping finds no
            // row at all.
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
    })

    /**
     * Deletes the same rows countTagsBeyondLimit counts for that limit, keeping the limit rows
     * with the lowest dbId. Example: dbIds 1 to 10 and limit 4 leave 1 to 4 and return 6.
     */
    public override suspend fun deleteTagsBeyondLimit(limit: Int): Int = performSuspending(__db, false, true, { _connection ->
        val _sql: String = "DELETE FROM realtimetag where dbId NOT IN (SELECT DISTINCT dbId  FROM realtimetag order by dbId asc limit ?)"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, limit.toLong())
            // A DELETE produces no result rows, so a single step runs it to completion.
            _stmt.step()
            // Reads the number of rows the DELETE just changed on this connection; that number is
            // the method's return value.
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    })

    /**
     * Treats a session whose duration is still NULL as open and returns the one with the highest
     * session_id, or null when none is open. Example: sessions 3 (duration 120), 5 (NULL) and 7
     * (NULL) give session 7.
     */
    public override suspend fun getOpenSession(): SessionEntity? = performSuspending(__db, true, false, { _connection ->
        val _sql: String = "SELECT * FROM session WHERE session_duration IS NULL ORDER BY session_id DESC LIMIT 1"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // Column positions are looked up by name before stepping; a missing column throws here
            // instead of reading a wrong column later.
            val _columnIndexOfDbId: Int = getColumnIndexOrThrow(_stmt, "session_id")
            val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, "session_ts")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "session_type")
            val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "session_duration")
            val _columnIndexOfApplication: Int = getColumnIndexOrThrow(_stmt, "session_application")
            val _columnIndexOfOs: Int = getColumnIndexOrThrow(_stmt, "session_os")
            val _columnIndexOfDevice: Int = getColumnIndexOrThrow(_stmt, "session_device")
            val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "session_network")
            val _columnIndexOfRtTagsCount: Int = getColumnIndexOrThrow(_stmt, "session_rt_tags_count")
            val _result: SessionEntity?
            if (_stmt.step()) {
                val _tmpDbId: Long
                _tmpDbId = _stmt.getLong(_columnIndexOfDbId)
                val _tmpTs: Long?
                if (_stmt.isNull(_columnIndexOfTs)) {
                    _tmpTs = null
                } else {
                    _tmpTs = _stmt.getLong(_columnIndexOfTs)
                }
                val _tmpType: String?
                if (_stmt.isNull(_columnIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _stmt.getText(_columnIndexOfType)
                }
                val _tmpDuration: Int?
                if (_stmt.isNull(_columnIndexOfDuration)) {
                    _tmpDuration = null
                } else {
                    // The stored duration is read as a Long and narrowed to Int to match the
                    // entity field.
                    _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
                }
                val _tmpApplication: String?
                if (_stmt.isNull(_columnIndexOfApplication)) {
                    _tmpApplication = null
                } else {
                    _tmpApplication = _stmt.getText(_columnIndexOfApplication)
                }
                // Each stored text, or null, goes through the converter's stringTo... method, the
                // reverse of the ...ToString calls in the session insert adapter.
                val _tmp: Application? = __converter.stringToApplication(_tmpApplication)
                val _tmpOs: String?
                if (_stmt.isNull(_columnIndexOfOs)) {
                    _tmpOs = null
                } else {
                    _tmpOs = _stmt.getText(_columnIndexOfOs)
                }
                val _tmp_1: Os? = __converter.stringToOs(_tmpOs)
                val _tmpDevice: String?
                if (_stmt.isNull(_columnIndexOfDevice)) {
                    _tmpDevice = null
                } else {
                    _tmpDevice = _stmt.getText(_columnIndexOfDevice)
                }
                val _tmp_2: Device? = __converter.stringToDevice(_tmpDevice)
                val _tmpNetwork: String?
                if (_stmt.isNull(_columnIndexOfNetwork)) {
                    _tmpNetwork = null
                } else {
                    _tmpNetwork = _stmt.getText(_columnIndexOfNetwork)
                }
                val _tmp_3: Network? = __converter.stringToNetwork(_tmpNetwork)
                val _tmpRtTagsCount: Int
                // session_rt_tags_count is read without a NULL check because the insert adapter
                // always binds a number for it.
                _tmpRtTagsCount = _stmt.getLong(_columnIndexOfRtTagsCount).toInt()
                _result = SessionEntity(_tmpDbId, _tmpTs, _tmpType, _tmpDuration, _tmp, _tmp_1,
                        _tmp_2, _tmp_3, _tmpRtTagsCount)
            } else {
                _result = null
            }
            _result
        } finally {
            _stmt.close()
        }
    })

    /**
     * Returns the row id SQLite assigned or was given for the new session; callers can pass it to
     * updateSessionTagCount and updateSessionTimes, which match on session_id.
     */
    public override suspend fun insertSession(session: SessionEntity): Long = performSuspending(__db, false, true, { _connection ->
        val _result: Long = __insertAdapterOfSessionEntity.insertAndReturnId(_connection, session)
        _result
    })

    /**
     * Returns nothing, so a caller learns of a failed insert only through the exception from OR
     * ABORT.
     */
    public override suspend fun insertTag(tag: RealtimeTagEntity): Unit = performSuspending(__db, false, true, { _connection ->
        __insertAdapterOfRealtimeTagEntity.insert(_connection, tag)
    })

    /**
     * Returns up to limit tags, lowest dbId first, so the list starts with the same rows that
     * deleteTagsBeyondLimit keeps for the same limit.
     */
    public override suspend fun getTagsWithLimit(limit: Int): List<RealtimeTagEntity> = performSuspending(__db, true, false, { _connection ->
        val _sql: String = "SELECT DISTINCT * FROM realtimetag order by dbId asc limit ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, limit.toLong())
            // Column lookups happen once before the loop and are reused for every row.
            val _columnIndexOfDbId: Int = getColumnIndexOrThrow(_stmt, "dbId")
            // Placeholder order in the insert adapter and the constructor argument order below
            // must agree with these names for each field to land in the right property.
            val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "rt_tag_session_id")
            val _columnIndexOfSessionType: Int = getColumnIndexOrThrow(_stmt, "rt_tag_session_type")
            val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, "rt_tag_ts")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "rt_tag_type")
            val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "rt_tag_key")
            val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "rt_tag_value")
            val _columnIndexOfIdentity: Int = getColumnIndexOrThrow(_stmt, "rt_tag_identity")
            val _columnIndexOfLine: Int = getColumnIndexOrThrow(_stmt, "rt_tag_line")
            val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "rt_tag_order")
            val _columnIndexOfDurationInMs: Int = getColumnIndexOrThrow(_stmt, "rt_tag_duration_ms")
            val _columnIndexOfKvStore: Int = getColumnIndexOrThrow(_stmt, "rt_tag_kv")
            val _columnIndexOfOsVersionName: Int = getColumnIndexOrThrow(_stmt, "rt_tag_os")
            val _columnIndexOfAppVersionName: Int = getColumnIndexOrThrow(_stmt, "rt_tag_device")
            val _columnIndexOfNetwork: Int = getColumnIndexOrThrow(_stmt, "rt_tag_network")
            val _result: MutableList<RealtimeTagEntity> = mutableListOf<RealtimeTagEntity>()
            // Each step moves to the next row; the loop ends when step returns false, leaving an
            // empty list when the table has no rows.
            while (_stmt.step()) {
                val _item: RealtimeTagEntity
                val _tmpDbId: Long
                _tmpDbId = _stmt.getLong(_columnIndexOfDbId)
                val _tmpSessionId: String?
                if (_stmt.isNull(_columnIndexOfSessionId)) {
                    _tmpSessionId = null
                } else {
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                }
                val _tmpSessionType: String?
                if (_stmt.isNull(_columnIndexOfSessionType)) {
                    _tmpSessionType = null
                } else {
                    _tmpSessionType = _stmt.getText(_columnIndexOfSessionType)
                }
                val _tmpTs: String?
                if (_stmt.isNull(_columnIndexOfTs)) {
                    _tmpTs = null
                } else {
                    _tmpTs = _stmt.getText(_columnIndexOfTs)
                }
                val _tmpType: String?
                if (_stmt.isNull(_columnIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _stmt.getText(_columnIndexOfType)
                }
                val _tmpKey: String?
                if (_stmt.isNull(_columnIndexOfKey)) {
                    _tmpKey = null
                } else {
                    _tmpKey = _stmt.getText(_columnIndexOfKey)
                }
                val _tmpValue: String?
                if (_stmt.isNull(_columnIndexOfValue)) {
                    _tmpValue = null
                } else {
                    _tmpValue = _stmt.getText(_columnIndexOfValue)
                }
                val _tmpIdentity: String?
                if (_stmt.isNull(_columnIndexOfIdentity)) {
                    _tmpIdentity = null
                } else {
                    _tmpIdentity = _stmt.getText(_columnIndexOfIdentity)
                }
                val _tmpLine: String?
                if (_stmt.isNull(_columnIndexOfLine)) {
                    _tmpLine = null
                } else {
                    _tmpLine = _stmt.getText(_columnIndexOfLine)
                }
                val _tmpOrder: String?
                if (_stmt.isNull(_columnIndexOfOrder)) {
                    _tmpOrder = null
                } else {
                    _tmpOrder = _stmt.getText(_columnIndexOfOrder)
                }
                val _tmpDurationInMs: Int?
                if (_stmt.isNull(_columnIndexOfDurationInMs)) {
                    _tmpDurationInMs = null
                } else {
                    _tmpDurationInMs = _stmt.getLong(_columnIndexOfDurationInMs).toInt()
                }
                val _tmpKvStore: HashMap<String, String>?
                val _tmp: String?
                if (_stmt.isNull(_columnIndexOfKvStore)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getText(_columnIndexOfKvStore)
                }
                // Unlike the network column, a NULL kv column skips the converter and yields a
                // null map directly.
                if (_tmp == null) {
                    _tmpKvStore = null
                } else {
                    _tmpKvStore = __converter.stringToKvMap(_tmp)
                }
                val _tmpOsVersionName: String?
                if (_stmt.isNull(_columnIndexOfOsVersionName)) {
                    _tmpOsVersionName = null
                } else {
                    _tmpOsVersionName = _stmt.getText(_columnIndexOfOsVersionName)
                }
                val _tmpAppVersionName: String?
                if (_stmt.isNull(_columnIndexOfAppVersionName)) {
                    _tmpAppVersionName = null
                } else {
                    _tmpAppVersionName = _stmt.getText(_columnIndexOfAppVersionName)
                }
                val _tmpNetwork: String?
                if (_stmt.isNull(_columnIndexOfNetwork)) {
                    _tmpNetwork = null
                } else {
                    _tmpNetwork = _stmt.getText(_columnIndexOfNetwork)
                }
                val _tmp_1: Network? = __converter.stringToNetwork(_tmpNetwork)
                // Arguments follow the RealtimeTagEntity constructor order, which is the same
                // order as the insert column list.
                _item = RealtimeTagEntity(_tmpDbId, _tmpSessionId, _tmpSessionType, _tmpTs, _tmpType,
                        _tmpKey, _tmpValue, _tmpIdentity, _tmpLine, _tmpOrder, _tmpDurationInMs, _tmpKvStore,
                        _tmpOsVersionName, _tmpAppVersionName, _tmp_1)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    })

    /**
     * Sums the rows deleted across all given tags; a tag whose dbId matches no row adds 0, and an
     * empty list returns 0.
     */
    public override suspend fun deleteTags(tags: List<RealtimeTagEntity>): Int = performSuspending(__db, false, true, { _connection ->
        var _result: Int = 0
        _result += __deleteAdapterOfRealtimeTagEntity.handleMultiple(_connection, tags)
        _result
    })

    /**
     * Sets the stored tag count of one session; if no session has that id nothing changes, and the
     * Unit result gives the caller no signal of that.
     */
    public override suspend fun updateSessionTagCount(sessionId: Long, count: Int): Unit = performSuspending(__db, false, true, { _connection ->
        val _sql: String = "UPDATE session SET session_rt_tags_count = ? WHERE session_id == ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // Binding order follows the placeholders: the count first, then the session id in the
            // WHERE clause.
            _stmt.bindLong(_argIndex, count.toLong())
            _argIndex = 2
            _stmt.bindLong(_argIndex, sessionId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    })

    /**
     * Writes a stored session's start time and duration (the services' start and stop record
     * them on the open session; inserting it again would clash with its own id).
     */
    public override suspend fun updateSessionTimes(sessionId: Long, ts: Long?, duration: Int?): Unit = performSuspending(__db, false, true, { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("UPDATE session SET session_ts = ?, session_duration = ? WHERE session_id == ?")
        try {
            // A null argument is bound as NULL, so passing a null duration leaves the session open
            // in the sense getOpenSession uses.
            if (ts == null) _stmt.bindNull(1) else _stmt.bindLong(1, ts)
            if (duration == null) _stmt.bindNull(2) else _stmt.bindLong(2, duration.toLong())
            _stmt.bindLong(3, sessionId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    })

    /**
     * Removes every session row and returns how many were deleted; tags in RealtimeTag are not
     * touched by this statement.
     */
    public override suspend fun deleteAllSessions(): Int = performSuspending(__db, false, true, { _connection ->
        val _sql: String = "DELETE FROM session"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            // The DELETE finishes in one step because it returns no rows.
            _stmt.step()
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    })

    /**
     * count(*) over the whole table, narrowed from Long to Int.
     */
    public override suspend fun countTags(): Int = performSuspending(__db, true, false, { _connection ->
        val _sql: String = "SELECT count(*) FROM realtimetag"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _result: Int
            // A count query always yields one row, so the 0 branch only covers a step that finds
            // no row.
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
    })

    /**
     * Reports which converter classes this DAO needs from outside.
     */
    public companion object {
        // Returns an empty list; the converter this class uses is the one it constructs itself in
        // __converter.
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
