package jalsarel.model

import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The home network check answered for the line (the JalsaRel view model's "sun_smart_wifi"
 * request), Gson-mapped: whether the line's box is valid for the home network pages, its model and
 * the box's account id.
 */
class SunJalsaRel(rawData: String) : UpdatableData(rawData) {

    @Expose
    @SerializedName(value = "details")
    var details: Details? = null

    class Details {

        @Expose
        @SerializedName(value = "valid")
        var valid: Boolean? = null

        @Expose
        @SerializedName(value = "model")
        var model: String? = null

        @Expose
        @SerializedName(value = "accountId")
        var accountId: String? = null
    }
}
