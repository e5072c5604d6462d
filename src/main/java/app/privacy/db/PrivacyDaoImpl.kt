/*
 * Stores and reads privacy consent data through a Room database across three tables:
 * PrivacyPurpose holds per-session consent purposes, Privacy holds per-session display records,
 * and PrivacySession holds sessions with an active flag. Every write runs through
 * performSuspending as a writable transaction, and every read runs as a read-only call without a
 * transaction. Inserts go through INSERT OR REPLACE adapters, so a saved row that conflicts with
 * an existing key replaces it; consent updates change only current_value for a matching
 * (session_id, type_consent) pair. Each hand-written query is prepared, bound with 1-based
 * indexes, stepped, and closed in a finally block so the statement is released even when reading
 * throws.
 */
package app.privacy.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.dalrera.android.services.privacy.database.entity.ConsentUpdate
import com.dalrera.android.services.privacy.database.entity.PrivacyEntity
import com.dalrera.android.services.privacy.database.entity.PrivacyPurposeEntity
import com.dalrera.android.services.privacy.database.entity.PrivacySessionEntity
import kotlin.reflect.KClass

/**
 * The only state is the database handle and four adapters built once in init; the adapters keep no
 * per-call data, so one instance serves every call.
 */
class PrivacyDaoImpl(__db: RoomDatabase) : PrivacyDao {
    private val __db: RoomDatabase
    /**
     * Used by savePurposes; writes all eleven PrivacyPurpose columns.
     */
    private val __insertAdapterOfPrivacyPurposeEntity: EntityInsertAdapter<PrivacyPurposeEntity>
    private val __insertAdapterOfPrivacyEntity: EntityInsertAdapter<PrivacyEntity>
    private val __insertAdapterOfPrivacySessionEntity: EntityInsertAdapter<PrivacySessionEntity>
    /**
     * Used by updatePurposes; despite its element type, it targets the PrivacyPurpose table and
     * changes only current_value.
     */
    private val __updateAdapterOfConsentUpdate: EntityDeleteOrUpdateAdapter<ConsentUpdate>

    init {
        this.__db = __db
        this.__insertAdapterOfPrivacyPurposeEntity = PrivacyPurposeInsertAdapter()
        this.__insertAdapterOfPrivacyEntity = PrivacyInsertAdapter()
        this.__insertAdapterOfPrivacySessionEntity = PrivacySessionInsertAdapter()
        this.__updateAdapterOfConsentUpdate = PrivacyPurposeUpdateAdapter()
    }

