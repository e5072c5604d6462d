/*
 * Room data access for the userAccount table, keyed by userId, with suspend insert, update, lookup
 * and delete calls. The two Blocking wrappers run the suspend calls with runBlocking, so they hold
 * the calling thread until the database work ends. save looks the row up first, then either
 * inserts the entity or rewrites only the data of the stored row.
 */
package app.account3

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.persistence.UserAccountEntity
import kotlinx.coroutines.runBlocking

@Dao
interface UserAccountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: UserAccountEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(entity: UserAccountEntity)

    @Query("select * from userAccount where userId = :userId limit 1")
    suspend fun findByUserId(userId: String): UserAccountEntity?

    fun findByUserIdBlocking(userId: String): UserAccountEntity? = runBlocking {
        // runBlocking waits here for the lookup, so this wrapper should not be called from a
        // coroutine that must stay responsive.
        findByUserId(userId)
    }

    @Query("delete from userAccount where userId = :userId")
    suspend fun deleteByUserId(userId: String)

    fun deleteByUserIdBlocking(userId: String) {
        runBlocking {
            deleteByUserId(userId)
        }
    }

    @Query("delete from userAccount")
    suspend fun deleteAll()

    // Inserts a new account, or replaces the data of the stored one
    suspend fun save(entity: UserAccountEntity) {
        val existing = findByUserId(entity.userId)
        // On a match, the stored row's userId is kept and only data is taken from the argument, so
        // the update targets the row that was found.
        if (existing == null) insert(entity)
        else update(existing.copy(data = entity.data))
    }
}
