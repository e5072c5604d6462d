/*
 * Overwrites the cached more-info table with the given entities, deleting every existing row
 * before inserting the new list.
 */
package app.cdn

import com.dalrera.android.services.core.sfr.database.CdnDatabase
import com.dalrera.android.services.core.sfr.database.MoreInfoDataEntity

internal class MoreInfoSaveBlock(
    private val database: CdnDatabase,
    private val list: List<MoreInfoDataEntity>
) {
    suspend fun invoke() {
        database.moreInfoDao().deleteAll()
        database.moreInfoDao().insertAll(list)
    }

}
