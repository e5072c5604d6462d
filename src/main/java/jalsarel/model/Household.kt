package jalsarel.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One household of an [EventHistory] (the home network search result), Gson-mapped: the line's
 * idur and the details of its gateway; its details carry the household's last activity UTC date.
 */
class Household : Serializable {

    @Expose
    @SerializedName(value = "idur")
    var idur: String? = null

    @Expose
    @SerializedName(value = "details")
    var details: Details? = null

    class Details : Serializable {

        @Expose
        @SerializedName(value = "serialNumber")
        var serialNumber: String? = null

        @Expose
        @SerializedName(value = "meshEnable")
        var meshEnable: Boolean? = null

        @Expose
        @SerializedName(value = "gdprConsent")
        var gdprConsent: Boolean? = null

        @Expose
        @SerializedName(value = "lastActivityDate")
        var lastActivityDate: String? = null

        @Expose
        @SerializedName(value = "online")
        var online: Boolean? = null
    }
}
