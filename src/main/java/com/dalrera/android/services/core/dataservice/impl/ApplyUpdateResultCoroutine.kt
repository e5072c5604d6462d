/*
 * Adapts a DataResult into OfferModel.applyUpdateResult, taking the identity store and config
 * result DAO from the database.
 */
package com.dalrera.android.services.core.dataservice.impl

import com.dalrera.android.services.common.api.data.DataResult
import com.dalrera.android.services.core.database.SunDatabase
import com.dalrera.android.services.core.internal.data.Device
import com.dalrera.android.services.core.ws.model.UpdateAppWsModel

internal suspend fun OfferModel.applyUpdateResultCoroutine(database: SunDatabase, result: DataResult, device: Device, configType: Long) {
    // Both casts are unchecked, so a non-Success result or a payload of another type throws
    // ClassCastException.
    applyUpdateResult(database.identityStore(), database.configResultDao(), (result as DataResult.Success).result as UpdateAppWsModel, device, configType)
}
