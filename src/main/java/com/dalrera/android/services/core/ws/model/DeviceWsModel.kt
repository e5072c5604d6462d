/*
 * Holds device details as a kotlinx.serialization model whose JSON keys match the property names,
 * and builds one from an internal Device record by copying its fields across.
 */
package com.dalrera.android.services.core.ws.model

import com.dalrera.android.services.core.internal.data.Device
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a null default, so a payload missing any key still decodes, and
 * building the model needs no arguments.
 */
@Serializable
data class DeviceWsModel(
    @SerialName("id")
    val id: String? = null,
    @SerialName("name")
    val name: String? = null,
    @SerialName("manufacturer")
    val manufacturer: String? = null,
    @SerialName("lastReboot")
    val lastReboot: String? = null,
    @SerialName("version")
    val version: String? = null,
    @SerialName("device")
    val device: String? = null,
    @SerialName("ramInMb")
    val ramInMb: Long? = null,
    @SerialName("processor")
    val processor: String? = null,
    @SerialName("totalSpaceInMb")
    val totalSpaceInMb: Long? = null,
    @SerialName("freeSpaceInMb")
    val freeSpaceInMb: Long? = null,
    @SerialName("playServicesVersion")
    val playServicesVersion: String? = null,
    @SerialName("playServicesInstallDate")
    val playServicesInstallDate: String? = null
) {
    /**
     * Arguments pass by position, so their order must follow the primary constructor's parameter
     * order; swapping two same-typed entries, such as name and manufacturer, would still compile
     * but store values under the wrong keys.
     */
    internal constructor(device: Device) : this(
        device.id,
        device.name,
        device.manufacturer,
        device.lastReboot,
        device.version,
        device.device,
        device.ramInMb,
        device.processor,
        device.totalSpaceInMb,
        device.freeSpaceInMb,
        device.playServicesVersion,
        device.playServicesInstallDate
    )

}
