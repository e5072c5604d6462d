/*
 * Reads, saves and deletes rows of the lineCache table, keyed by userId and dataId. The suspend
 * queries do the work. The blocking wrappers run them in runBlocking, which holds the calling
 * thread until the query finishes. Saving goes through upsertData, which updates first and inserts
 * only when nothing matched.
 */
package app.account3

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.persistence.DataEntity
import kotlinx.coroutines.runBlocking

@JvmDefaultWithCompatibility
interface LineCacheDao {
    @Query("DELETE FROM lineCache")
    suspend fun deleteAll()
    @Query("SELECT * FROM lineCache where userId = :userId and dataId = :dataId")
    suspend fun findLine(userId: String, dataId: String): DataEntity?
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLine(data: DataEntity)
    /**
     * Returns the count of changed rows, and upsertData treats 0 as no match. The default
     * timestamp is taken at call time.
     */
    @Query("update lineCache set rawData = :data, updateDate = :timestamp where userId = :userId and dataId = :dataId")
    suspend fun updateData(userId: String, dataId: String, data: String, timestamp: Long = System.currentTimeMillis()): Int
    @Query("DELETE FROM lineCache where userId = :userId and dataId = :dataId")
    suspend fun deleteByUserAndData(userId: String, dataId: String)
    @Query("DELETE FROM lineCache where userId = :userId")
    suspend fun deleteByUser(userId: String)

    fun findLineBlocking(userId: String, dataId: String): DataEntity? = runBlocking {
        findLine(userId, dataId)
    }

    fun saveDataBlocking(userId: String, dataId: String, data: String) = runBlocking {
        upsertData(userId, dataId, data)
    }

    fun deleteLineBlocking(userId: String, dataId: String) = runBlocking {
        deleteByUserAndData(userId, dataId)
    }

    fun deleteUserBlocking(userId: String) = runBlocking {
        deleteByUser(userId)
    }

    // Updates the matching row; inserts a new one when no row was changed.
    @Transaction
    suspend fun upsertData(userId: String, dataId: String, data: String) {
        val updated = updateData(userId, dataId, data)
        if (updated > 0) return
        // Because of @Transaction, the update and this insert run as one unit, so no other write
        // lands between them.
        insertLine(DataEntity(userId = userId, dataId = dataId, rawData = data, timestamp = System.currentTimeMillis()))
    }
}
