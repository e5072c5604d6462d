package com.dalrera.android.services.core.ws.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device information dto for webservice request to be transmitted to the CustomerInfo webservice
 * @property id [String] Uniq device identifier
 * @property name ([String]?) optional device name
 * @property manufacturer ([String]?) optional device manufacturer
 */
@Serializable
data class CustomerInfoV2DeviceWsModel(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    var name: String? = null,
    @SerialName("manufacturer")
    var manufacturer: String? = null
)
