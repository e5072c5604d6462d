/*
 * A suspending callable that runs query on the database's gAdIdDao and returns its result.
 */
package com.dalrera.android.services.core.dataservice.impl

import com.dalrera.android.services.core.database.SunDatabase

internal class DatabaseQueryCoroutine(
    private val database: SunDatabase
) {
    suspend operator fun invoke() =
        database.gAdIdDao.query()

}