    /**
     * The whole list is inserted inside one transaction, so if any row fails, none of the list
     * stays written; an empty list writes nothing.
     */
    override suspend fun savePurposes(purposes: List<PrivacyPurposeEntity>) {
        // The arguments are isReadOnly = false and inTransaction = true, the pattern every write
        // method here follows.
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfPrivacyPurposeEntity.insert(_connection, purposes)
        }
    }

    override suspend fun savePrivacy(privacy: PrivacyEntity) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfPrivacyEntity.insert(_connection, privacy)
        }
    }

    /**
     * handleMultiple runs the UPDATE once per element inside the single transaction; an element
     * with no matching purpose row changes nothing and raises no error, and the affected-row count
     * is discarded.
     */
    override suspend fun updatePurposes(purposes: List<ConsentUpdate>) {
        performSuspending(__db, false, true) { _connection ->
            __updateAdapterOfConsentUpdate.handleMultiple(_connection, purposes)
        }
    }

    /**
     * Removes every Privacy row for all sessions; purposes and sessions are untouched.
     */
    override suspend fun clearPrivacy() {
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM Privacy")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes only Privacy rows for this session; an unknown id deletes nothing.
     */
    override suspend fun deletePrivacyBySession(sessionId: String) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM Privacy WHERE session_id=?")
            try {
                // SQLite parameter indexes start at 1, so the single ? takes index 1.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, sessionId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Leaves the PrivacySession row in place, so afterwards getPurposesBySession and
     * getActiveConsentValue find no purposes for that session.
     */
    override suspend fun deletePurposesBySession(sessionId: String) {
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM PrivacyPurpose WHERE session_id=?")
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, sessionId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun clearPurposes() {
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM PrivacyPurpose")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Each session is written as-is; nothing here clears the active flag on other sessions, so
     * several rows can end up with active = 1.
     */
    override suspend fun saveSessions(sessions: List<PrivacySessionEntity>) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfPrivacySessionEntity.insert(_connection, sessions)
        }
    }

    /**
     * Returns the first row with active = 1, or null when none exists; with several active rows,
     * the chosen one depends on SQLite's row order, because the query has no ORDER BY.
     */
    override suspend fun getActiveSession(): PrivacySessionEntity? {
        val _sql: String = "SELECT * FROM PrivacySession WHERE active=1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SELECT * gives no fixed column order, so each index is looked up by name, and a
                // missing column throws instead of reading the wrong field.
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfPseudo: Int = getColumnIndexOrThrow(_stmt, "pseudo")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
                val _result: PrivacySessionEntity?
                if (_stmt.step()) {
                    val _tmpSessionId: String
                    // session_id and type are read without a null check, while pseudo is checked
                    // first, matching the nullable pseudo field of the entity.
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpPseudo: String?
                    if (_stmt.isNull(_columnIndexOfPseudo)) {
                        _tmpPseudo = null
                    } else {
                        _tmpPseudo = _stmt.getText(_columnIndexOfPseudo)
                    }
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpActive: Boolean
                    val _tmp: Int
                    // active is stored as an integer; any nonzero value maps to true, so 1 or 2
                    // both read as active, and only 0 reads as inactive.
                    _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
                    _tmpActive = _tmp != 0
                    _result = PrivacySessionEntity(sessionId = _tmpSessionId, pseudo = _tmpPseudo, type = _tmpType, active = _tmpActive)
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
     * Maps every session row, active or not; an empty table yields an empty list.
     */
    override suspend fun getAllSessions(): List<PrivacySessionEntity> {
        val _sql: String = "SELECT * FROM PrivacySession"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
                val _columnIndexOfPseudo: Int = getColumnIndexOrThrow(_stmt, "pseudo")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
                val _result: MutableList<PrivacySessionEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PrivacySessionEntity
                    val _tmpSessionId: String
                    _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
                    val _tmpPseudo: String?
                    if (_stmt.isNull(_columnIndexOfPseudo)) {
                        _tmpPseudo = null
                    } else {
                        _tmpPseudo = _stmt.getText(_columnIndexOfPseudo)
                    }
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpActive: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
                    _tmpActive = _tmp != 0
                    _item = PrivacySessionEntity(sessionId = _tmpSessionId, pseudo = _tmpPseudo, type = _tmpType, active = _tmpActive)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Looks up one consent type across the active session's purposes and returns false when
     * nothing matches, so a missing purpose reads the same as a refused one.
     */
    override suspend fun getActiveConsentValue(typeConsent: String): Boolean {
        val _sql: String =
            "SELECT current_value FROM PrivacySession S LEFT JOIN PrivacyPurpose P ON S.session_id=P.session_id WHERE S.active=1 AND type_consent=? AND consent_expired!=1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, typeConsent)
                val _result: Boolean
                if (_stmt.step()) {
                    val _tmp: Int
                    // current_value is the only selected column, hence index 0; 0 maps to false
                    // and any other value to true.
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp != 0
                } else {
                    _result = false
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the timestamp of whichever matching row SQLite yields first, without ordering or
     * aggregation; it returns null both when no row matches and when the column is NULL.
     */
    override suspend fun getLastTimestamp(sessionId: String): Long? {
        val _sql: String = "SELECT timestamp FROM Privacy WHERE session_id=?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, sessionId)
                val _result: Long?
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) {
                        _result = null
                    } else {
                        _result = _stmt.getLong(0)
                    }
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
     * Lists the unexpired purposes of one session as ConsentUpdate values, in the shape
     * updatePurposes accepts.
     */
    override suspend fun getPurposesBySession(sessionId: String): List<ConsentUpdate> {
        val _sql: String =
            "SELECT P.session_id,P.type_consent,P.current_value FROM PrivacySession S LEFT JOIN PrivacyPurpose P ON S.session_id=P.session_id WHERE S.session_id=? AND consent_expired!=1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, sessionId)
                val _result: MutableList<ConsentUpdate> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ConsentUpdate
                    val _tmpSessionId: String
                    // Columns are read by position in select-list order: 0 is session_id, 1 is
                    // type_consent, 2 is current_value.
                    _tmpSessionId = _stmt.getText(0)
                    val _tmpTypeConsent: String
                    _tmpTypeConsent = _stmt.getText(1)
                    val _tmpCurrentValue: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(2).toInt()
                    _tmpCurrentValue = _tmp != 0
                    _item = ConsentUpdate(sessionId = _tmpSessionId, typeConsent = _tmpTypeConsent,
                        currentValue = _tmpCurrentValue)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Unlike getActiveConsentValue, this queries PrivacyPurpose directly, so the session does not
     * need a PrivacySession row or an active flag; a missing, expired or NULL-expiry purpose
     * returns false.
     */
    override suspend fun getConsentValue(sessionId: String, typeConsent: String): Boolean {
        val _sql: String =
            "SELECT current_value FROM PrivacyPurpose WHERE session_id=? AND type_consent=? AND consent_expired!=1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, sessionId)
                // The second ? binds typeConsent; this order matches the placeholders in the SQL.
                _argIndex = 2
                _stmt.bindText(_argIndex, typeConsent)
                val _result: Boolean
                if (_stmt.step()) {
                    val _tmp: Int
                    _tmp = _stmt.getLong(0).toInt()
                    _result = _tmp != 0
                } else {
                    _result = false
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every session row; purpose and Privacy rows remain, so getSessionIds and
     * getConsentValue can still see data for deleted sessions.
     */
    override suspend fun clearSessions() {
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM PrivacySession")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Session ids come from PrivacyPurpose, not PrivacySession, so a session with no purposes is
     * missing from the list, and DISTINCT lists each id once however many purposes it has.
     */
    override suspend fun getSessionIds(): List<String> {
        val _sql: String = "SELECT distinct session_id FROM PrivacyPurpose"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<String> = mutableListOf()
                while (_stmt.step()) {
                    val _item: String
                    _item = _stmt.getText(0)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Binds the eleven placeholders in the column order given by createQuery; index 1 is
     * session_id and index 11 is consent_expired.
     */
    private class `PrivacyPurposeInsertAdapter` : EntityInsertAdapter<PrivacyPurposeEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `PrivacyPurpose` (`session_id`,`type_consent`,`current_value`,`label`,`question`,`short_question`,`long_question`,`about`,`default_value`,`last_modification_date`,`consent_expired`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: PrivacyPurposeEntity) {
            statement.bindText(1, entity.sessionId)
            statement.bindText(2, entity.typeConsent)
            // Booleans are stored as integer 1 or 0, which the readers above turn back into
            // Boolean by comparing with 0.
            val _tmp: Int = if (entity.currentValue) 1 else 0
            statement.bindLong(3, _tmp.toLong())
            // Each nullable text field binds SQL NULL when absent, rather than an empty string.
            val _tmpLabel: String? = entity.label
            if (_tmpLabel == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpLabel)
            }
            val _tmpQuestion: String? = entity.question
            if (_tmpQuestion == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpQuestion)
            }
            val _tmpShortQuestion: String? = entity.shortQuestion
            if (_tmpShortQuestion == null) {
                statement.bindNull(6)
            } else {
                statement.bindText(6, _tmpShortQuestion)
            }
            val _tmpLongQuestion: String? = entity.longQuestion
            if (_tmpLongQuestion == null) {
                statement.bindNull(7)
            } else {
                statement.bindText(7, _tmpLongQuestion)
            }
            val _tmpAbout: String? = entity.about
            if (_tmpAbout == null) {
                statement.bindNull(8)
            } else {
                statement.bindText(8, _tmpAbout)
            }
            val _tmp_1: Int = if (entity.defaultValue) 1 else 0
            statement.bindLong(9, _tmp_1.toLong())
            val _tmpLastModificationDate: String? = entity.lastModificationDate
            if (_tmpLastModificationDate == null) {
                statement.bindNull(10)
            } else {
                statement.bindText(10, _tmpLastModificationDate)
            }
            // A null consentExpired is stored as NULL, not 0; the readers' consent_expired != 1
            // test excludes such rows, while a stored 0 passes it.
            val _tmpConsentExpired: Boolean? = entity.consentExpired
            if (_tmpConsentExpired == null) {
                statement.bindNull(11)
            } else {
                val _tmp_2: Int = if (_tmpConsentExpired) 1 else 0
                statement.bindLong(11, _tmp_2.toLong())
            }
        }
    }

    /**
     * Writes one Privacy row per call; the timestamp is bound as a plain integer, and isDisplay
     * and needCguDisplay become 1 or 0.
     */
    private class `PrivacyInsertAdapter` : EntityInsertAdapter<PrivacyEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Privacy` (`session_id`,`timestamp`,`title`,`header`,`footer`,`is_display`,`need_cgu_display`) VALUES (?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: PrivacyEntity) {
            statement.bindText(1, entity.sessionId)
            statement.bindLong(2, entity.timestamp)
            val _tmpTitle: String? = entity.title
            if (_tmpTitle == null) {
                statement.bindNull(3)
            } else {
                statement.bindText(3, _tmpTitle)
            }
            val _tmpHeader: String? = entity.header
            if (_tmpHeader == null) {
                statement.bindNull(4)
            } else {
                statement.bindText(4, _tmpHeader)
            }
            val _tmpFooter: String? = entity.footer
            if (_tmpFooter == null) {
                statement.bindNull(5)
            } else {
                statement.bindText(5, _tmpFooter)
            }
            val _tmp: Int = if (entity.isDisplay) 1 else 0
            statement.bindLong(6, _tmp.toLong())
            val _tmp_1: Int = if (entity.needCguDisplay) 1 else 0
            statement.bindLong(7, _tmp_1.toLong())
        }
    }

    /**
     * pseudo is the only nullable column here; session_id and type are always bound as text, and
     * active is bound as 1 or 0.
     */
    private class `PrivacySessionInsertAdapter` : EntityInsertAdapter<PrivacySessionEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `PrivacySession` (`session_id`,`pseudo`,`type`,`active`) VALUES (?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: PrivacySessionEntity) {
            statement.bindText(1, entity.sessionId)
            val _tmpPseudo: String? = entity.pseudo
            if (_tmpPseudo == null) {
                statement.bindNull(2)
            } else {
                statement.bindText(2, _tmpPseudo)
            }
            statement.bindText(3, entity.type)
            val _tmp: Int = if (entity.active) 1 else 0
            statement.bindLong(4, _tmp.toLong())
        }
    }

    /**
     * Changes current_value for one purpose row picked out by its session_id and type_consent
     * pair.
     */
    private class `PrivacyPurposeUpdateAdapter` : EntityDeleteOrUpdateAdapter<ConsentUpdate>() {
        protected override fun createQuery(): String =
            "UPDATE OR ABORT `PrivacyPurpose` SET `session_id` = ?,`type_consent` = ?,`current_value` = ? WHERE `session_id` = ? AND `type_consent` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: ConsentUpdate) {
            statement.bindText(1, entity.sessionId)
            statement.bindText(2, entity.typeConsent)
            val _tmp: Int = if (entity.currentValue) 1 else 0
            statement.bindLong(3, _tmp.toLong())
            // Indexes 4 and 5 repeat the values bound at 1 and 2, because the WHERE clause needs
            // its own copies of the key.
            statement.bindText(4, entity.sessionId)
            statement.bindText(5, entity.typeConsent)
        }
    }

    companion object {
        /**
         * Returns an empty list because every column maps directly to text or integer without a
         * type converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
