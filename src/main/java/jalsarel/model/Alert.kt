/*
 * Holds one alert read from JSON through Gson field names, with every field nullable and left null
 * when the key is absent. Its one method tests whether the alert is an open
 * "node_misplacement_too_far" case.
 */
package jalsarel.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Alert() : Serializable {

    @Expose
    @SerializedName(value = "occurrences")
    var occurrences: Int? = null

    @Expose
    @SerializedName(value = "id")
    var id: String? = null

    @Expose
    @SerializedName(value = "networkId")
    var networkId: String? = null

    @Expose
    @SerializedName(value = "entityType")
    var entityType: String? = null

    @Expose
    @SerializedName(value = "symptom")
    var symptom: String? = null

    @Expose
    @SerializedName(value = "entity")
    var entity: String? = null

    @Expose
    @SerializedName(value = "openDate")
    var openDate: String? = null

    @Expose
    @SerializedName(value = "openReps")
    var openReps: Int? = null

    @Expose
    @SerializedName(value = "closeReps")
    var closeReps: Int? = null

    @Expose
    @SerializedName(value = "state")
    var state: String? = null

    @Expose
    @SerializedName(value = "severity")
    var severity: String? = null

    /**
     * True only when both strings match exactly, so a null symptom or state gives false, and the
     * comparison is case-sensitive: "opened" does not match.
     */
    fun isOpenTooFarMisplacement(): Boolean {
        return symptom == "node_misplacement_too_far" && state == "OPENED"
    }
}
