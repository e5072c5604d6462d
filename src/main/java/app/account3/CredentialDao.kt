/*
 * Declares storage for one credential pair and its CAS token. Suspending database primitives are
 * paired with blocking wrappers that let callers outside coroutines reach them through
 * runBlocking. Implementations supply the primitives, and the defaults here build replace and the
 * blocking calls on top of them.
 */
package app.account3

import app.persistence.AgsEntity
import app.ws2.StringPair
import app.ws2.TimedToken
import kotlinx.coroutines.runBlocking

interface CredentialDao {
    suspend fun loadCredentials(): StringPair?

    fun saveCredentials(credentials: StringPair) {
        // runBlocking holds the calling thread until the write completes and rethrows any failure
        // from it.
        runBlocking { replaceCredentials(credentials) }
    }

    suspend fun updateCredentials(credentials: StringPair)
    suspend fun deleteCredentials()

    // Inserts the row when it is missing, otherwise only updates its credentials.
    suspend fun replaceCredentials(credentials: StringPair) {
        if (loadEntity() == null) {
            // A freshly inserted entity carries no CAS token.
            insertEntity(AgsEntity(agsCredentials = credentials, casToken = null))
        } else {
            updateCredentials(credentials)
        }
    }

    // Does nothing by default.
    suspend fun replaceCasToken(token: TimedToken) {}

    fun clearCredentials() {
        runBlocking { deleteCredentials() }
    }

    fun getCredentials(): StringPair? =
        runBlocking { loadCredentials() }

    suspend fun insertEntity(entity: AgsEntity)
    suspend fun loadEntity(): AgsEntity?
}
