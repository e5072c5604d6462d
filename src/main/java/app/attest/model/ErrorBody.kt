package app.attest.model

import com.google.gson.annotations.SerializedName

/** The error body the attestation service answers with on an HTTP error. */
data class ErrorBody(
    @SerializedName("error") val error: String?,
)
