package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import app.account.UpdatableData
import serialization.Exposed
import serialization.SerializedName

/**
 * The "empreintes" list maps to devicesPrintList and may be null rather than empty.
 */
@Keep
data class DeviceResponse(
    @Exposed
    @SerializedName("idAsc")
    val idAsc: String,
    @Exposed
    @SerializedName("etatSouscription")
    val etatSouscription: String?,
    @Exposed
    @SerializedName("empreintes")
    val devicesPrintList: List<DeviceData>?,
) : UpdatableData()
