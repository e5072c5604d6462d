/*
 * Holds an access profile that Gson maps through the serialized names below: the entity it
 * targets, the client MAC addresses it covers and its restriction rules. pauseRule looks up the
 * pause rule, and fromClient builds a client-type profile for one JalsaRelClient.
 */
package jalsarel.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AccessProfile : Serializable {
    @Expose
    @SerializedName("id")
    var profileId: String? = null
        private set
    @Expose
    @SerializedName("entity")
    var entity: String? = null
    @Expose
    @SerializedName("type")
    var type: String? = null
    @Expose
    @SerializedName("icon")
    private var icon: String? = null
    @Expose
    @SerializedName("clients")
    var clients: ArrayList<String>? = null
    @Expose
    @SerializedName("restrictionRules")
    var restrictionRules: ArrayList<PauseSchedule>? = null
        set(value) { field = value }

    /**
     * Returns the first rule whose type is "pause", or null when the list is null or holds no such
     * rule.
     */
    val pauseRule: PauseSchedule? get() = restrictionRules?.firstOrNull {
        it.type == "pause"
    }

    companion object {
        fun fromClient(jalsaRelClient: JalsaRelClient) = AccessProfile().apply {
            entity = jalsaRelClient.macAddr
            type = "client"
            // A client without a MAC address gets an empty string in clients, while entity stays
            // null.
            clients = arrayListOf(jalsaRelClient.macAddr ?: "")
            restrictionRules = arrayListOf(PauseSchedule.createPauseRule(jalsaRelClient))
        }
    }
}
