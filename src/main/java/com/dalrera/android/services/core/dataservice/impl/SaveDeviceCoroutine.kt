/*
 * Suspending wrapper that forwards to OfferModel.saveDevice with the config result DAO, device,
 * config type and a fixed false flag.
 */
package com.dalrera.android.services.core.dataservice.impl

import com.dalrera.android.services.core.database.SunDatabase
import com.dalrera.android.services.core.internal.data.Device

internal suspend fun OfferModel.saveDeviceCoroutine(database: SunDatabase, device: Device, configType: Long) {
    saveDevice(database.configResultDao(), device, configType, false)
}
