/*
 * Replaces the cached application table with the list from a fetch result; invoke deletes every
 * row before inserting, and the result must be a DataResult.Success or the cast throws.
 */
package app.cdn

import com.dalrera.android.services.common.api.data.DataError
import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.sfr.database.CdnDatabase
import com.dalrera.android.services.core.sfr.internal.data.cdn.WsApplicationData

internal class ApplicationSaveBlock(
    private val database: CdnDatabase,
    private val result: DataResult<List<WsApplicationData>, DataError<*>>
) {
    suspend fun invoke() {
        database.applicationDao().deleteAll()
        database.applicationDao().insertAll((result as DataResult.Success).result)
    }
}
