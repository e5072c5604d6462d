/*
 * Gson-mapped record of one sharing entry: an integer amount, a date string and a status string.
 */
package family

import com.google.gson.annotations.SerializedName

data class FamilySharedElement(

    @SerializedName("sharedData")
    var sharedData: Int,

    @SerializedName("sharedDate")
    var sharedDate: String,

    @SerializedName("status")
    var status: String
)
