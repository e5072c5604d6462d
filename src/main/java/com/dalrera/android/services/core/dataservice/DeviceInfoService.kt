package com.dalrera.android.services.core.dataservice

import com.dalrera.android.services.core.internal.data.Device

/**
 * What the services SDK reports about the device: its install-wide identifier and a [Device]
 * snapshot with as much detail as each caller asks for.
 */
interface DeviceInfoService {

    /** The device id, or null when unidentified access is not allowed for this account. */
    fun getDeviceId(allowUnidentified: Boolean): String?

    suspend fun collectDeviceInfo(withSystemInfo: Boolean, withId: Boolean, withStorage: Boolean): Device

    fun getDeviceInfo(identifiedOnly: Boolean): Device

    suspend fun fetchDeviceInfo(withId: Boolean): Device
}
