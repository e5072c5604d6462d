package jalsarel.model

import accounts.DateFormats
import app.account.UpdatableData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.TimeZone

/**
 * Represents a mesh network.
 *
 * This class is used to map a network name with the list of
 * connected devices.
 *
 * @property name the name of the network.
 */
class MeshNetwork : UpdatableData {

    /**
     * The network name.
     */
    @Expose
    @SerializedName(value = "name")
    var name: String? = null

    /**
     * The network health.
     */
    @Expose
    @SerializedName(value = "health")
    var health: String? = null

    /**
     * The report date (UTC).
     */
    @Expose
    @SerializedName(value = "reportDate")
    var reportDate: String? = null

    /**
     * The network installation number.
     */
    @Expose
    @SerializedName(value = "installationNumber")
    var installationNumber: String? = null

    /**
     * The network nodes.
     */
    @Expose
    @SerializedName(value = "nodes")
    var nodes: ArrayList<MeshDevice>? = null

    /**
     * Constructs an empty MeshNetwork.
     */
    constructor() : super()

    /**
     * Constructs a new MeshNetwork from the given raw data.
     */
    constructor(rawData: String) : super(rawData)

    /**
     * Converts the report UTC date to the time passed since then,
     * expressed in its largest non-zero unit.
     *
     * @return the elapsed time, or null if it cannot be computed or is zero.
     */
    fun getReportAge(): String? {

        var reportAge: String? = null
        var reportDate = this.reportDate
        val time1SdfUtc = DateFormats.isoUtcFormat
        // The stored date is UTC, so the formatter reads it in GMT before it is compared with the
        // current GMT time.
        time1SdfUtc.timeZone = TimeZone.getTimeZone("GMT")

        if (reportDate != null) {
            try {
                // A date that parses to null gives a null age, the same as a missing date.
                val time1Date = time1SdfUtc.parse(reportDate)?: return reportAge
                val utcTime1 = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                val time2Date = utcTime1.time

                // This is in milliseconds. A report date in the future makes it negative, so every
                // unit below is zero or less and the method returns null.
                val difference = time2Date.time - time1Date.time

                // Nominal years, months, days, hours and minutes in ms
                val seconds: Long = 1000L      // 1 second in ms
                val minutes: Long = 60 * seconds
                val hours: Long = 60 * minutes
                val days: Long = 24 * hours
                // Months are a nominal 31 days and years 365 days. For example, 40 days is
                // 3,456,000,000 ms: 0 years, 1 month and 9 days, reported as "1 months".
                val months: Long = 31 * days
                val years: Long = 365 * days

                val yearsElapsed = difference / years
                val remYears = difference % years

                val monthsElapsed = remYears / months
                val remMonths = remYears % months

                val daysElapsed = remMonths / days
                val remDays = remMonths % days

                val hoursElapsed = remDays / hours
                val remHours = remDays % hours

                val minutesElapsed = remHours / minutes
                val remMinutes = remHours % minutes

                val secondsElapsed = remMinutes / seconds

                // Only the largest non-zero unit is reported, without rounding up the rest. An age
                // under one second gives null.
                if (yearsElapsed > 0) {
                    reportAge = "$yearsElapsed years"
                } else if (monthsElapsed > 0) {
                    reportAge = "$monthsElapsed months"
                } else if (daysElapsed > 0) {
                    reportAge = "$daysElapsed days"
                } else if (hoursElapsed > 0) {
                    reportAge = "$hoursElapsed hours"
                } else if (minutesElapsed > 0) {
                    reportAge = "$minutesElapsed minutes"
                } else if (secondsElapsed > 0) {
                    reportAge = "$secondsElapsed seconds"
                }
            } catch (e: Exception) {
                // Any parse or formatting failure gives a null age rather than an exception.
                return reportAge
            }
        }

        return reportAge
    }

    /**
     * Obtains the number of connected clients on the network across
     * devices.
     */
    fun countConnectedClients(): Int {

        var count = 0

        // Only nodes typed "gateway" or "extender" are counted, across the primary, guest and
        // ethernet types. If nodes is null this throws, through getGateway.
        getGateway()?.let { gateway ->
            count += gateway.countClientsByNetworkType("primary")
            count += gateway.countClientsByNetworkType("guest")
            count += gateway.countClientsByNetworkType("ethernet")
        }

        // getExtenders returns null rather than an empty list, hence the safe call.
        getExtenders()?.forEach { extender ->
            count += extender.countClientsByNetworkType("primary")
            count += extender.countClientsByNetworkType("guest")
            count += extender.countClientsByNetworkType("ethernet")
        }

        return count
    }

    /**
     * Counts the non backhaul clients on this network.
     */
    fun getSerialNumbers(): Int {

        // This sums the non-backhaul clients of the gateway and of every extender. Nodes of any
        // other type are ignored.
        var count = 0

        getGateway()?.let { gateway ->
            count += gateway.countNonBackhaulClients()
        }

        getExtenders()?.forEach { extender ->
            count += extender.countNonBackhaulClients()
        }

        return count
    }

