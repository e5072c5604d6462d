package app.attest.model

import com.google.gson.annotations.SerializedName

/** Body of the attestation call: the app, its cloud project and the integrity token to verify. */
data class AttestRequest(
    @SerializedName("appId") val appId: String,
    @SerializedName("cloudProjectNumber") val cloudProjectNumber: Long?,
    @SerializedName("token") val token: String?,
)
