/*
 * Models one network client that Gson fills from the serialized names below, on top of
 * UpdatableData built from the raw string. Every field is nullable and stays null when the JSON
 * omits it. name picks a display name through a chain of fallbacks, and pauseRule reads the pause
 * rule only from an access profile tied to this client's MAC address. WifiDetails is the nested
 * object read from the capabilities key.
 */
package jalsarel.model

import androidx.compose.runtime.internal.StabilityInferred
import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class JalsaRelClient(rawData: String) : UpdatableData(rawData) {
    @Expose
    @SerializedName("throughputDown")
    var throughputDown: Number? = null
    @Expose
    @SerializedName("throughputUp")
    var throughputUp: Number? = null
    @Expose
    @SerializedName("downLinkPhysicalRateAvg")
    private var downLinkPhysicalRateAvg: Number? = null
    @Expose
    @SerializedName("upLinkPhysicalRateAvg")
    var upLinkPhysicalRateAvg: Number? = null
    @Expose
    @SerializedName("dataVolumeDown")
    private var dataVolumeDown: Number? = null
    @Expose
    @SerializedName("dataVolumeUp")
    private var dataVolumeUp: Number? = null
    @Expose
    @SerializedName("rssi")
    var rssi: Int? = null
    @Expose
    @SerializedName("lastSeen")
    private var lastSeen: String? = null
    @Expose
    @SerializedName("upTime")
    private var upTime: String? = null
    @Expose
    @SerializedName("type")
    private var type: String? = null
    @Expose
    @SerializedName("legacy")
    private var legacy: Boolean? = null
    @Expose
    @SerializedName("vendor")
    var vendor: String? = null
    @Expose
    @SerializedName("ssid")
    private var ssid: String? = null
    @Expose
    @SerializedName("capabilities")
    var capabilities: WifiDetails? = null
    @Expose
    @SerializedName("online")
    var online: Boolean? = null
    @Expose
    @SerializedName("rssiStatus")
    private var rssiStatus: String? = null
    @Expose
    @SerializedName("symptoms")
    private var symptoms: ArrayList<Alert>? = null
    @Expose
    @SerializedName("fingerprintType")
    var fingerprintType: String? = null
    /**
     * The JSON key is spelled fingerprinModel; it must stay exactly as written to match the
     * incoming field.
     */
    @Expose
    @SerializedName("fingerprinModel")
    var fingerprintModel: String? = null
    @Expose
    @SerializedName("accessProfile")
    var accessProfile: AccessProfile? = null
        /**
         * Only Gson, through reflection, assigns this; Kotlin callers can read it but not set it.
         */
        private set
    @Expose
    @SerializedName("apSn")
    private var apSn: String? = null
    @Expose
    @SerializedName("macAddr")
    var macAddr: String? = null
    @Expose
    @SerializedName("health")
    var health: String? = null
    @Expose
    @SerializedName("ipAddr")
    var ipAddr: String? = null
    @Expose
    @SerializedName("physicalType")
    var physicalType: String? = null
    @Expose
    @SerializedName("networkType")
    var networkType: String? = null
    @Expose
    @SerializedName("bandPort")
    var bandPort: String? = null
    @Expose
    @SerializedName("bandSticky")
    var bandSticky: List<String>? = null
        /**
         * Like accessProfile, this is written only by Gson and read-only for other callers.
         */
        private set
    @Expose
    @SerializedName("hostname")
    var hostname: String? = null
    @Expose
    @SerializedName("friendlyName")
    var friendlyName: String? = null

    /**
     * Takes the first non-empty value among friendlyName, hostname, fingerprintModel and macAddr;
     * for example, friendlyName "" with hostname "pc" gives "pc", and all of them null or empty
     * gives "Equip-000".
     */
    val name: String get() = friendlyName?.takeIf { it.isNotEmpty() } ?:
        hostname?.takeIf { it.isNotEmpty() } ?:
        fingerprintModel?.takeIf { it.isNotEmpty() } ?:
        macAddr?.takeIf { it.isNotEmpty() } ?:
        "Equip-000"

    // Only a profile that belongs to this client's MAC address is considered.
    val pauseRule: PauseSchedule? get() {
        // Copying the mutable property to a local lets the null check smart-cast it.
        val profile = accessProfile
        // When entity and macAddr are both null they compare equal, so that profile still counts
        // as matching.
        if (profile == null || profile.entity != macAddr) return null
        // A matching profile without restrictionRules yields no pause rule.
        return profile.restrictionRules?.firstOrNull {
            it.type == "pause"
        }
    }

    /**
     * Gson object under the capabilities key, mapping hyphenated JSON names to camel-case
     * properties; spatialStream has a private setter, so only Gson fills it.
     */
    @StabilityInferred(parameters = 0)
    class WifiDetails : Serializable {
        @Expose
        @SerializedName("wifi-band")
        private var wifiBand: String? = null
        @Expose
        @SerializedName("wifi-standard")
        var wifiStandard: String? = null
        @Expose
        @SerializedName("spatial-stream")
        var spatialStream: String? = null
            private set
    }
}
