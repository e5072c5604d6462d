package app.initstatus.model

import com.dalrera.android.services.core.internal.data.Application
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.internal.data.Network
import com.dalrera.android.services.core.internal.data.Os

/**
 * One usage session the services SDK records (table Session): its start, type (foreground or
 * background), duration, the app/OS/device/network snapshots and how many realtime tags it holds.
 */
data class SessionEntity(
    var dbId: Long = 0,
    var ts: Long? = null,
    var type: String? = null,
    var duration: Int? = null,
    var application: Application? = null,
    var os: Os? = null,
    var device: Device? = null,
    var network: Network? = null,
    var rtTagsCount: Int = 0
)
