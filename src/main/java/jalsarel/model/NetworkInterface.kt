/*
 * Models one network interface of a mesh node as read from JSON through Gson, with the clients and
 * alerts seen on it; MeshDevice walks these objects to gather and count clients.
 */
package jalsarel.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NetworkInterface : Serializable {
    @Expose
    @SerializedName("macAddr")
    var macAddr: String? = null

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
    @SerializedName("ipAddr")
    var ipAddr: String? = null

    @Expose
    @SerializedName("channel")
    var channel: Int? = null

    @Expose
    @SerializedName("ssid")
    var ssid: String? = null

    @Expose
    @SerializedName("txOp")
    var txOp: String? = null

    @Expose
    @SerializedName("clients")
    var clients: ArrayList<JalsaRelClient>? = null

    @Expose
    @SerializedName("symptoms")
    var symptoms: ArrayList<Alert>? = null

    /**
     * Zero when clients is null, so counting never throws.
     */
    fun getClientCount(): Int = clients?.size ?: 0

    /**
     * Throws if clients is null; otherwise returns the first client in list order whose MAC
     * matches, or null.
     */
    fun findClient(macAddress: String): JalsaRelClient? {
        return clients!!.find { it.macAddr == macAddress }
    }
}
