package app.database2

import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook

/**
 * Runs `PRAGMA cipher_migrate` once the key is applied, so that a database written in an older
 * SQLCipher format is upgraded when it is opened.
 */
class MigrationSpec : SQLiteDatabaseHook {
    override fun preKey(connection: SQLiteConnection) {
    }

    override fun postKey(connection: SQLiteConnection) {
        connection.executeRaw("PRAGMA cipher_migrate;", null, null)
    }
}
