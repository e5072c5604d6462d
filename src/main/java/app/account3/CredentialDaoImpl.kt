/*
 * Stores a single credential record in the userCredentials table through Room, and its queries
 * select, update and delete only the row with id 1. Credential pairs and CAS tokens are turned
 * into text by two JSON converters on the way in and read back through them on the way out. Reads
 * run on read-only connections without a transaction, and writes run on writable connections
 * inside one. Each statement prepared here is closed in a finally block even when stepping throws.
 * The replace methods run the interface defaults inside one transaction, so the existence check
 * and the following write commit together.
 */
package app.account3

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.json.AccountJsonConverter
import app.json.ProfileJsonConverter
import app.persistence.AgsEntity
import app.ws2.StringPair
import app.ws2.TimedToken
import kotlin.reflect.KClass

class CredentialDaoImpl(private val __db: RoomDatabase) : CredentialDao {
    /**
     * Binds id, credentials and token to placeholders 1 to 3; OR REPLACE overwrites a row with a
     * conflicting key instead of failing.
     */
    private val __insertAdapterOfAgsEntity: EntityInsertAdapter<AgsEntity> = object :
        EntityInsertAdapter<AgsEntity>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `userCredentials` (`id`,`agsCredentials`,`casToken`) VALUES (?,?,?)"

        // Reads credentialConverter and tokenConverter, declared below; this works because bind
        // only runs on insert, after construction has set them.
        protected override fun bind(statement: SQLiteStatement, entity: AgsEntity) {
            statement.bindLong(index = 1, value = entity.id.toLong())
            val _tmpAgsCredentials: String? = credentialConverter.fromAccount(entity.agsCredentials)
            // When the converter returns null, the column is stored as SQL NULL rather than as
            // text.
            if (_tmpAgsCredentials == null) {
                statement.bindNull(index = 2)
            } else {
                statement.bindText(index = 2, value = _tmpAgsCredentials)
            }
            val _tmpCasToken: String? = tokenConverter.fromProfile(entity.casToken)
            if (_tmpCasToken == null) {
                statement.bindNull(index = 3)
            } else {
                statement.bindText(index = 3, value = _tmpCasToken)
            }
        }
    }
    private val credentialConverter: AccountJsonConverter = AccountJsonConverter()
    private val tokenConverter: ProfileJsonConverter = ProfileJsonConverter()
    override suspend fun loadCredentials(): StringPair? {
        val _sql: String = "SELECT agsCredentials FROM userCredentials WHERE id = 1"
        // Read-only and outside a transaction, since this only selects.
        return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: StringPair?
                if (_stmt.step()) {
                    val _tmp: String?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(0)
                    }
                    _result = credentialConverter.toAccount(_tmp)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun updateCredentials(credentials: StringPair) {
        // If no row with id 1 exists, this changes nothing and reports no error, which is why
        // replaceCredentials checks loadEntity first.
        val _sql: String = "UPDATE userCredentials SET agsCredentials = ? WHERE id = 1"
        return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _tmpAgsCredentials: String? = credentialConverter.fromAccount(credentials)
                if (_tmpAgsCredentials == null) {
                    _stmt.bindNull(index = 1)
                } else {
                    _stmt.bindText(index = 1, value = _tmpAgsCredentials)
                }
                // step runs the update, and the finally block closes the statement even if it
                // throws.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun deleteCredentials() {
        // Deleting when no row exists is a no-op.
        val _sql: String = "DELETE FROM userCredentials WHERE id = 1"
        return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun insertEntity(entity: AgsEntity) {
        // The row's id comes from entity.id and is not fixed at 1, so loadEntity only finds the
        // row when that id is 1.
        return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
            __insertAdapterOfAgsEntity.insert(_connection, entity)
        }
    }

    override suspend fun loadEntity(): AgsEntity? {
        val _sql: String = "SELECT * FROM userCredentials WHERE id = 1"
        return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column indexes are looked up by name before stepping, and a missing column
                // throws instead of reading a wrong position.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfAgsCredentials: Int =
                    getColumnIndexOrThrow(_stmt, "agsCredentials")
                val _columnIndexOfCasToken: Int = getColumnIndexOrThrow(_stmt, "casToken")
                val _result: AgsEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    // The stored integer is narrowed with toInt, which keeps only the low 32 bits
                    // of larger values.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpAgsCredentials: StringPair?
                    val _tmp: String? =
                        if (_stmt.isNull(_columnIndexOfAgsCredentials)) null else _stmt.getText(
                            _columnIndexOfAgsCredentials
                        )
                    _tmpAgsCredentials = credentialConverter.toAccount(_tmp)
                    val _tmpCasToken: TimedToken?
                    val _tmp_1: String? =
                        if (_stmt.isNull(_columnIndexOfCasToken)) null else _stmt.getText(
                            _columnIndexOfCasToken
                        )
                    // A NULL casToken column reaches toProfile as null.
                    _tmpCasToken = tokenConverter.toProfile(_tmp_1)
                    _result = AgsEntity(_tmpId, _tmpAgsCredentials, _tmpCasToken)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    override suspend fun replaceCredentials(credentials: StringPair) {
        // Runs the interface default in one transaction, so the loadEntity check and the insert or
        // update that follows commit or roll back together.
        return performInTransactionSuspending(__db) {
            super@CredentialDaoImpl.replaceCredentials(credentials)
        }
    }

    override suspend fun replaceCasToken(token: TimedToken) {
        // Runs the interface default, which does nothing, inside a transaction.
        return performInTransactionSuspending(__db) {
            super@CredentialDaoImpl.replaceCasToken(token)
        }
    }

    public companion object {
        /**
         * Reports that no type converters are needed from outside, since the two JSON converters
         * are created as fields.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
