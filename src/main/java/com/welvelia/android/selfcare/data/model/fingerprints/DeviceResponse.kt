/*
 * Top-level device reply: Gson reads the "empreintes" array into devicesPrintList of DeviceData,
 * beside idAsc and etatSouscription, and the class subclasses UpdatableData.
 */
package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class DeviceResponse(
    @Expose
    @SerializedName("idAsc")
    val idAsc: String,
    @Expose
    @SerializedName("etatSouscription")
    val etatSouscription: String?,
    @Expose
    @SerializedName("empreintes")
    val devicesPrintList: List<DeviceData>?,
) : UpdatableData()
