package platform

import com.dalrera.android.services.core.internal.data.Os

/**
 * What the services SDK reports about the operating system: the platform's name and an [Os]
 * snapshot (name, version name, API level).
 */
interface OsService {

    fun platformName(): String

    fun os(): Os
}
