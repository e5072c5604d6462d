package app.cdn

import com.dalrera.android.services.core.sfr.database.CdnDatabase
import com.dalrera.android.services.core.sfr.model.MoreInfo

internal class MoreInfoSaveBlock(
    private val database: CdnDatabase,
    private val list: List<MoreInfo>
) {
    /**
     * Replaces all stored entries; an empty list leaves the table empty.
     */
    suspend fun invoke() {
        database.moreInfoDao().deleteAll()
        database.moreInfoDao().insertAll(list)
    }

}
