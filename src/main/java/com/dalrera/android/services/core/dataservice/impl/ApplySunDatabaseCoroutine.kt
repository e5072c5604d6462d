/*
 * Wraps a single call to SunDataServiceImpl.applySunDatabase with the database's gAdIdDao and
 * stores the return value in a shared reference that the caller reads after invoking it.
 */
package com.dalrera.android.services.core.dataservice.impl

import com.dalrera.android.services.core.database.SunDatabase
import kotlin.jvm.internal.Ref

internal class ApplySunDatabaseCoroutine(val result: Ref.ObjectRef<Any?>,
    private val service: SunDataServiceImpl,
    private val database: SunDatabase,
    private val force: Boolean,
    private val sinceMillis: Long
) {

    suspend operator fun invoke() {
        result.element = service.applySunDatabase(database.gAdIdDao, force, sinceMillis)
    }

}
