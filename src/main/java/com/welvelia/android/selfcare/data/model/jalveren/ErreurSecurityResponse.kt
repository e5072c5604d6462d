/*
 * Gson model pairing an error code with its message; both are required constructor arguments, and
 * the class extends UpdatableData.
 */
package com.welvelia.android.selfcare.data.model.jalveren

import androidx.annotation.Keep
import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ErreurSecurityResponse(
    @SerializedName("code")
    @Expose
    val code: String,

    @SerializedName("message")
    @Expose
    val message: String
) : UpdatableData()
