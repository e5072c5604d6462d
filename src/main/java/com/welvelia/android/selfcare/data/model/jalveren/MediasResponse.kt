/*
 * Wraps the JSON medias array as listMedias; a missing key leaves an empty LinkedList.
 */
package com.welvelia.android.selfcare.data.model.jalveren

import androidx.annotation.Keep
import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.LinkedList

@Keep
data class MediasResponse(
    @SerializedName("medias")
    @Expose
    val listMedias: List<Media> = LinkedList()
) : UpdatableData()
