package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import serialization.Exposed
import serialization.SerializedName

/**
 * Kept so shrinking doesn't rename fields that serialization reads by annotation.
 */
@Keep
data class DefaultResponse(
    @Exposed
    @SerializedName("codeRetour")
    val returnCode: String
)
