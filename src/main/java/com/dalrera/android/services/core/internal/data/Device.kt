package com.dalrera.android.services.core.internal.data

import kotlinx.serialization.Serializable

/**
 * The device as the services report it. DeviceInfoServiceImpl fills what it can read; what it
 * cannot read stays null.
 */
@Serializable
data class Device(
    var id: String? = null,
    var name: String? = null,
    var manufacturer: String? = null,
    var lastReboot: String? = null,
    var version: String? = null,
    var device: String? = null,
    var ramInMb: Long? = null,
    var processor: String? = null,
    var totalSpaceInMb: Long? = null,
    var freeSpaceInMb: Long? = null,
    var playServicesVersion: String? = null,
    var playServicesInstallDate: String? = null
)
