/*
 * Suspending wrapper that forwards to OfferModel.deleteDevice with the config result DAO, config
 * type, device id and a fixed false flag.
 */
package com.dalrera.android.services.core.dataservice.impl

import com.dalrera.android.services.core.database.SunDatabase
import com.dalrera.android.services.core.internal.data.Device

internal suspend fun OfferModel.deleteDeviceDataCoroutine(database: SunDatabase, configType: Long, device: Device) {
    deleteDevice(database.configResultDao(), configType, device.id, false)
}
