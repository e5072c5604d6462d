/*
 * Code and label pair that Gson fills from the JSON keys "code" and "libelle".
 */
package app.catalog

import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CodeLabel: UpdatableData() {

    @SerializedName("code") @Expose var code: String? = null
        private set
    @SerializedName("libelle") @Expose var label: String? = null
        private set

    /**
     * True for any non-null code, even an empty one; label is not checked.
     */
    fun hasCode(): Boolean = code != null

    companion object
}
