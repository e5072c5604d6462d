/*
 * Holds one record of traffic figures with a date, download and upload volumes and throughputs,
 * filled by Gson on top of UpdatableData; date has a private setter, so only Gson writes it.
 */
package jalsarel.model

import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TrafficStats(rawData: String) : UpdatableData(rawData) {
    @Expose
    @SerializedName("date")
    var date: String? = null
        private set
    @Expose
    @SerializedName("dataVolumeDown")
    var dataVolumeDown: Number? = null
    @Expose
    @SerializedName("dataVolumeUp")
    var dataVolumeUp: Number? = null
    @Expose
    @SerializedName("throughputDown")
    var throughputDown: Number? = null
    @Expose
    @SerializedName("throughputUp")
    var throughputUp: Number? = null
}