    /**
     * Obtains a client by its MAC address.
     */
    fun findClientByMac(macAddress: String): JalsaRelClient? {

        // This throws if nodes is null. Guest clients are not searched, and the first match in
        // node order wins.
        for (repeater in this.nodes!!) {

            val clients = repeater.getClientsByNetworkType("primary")

            for (c in clients) {
                if (c.macAddr == macAddress) {
                    return c
                }
            }

            val ethernetClients = repeater.getClientsByNetworkType("ethernet")

            for (c in ethernetClients) {
                if (c.macAddr == macAddress) {
                    return c
                }
            }

        }
        return null
    }

    /**
     * Obtains a non backhaul client by its MAC address.
     */
    fun findUnlinkedClient(macAddress: String): JalsaRelClient? {
        // This throws if nodes is null. Every node is searched whatever its type, and the first
        // match wins.
        for (repeater in this.nodes!!) {
            val clients = repeater.getNonBackhaulClients()
            for (c in clients) {
                if (c.macAddr == macAddress) {
                    return c
                }
            }
        }
        return null
    }

    /**
     * Equality rests on reportDate alone, so name and nodes are ignored and two networks with a
     * null date are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null)
            return false
        if (other !is MeshNetwork)
            return false
        return reportDate == other.reportDate
    }

    /**
     * This returns null when the repeater has no backhaul MACs or there is no gateway.
     */
    fun matchRepeaterToGateway(repeater: MeshDevice): NetworkInterface? {
        return repeater.getBackhaulMacAddrs()?.let { macs ->
            val gateway = getGateway()
            gateway?.findInterfaceByClientMacs(macs)
        }
    }

    /**
     * Obtains a list of extenders from the nodes array.
     *
     * @returns a list of extenders if any.
     * Null is returned if there is no extender.
     */
    fun getExtenders(): ArrayList<MeshDevice>? {
        val list = ArrayList<MeshDevice>()
        for (repeater in nodes!!) {
            if (repeater.type == "extender")
                list.add(repeater)
        }
        // An empty result is returned as null, so callers must handle null rather than an empty
        // list.
        return if (list.isEmpty()) null else list
    }

    /**
     * Obtains the list of disconnected extenders from the nodes array.
     *
     * @returns the list of disconnected extenders if any.
     */
    fun getDisconnectedExtenders(): ArrayList<MeshDevice>? {
        val list = ArrayList<MeshDevice>()
        for (repeater in nodes!!) {
            // A null online state matches neither the connected nor the disconnected list.
            if (repeater.type == "extender" && repeater.online == false)
                list.add(repeater)
        }
        return if (list.isEmpty()) null else list
    }

    /**
     * Obtains the list of connected extenders from the nodes array.
     *
     * @returns the list of connected extenders if any.
     */
    fun getConnectedExtenders(): ArrayList<MeshDevice>? {
        val list = ArrayList<MeshDevice>()
        for (repeater in nodes!!) {
            if (repeater.type == "extender" && repeater.online == true)
                list.add(repeater)
        }
        return if (list.isEmpty()) null else list
    }

    /**
     * Obtains the gateway repeater from the nodes array.
     *
     * @returns the gateway repeater, null if not found.
     */
    fun getGateway(): MeshDevice? {
        // The first gateway in node order is returned. This throws if nodes is null.
        for (repeater in nodes!!) {
            if (repeater.type == "gateway")
                return repeater
        }
        return null
    }

    /**
     * Searches a device by its MAC address across the nodes of the
     * mesh network. Once the device is found, the search stops.
     *
     * @returns the device if found, null if is not found.
     */
    fun findDeviceByMac(macAddress: String): NetworkInterface? {
        // Nodes are searched in order, and the first interface found wins.
        for (repeater in nodes!!) {
            val device = repeater.findInterfaceByMac(macAddress)
            if (device != null)
                return device
        }
        return null
    }

    /**
     * Search a Repeater using its serial number
     */
    fun findRepeaterBySerial(serialNumber: String): MeshDevice? {

        for (node in nodes!!) {
            if (node.serialNumber == serialNumber)
                return node
        }

        return null
    }

    /**
     * Obtains the SSID of the gateway's primary network interface.
     */
    fun getPrimaryId(): String {
        // The result is an empty string when there is no gateway, no primary interface, or a null
        // SSID.
        var primaryId = ""

        getGateway()?.let { gateway ->

            gateway.networkInterfaces!!.forEach { ethernetInterface ->
                if (ethernetInterface.networkType == "primary") {
                    primaryId = ethernetInterface.ssid ?: ""
                    // forEach is inline, so this returns from getPrimaryId itself and the first
                    // primary interface wins.
                    return primaryId
                }
            }
        }

        return primaryId
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(MeshNetwork::class.java)
    }
}
