/*
 * Holds one mesh node's state as read from JSON through Gson and answers questions about the
 * clients attached to it. The node keeps a list of NetworkInterface objects, and each interface
 * keeps its own client list, so every client query walks that two-level tree and picks interfaces
 * by their networkType string ("primary", "guest", "ethernet", "bh") or picks clients by their own
 * networkType ("bh_sta"). Many methods dereference networkInterfaces with !!, so they throw
 * NullPointerException until that list is set, while countBackhaulStations and getBackhaulMacAddrs
 * tolerate its absence.
 */
package jalsarel.model

import android.content.Context
import app.resources.ResourceIds
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MeshDevice : Serializable {
    @Expose
    @SerializedName("firmwareVersion")
    var firmwareVersion: String? = null

    @Expose
    @SerializedName("online")
    var online: Boolean? = null

    @Expose
    @SerializedName("upThroughput")
    var upThroughput: Number? = null

    @Expose
    @SerializedName("downThroughput")
    var downThroughput: Number? = null

    @Expose
    @SerializedName("upDataVolume")
    var upDataVolume: Number? = null

    @Expose
    @SerializedName("downDataVolume")
    var downDataVolume: Number? = null

    @Expose
    @SerializedName("lanIp")
    var lanIp: String? = null

    @Expose
    @SerializedName("wanIp")
    var wanIp: String? = null

    var wanIpOverride: String? = null

    @Expose
    @SerializedName("networkInterfaces")
    var networkInterfaces: ArrayList<NetworkInterface>? = null

    @Expose
    @SerializedName("symptoms")
    var symptoms: ArrayList<Alert>? = null

    /** The v2 topology's wifi state as bits (0: wifi on, 0x2: off), beside the legacy list above. */
    var symptomFlags: Int? = null

    @Expose
    @SerializedName("apCtrlEnable")
    var apCtrlEnable: Int? = null

    @Expose
    @SerializedName("apCtrlOperational")
    var apCtrlOperational: String? = null

    var apCtrlMode: String? = null

    @Expose
    @SerializedName("type")
    var type: String? = null

    @Expose
    @SerializedName("serialNumber")
    var serialNumber: String? = null

    @Expose
    @SerializedName("health")
    var health: String? = null

    @Expose
    @SerializedName("parentMac")
    var parentMac: String? = null

    @Expose
    @SerializedName("macAddr")
    var macAddr: String? = null

    @Expose
    @SerializedName("hostname")
    var hostname: String? = null

    @Expose
    @SerializedName("friendlyName")
    var friendlyName: String? = null

    @Expose
    @SerializedName("upTime")
    var upTime: String? = null

    @Expose
    @SerializedName("lastSeen")
    var lastSeen: String? = null

    @Expose
    @SerializedName("model")
    var model: String? = null

    @Expose
    @SerializedName("vendor")
    var vendor: String? = null

    /**
     * Interfaces of any other type, such as "bh", are left out, and a client listed under two
     * matching interfaces appears twice.
     */
    fun getAllClients(): ArrayList<JalsaRelClient> {
        val allClients = ArrayList<JalsaRelClient>()
        allClients.addAll(getClientsByNetworkType("primary"))
        allClients.addAll(getClientsByNetworkType("guest"))
        allClients.addAll(getClientsByNetworkType("ethernet"))
        return allClients
    }

    /**
     * Throws if networkInterfaces is null, or if a matching interface has null clients; an unknown
     * type gives an empty list.
     */
    fun getClientsByNetworkType(networkType: String): ArrayList<JalsaRelClient> {
        val clients = ArrayList<JalsaRelClient>()
        for (iface in networkInterfaces!!) {
            if (iface.networkType == networkType) {
                clients.addAll(iface.clients!!)
            }
        }
        return clients
    }

    /**
     * Same three types as getAllClients, but interfaces with null clients count as zero instead of
     * throwing.
     */
    fun countClients(): Int =
        countClientsByNetworkType("primary") +
            countClientsByNetworkType("guest") +
            countClientsByNetworkType("ethernet")

    fun countClientsByNetworkType(networkType: String): Int {
        var total = 0
        for (iface in networkInterfaces!!) {
            if (iface.networkType == networkType) {
                total += iface.getClientCount()
            }
        }
        return total
    }

    /**
     * Returns the first interface in list order whose MAC equals the argument exactly, or null if
     * none does.
     */
    fun findInterfaceByMac(macAddress: String): NetworkInterface? {
        return networkInterfaces!!.find { it.macAddr == macAddress }
    }

    fun findInterfaceByNetworkType(networkType: String): NetworkInterface? {
        return networkInterfaces!!.find { it.networkType == networkType }
    }

    /**
     * Counts clients typed "bh_sta" with a null or empty hostname across all interfaces, e.g. one
     * interface holding [bh_sta no hostname, bh_sta "node2", primary] plus one with null clients
     * gives 1.
     */
    fun countBackhaulStations(): Int {
        val ifaces = networkInterfaces ?: return 0
        return ifaces.sumOf { iface ->
            iface.clients
                ?.filter { it.networkType == "bh_sta" }
                ?.count { it.hostname.isNullOrEmpty() } ?: 0
        }
    }

    /**
     * False for a null or empty list.
     */
    fun hasActiveSymptom(): Boolean {
        return symptoms?.any { it.isOpenTooFarMisplacement() } ?: false
    }

    /**
     * An extender without a friendly name gets the localized default; any other device falls back
     * from friendlyName to hostname, then to "".
     */
    fun getDisplayName(context: Context): String {
        if (type == "extender" && friendlyName.isNullOrEmpty()) {
            return context.getString(ResourceIds.defaultExtenderName)
        }
        if (!friendlyName.isNullOrEmpty()) {
            return friendlyName ?: ""
        }
        return hostname ?: ""
    }

    /**
     * Null when the interface list is null; "bh" interfaces with a null MAC are dropped.
     */
    fun getBackhaulMacAddrs(): List<String>? {
        return networkInterfaces?.filter { it.networkType == "bh" }
            ?.mapNotNull { it.macAddr }
    }

    /**
     * Unlike getAllClients, this keeps every interface not typed "bh", including unknown or null
     * types.
     */
    fun getNonBackhaulClients(): ArrayList<JalsaRelClient> {
        val clients = ArrayList<JalsaRelClient>()
        for (iface in networkInterfaces!!) {
            if (iface.networkType != "bh") {
                clients.addAll(iface.clients!!)
            }
        }
        return clients
    }

    fun countNonBackhaulClients(): Int {
        var total = 0
        for (iface in networkInterfaces!!) {
            if (iface.networkType != "bh") {
                total += iface.getClientCount()
            }
        }
        return total
    }

    /**
     * Returns the first interface, in list order, holding any client whose MAC is in the list;
     * interfaces with null clients are skipped.
     */
    fun findInterfaceByClientMacs(macAddresses: List<String>): NetworkInterface? {
        for (iface in networkInterfaces!!) {
            if (iface.clients?.any { it.macAddr in macAddresses } == true) {
                return iface
            }
        }
        return null
    }

}
