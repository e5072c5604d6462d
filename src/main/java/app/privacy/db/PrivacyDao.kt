/*
 * Declares the Room queries of the privacy consent store over three tables: sessions, each flagged
 * active or not; each session's consent purposes with their current value; and a per-session
 * privacy record carrying a timestamp. All three saves replace rows whose keys clash. Deletes run
 * per session on the record and purpose tables, or over a whole table for all three.
 */
package app.privacy.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalrera.android.services.privacy.database.entity.ConsentUpdate
import com.dalrera.android.services.privacy.database.entity.PrivacyEntity
import com.dalrera.android.services.privacy.database.entity.PrivacyPurposeEntity
import com.dalrera.android.services.privacy.database.entity.PrivacySessionEntity

/**
 * The privacy database's queries over its three tables (implemented by [PrivacyDaoImpl]).
 */
@Dao
interface PrivacyDao {

    /**
     * REPLACE removes the clashing row and inserts the new one, so a resent purpose overwrites its
     * stored consent.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePurposes(purposes: List<PrivacyPurposeEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun savePrivacy(privacy: PrivacyEntity)

    /**
     * Partial update: only ConsentUpdate's columns are written, rows being matched on the entity's
     * primary key; rows not found are left out.
     */
    @Update(entity = PrivacyPurposeEntity::class)
    suspend fun updatePurposes(purposes: List<ConsentUpdate>)

    @Query("DELETE FROM Privacy")
    suspend fun clearPrivacy()

    @Query("DELETE FROM Privacy WHERE session_id=:sessionId")
    suspend fun deletePrivacyBySession(sessionId: String)

    @Query("DELETE FROM PrivacyPurpose WHERE session_id=:sessionId")
    suspend fun deletePurposesBySession(sessionId: String)

    @Query("DELETE FROM PrivacyPurpose")
    suspend fun clearPurposes()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveSessions(sessions: List<PrivacySessionEntity>)

    /**
     * Room gives null when no session is active and the first row when several are.
     */
    @Query("SELECT * FROM PrivacySession WHERE active=1")
    suspend fun getActiveSession(): PrivacySessionEntity?

    @Query("SELECT * FROM PrivacySession")
    suspend fun getAllSessions(): List<PrivacySessionEntity>

    /**
     * The type_consent and consent_expired conditions reject the null-padded rows of the LEFT
     * JOIN, so it acts as an inner join; a null consent_expired also fails the != 1 test.
     */
    @Query("SELECT current_value FROM PrivacySession S LEFT JOIN PrivacyPurpose P ON S.session_id=P.session_id WHERE S.active=1 AND type_consent=:typeConsent AND consent_expired!=1")
    suspend fun getActiveConsentValue(typeConsent: String): Boolean

    @Query("SELECT timestamp FROM Privacy WHERE session_id=:sessionId")
    suspend fun getLastTimestamp(sessionId: String): Long?

    @Query("SELECT P.session_id,P.type_consent,P.current_value FROM PrivacySession S LEFT JOIN PrivacyPurpose P ON S.session_id=P.session_id WHERE S.session_id=:sessionId AND consent_expired!=1")
    suspend fun getPurposesBySession(sessionId: String): List<ConsentUpdate>

    @Query("SELECT current_value FROM PrivacyPurpose WHERE session_id=:sessionId AND type_consent=:typeConsent AND consent_expired!=1")
    suspend fun getConsentValue(sessionId: String, typeConsent: String): Boolean

    @Query("DELETE FROM PrivacySession")
    suspend fun clearSessions()

    /**
     * Each session that has at least one stored purpose, listed once.
     */
    @Query("SELECT distinct session_id FROM PrivacyPurpose")
    suspend fun getSessionIds(): List<String>
}
