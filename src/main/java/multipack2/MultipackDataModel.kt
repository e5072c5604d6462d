/*
 * Gson envelope with id, state, payload and errors that can stand wherever UpdatableData is
 * expected, such as the fragment's type parameter.
 */
package multipack2

import app.account.UpdatableData
import com.google.gson.annotations.SerializedName

data class MultipackDataModel(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("data")
    var data: MultipackData? = null,
    @SerializedName("errors")
    var errors: MultipackErrorData? = null
) : UpdatableData()
