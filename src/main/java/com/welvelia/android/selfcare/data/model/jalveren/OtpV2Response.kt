/*
 * Combines a Notification and an Acte into one UpdatableData result; a JSON object that leaves
 * either key out gets a default-constructed instance instead.
 */
package com.welvelia.android.selfcare.data.model.jalveren

import androidx.annotation.Keep
import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class OtpV2Response(
    @SerializedName("notification")
    @Expose
    val notification: Notification = Notification(),

    @SerializedName("acte")
    @Expose
    val acte: Acte = Acte()
) : UpdatableData()
