package jalsarel.model

import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defines a wireless configuration profile.
 *
 * A wireless configuration is build by a list of physical radios and a
 * list of networks.
 *
 * @property radios The list with available physical radios of the site.
 * @property networks The list with available wireless networks of the site.
 */
class WifiConfig(rawData: String) : UpdatableData(rawData) {

    /**
     * The physical configuration
     */
    @Expose
    @SerializedName(value = "physical")
    var radios: ArrayList<RadioBand>? = null

    /**
     * The network configuration.
     */
    @Expose
    @SerializedName(value = "networks")
    var networks: ArrayList<WifiNetwork>? = null

    /**
     * This is null when the field is absent from the data.
     */
    @Expose
    @SerializedName(value = "bandSteeringEnabled")
    var bandSteeringEnabled: Boolean? = null

    //region Inner classes --------------------------------------------------------------------------------//

    /**
     * Defines a generic network configuration.
     *
     * A network configuration holds the network identity, security
     * settings and state.
     */
    class WifiNetwork : Serializable {

        var name: String? = null

        /**
         * The network type, primary or guest.
         */
        @Expose
        @SerializedName(value = "type")
        var type : String? = null

        /**
         * The wireless network name.
         */
        @Expose
        @SerializedName(value = "ssid")
        var ssid : String? = null

        /**
         * The wireless network authentication type.
         */
        @Expose
        @SerializedName(value = "authenticationProtocol")
        var authenticationProtocol : String? = null

        /**
         * The wireless network encryption mode.
         */
        @Expose
        @SerializedName(value = "encryptionMode")
        var encryptionMode: String? = null

        /**
         * The network password to connect to it.
         */
        @Expose
        @SerializedName(value = "password")
        var password : String? = null

        /**
         * This is null when the field is absent, which is distinct from false.
         */
        @Expose
        @SerializedName(value = "canDisable")
        var canDisable: Boolean? = null

        @Expose
        @SerializedName(value = "enabled")
        var enabled: Boolean? = null

        @Expose
        @SerializedName(value = "authenticationProtocolList")
        var authenticationProtocolList: HashMap<String, ArrayList<String>>? = null

        /**
         * Creates a copy of this network, with its own copy of the
         * authentication protocol lists.
         */
        fun copy(): WifiNetwork {

            // All nine fields are copied.
            val network = WifiNetwork()
            network.name = this.name
            network.type = this.type
            network.ssid = this.ssid
            network.authenticationProtocol = this.authenticationProtocol
            network.encryptionMode = this.encryptionMode
            network.password = this.password
            network.canDisable = this.canDisable
            network.enabled = this.enabled
            // The map and each list are rebuilt, so editing the copy's protocol lists leaves this
            // network unchanged. The strings themselves are shared.
            network.authenticationProtocolList = this.authenticationProtocolList?.let { map ->
                val newMap = HashMap<String, ArrayList<String>>()
                for (entry in map) {
                    val newList = ArrayList<String>()
                    for (str in entry.value) {
                        newList.add(str)
                    }
                    newMap[entry.key] = newList
                }
                newMap
            }
            return network
        }
    }

    /**
     * Defines a physical radio band configuration.
     *
     * Each device might have different radios, one for each band
     * available.
     */
    class RadioBand : Serializable {

        /**
         * The band type.
         */
        @Expose
        @SerializedName(value = "type")
        var type : String? = null

        /**
         * The radio bandwidth.
         */
        @Expose
        @SerializedName(value = "bandwidth")
        var bandwidth : String? = null

        /**
         * The radio bandwidth list.
         */
        @Expose
        @SerializedName(value = "bandwidthList")
        var bandwidthList : List<String>? = null

        /**
         * The current working channel.
         */
        @Expose
        @SerializedName(value = "channel")
        var channel : String? = null

        /**
         * The radio transmit power.
         */
        @Expose
        @SerializedName(value = "transmitPower")
        var transmitPower : String? = null

        /**
         * The radio channel list.
         */
        @Expose
        @SerializedName(value = "channelList")
        var channelList : ArrayList<Int>? = null
    }

    //endregion Inner classes -----------------------------------------------------------------------------//

    /**
     * Finds a network by its type.
     *
     * @return the matching network, or null if none matches.
     */
    fun findNetworkByType(forType: String): WifiNetwork? {
        // This throws if networks is null, unlike findRadioByBand, which returns null. The first
        // network of the given type wins.
        return networks!!.firstOrNull { network ->
            network.type == forType
        }
    }

    /**
     * Finds a radio by its [band].
     */
    fun findRadioByBand(band: String): RadioBand? {
        // This returns null when radios is null or no radio matches. The first match wins.
        return radios?.firstOrNull { radioBand ->
            radioBand.type == band
        }
    }
}
