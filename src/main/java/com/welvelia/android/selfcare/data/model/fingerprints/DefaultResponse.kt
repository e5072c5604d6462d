/*
 * Maps a one-field JSON reply, binding the "codeRetour" key to returnCode for Gson.
 */
package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class DefaultResponse(
    @Expose
    @SerializedName("codeRetour")
    val returnCode: String
)
