/*
 * Gson-mapped family response holding two lists, member identities and per-line sharing data, each
 * entry carrying a lineId.
 */
package family

import com.google.gson.annotations.SerializedName

data class FamilyData(

    @SerializedName("responseGroup")
    var responseGroup: MutableList<FamilyUserData>,

    @SerializedName("responseData")
    var responseData: MutableList<FamilyUserExtendedData>

)
