/*
 * Turns Android Wi-Fi scan results into Beacon objects by decoding their 802.11 information
 * elements. Subclasses supply the raw elements (id, optional extension id, body buffer) through
 * scanResultElements. parseScanResult pairs that list with a wall-clock time in seconds, and
 * createBeacon hands each recognised element to its own parser. Every parser checks the element
 * code first, logs the body, reads fixed byte offsets and bit masks, and returns null on a code
 * mismatch. Private wrappers turn any exception from a short or malformed body into null, so one
 * bad element only empties its own Beacon field.
 */
package beacon

import android.net.wifi.ScanResult
import android.os.SystemClock
import buffer.ByteBuffers
import com.v3d.android.library.wifi.wifi.model.beacon.Beacon
import com.v3d.android.library.wifi.wifi.model.beacon.SupportedRates
import wifi.eht.ChannelWidthSet
import wifi.eht.EhtCapabilities
import wifi.eht.MultiLink
import wifi.eht.PhyCapabilities
import he.HeCapabilities
import he.HeCapabilitiesSet
import he.HePhyCapabilities
import app.telephony2.HtCapabilities
import app.telephony2.HtInformation
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import kotlin.experimental.and
import logging.Log2
import wifi.beacon.BssLoad
import wifi.beacon.ChannelWidth
import wifi.beacon.ExtendedCapabilities
import wifi.beacon.Mcs
import wifi.beacon.RmCapabilities
import wifi.beacon.VendorSpecific
import wifi.vht.VhtCapabilities
import wifi.vht.VhtOperation

abstract class BeaconParser internal constructor() {

    /**
     * Values are element ID bytes. The last five are extension IDs, which are only ever compared
     * against an element's idExt. Because findById returns the first matching entry, an id of 107
     * resolves to INTERWORKING rather than EXT_MULTI_LINK.
     */
    enum class ElementId(val value: Int) {
        SSID(0),
        SUPPORTED_RATES(1),
        DS_PARAMETER_SET(3),
        TRAFFIC_INDICATION_MAP(5),
        COUNTRY_INFORMATION(7),
        BSS_LOAD(11),
        POWER_CONSTRAINT(32),
        ERP(42),
        HT_CAPABILITIES(45),
        RSN(48),
        EXTENDED_SUPPORTED_RATES(50),
        HT_INFORMATION(61),
        RM_CAPABILITIES(70),
        INTERWORKING(107),
        ROAMING_CONSORTIUM(111),
        EXTENDED_CAPABILITIES(127),
        VHT_CAPABILITIES(191),
        VHT_OPERATION(192),
        VHT_TX_POWER_ENVELOPE(195),
        VENDOR_SPECIFIC(221),
        EXTENSION_PRESENT(255),
        // Extensions
        EXT_HE_CAPABILITIES(35),
        EXT_HE_OPERATION(36),
        EXT_EHT_CAPABILITIES(108),
        EXT_EHT_OPERATION(106),
        EXT_MULTI_LINK(107);

        companion object {
            fun findById(id: Int): ElementId? {
                return entries.find { it.value == id }
            }
        }
    }

    /**
     * Optional fields of the basic Multi-Link common info, declared in the order parseMultiLink
     * walks them. getLength gives each field's size in bytes, which is used to advance the read
     * offset past a present field.
     */
    private enum class MultiLinkSubelement {
        LINK_ID,
        BSS_PARAMETERS,
        MEDIUM_SYNCHRONIZATION,
        EML_CAPABILITIES,
        MLD_CAPABILITIES;

        fun getLength(): Int = when (this) {
            LINK_ID -> 1
            BSS_PARAMETERS -> 1
            MEDIUM_SYNCHRONIZATION -> 2
            EML_CAPABILITIES -> 2
            MLD_CAPABILITIES -> 2
        }
    }

    /**
     * Drops elements whose id has no ElementId, then indexes the rest by id. associateBy keeps the
     * last element for a repeated id, so single-valued fields come from the last occurrence. The
     * vendor-specific and extension fields instead use find and take the first match. All
     * extension elements share id 255 and are told apart by idExt. informationElementsAvailable
     * counts every element, including unknown ones.
     */
    protected fun createBeacon(
        timestamp: Long,
        informationElements: List<InformationElement>
    ): Beacon {
        val knownElements = informationElements
            .filter { ElementId.findById(it.id) != null }
        val elements = knownElements
            .associateBy { ElementId.findById(it.id) }

        return Beacon(
            timestamp = timestamp,
            ssid = elements[ElementId.SSID]?.let { ssidFromElement(it) },
            supportedRates = elements[ElementId.SUPPORTED_RATES]?.let { supportedRatesFromElement(it) },
            bssLoad = elements[ElementId.BSS_LOAD]?.let { bssLoadFromElement(it) },
            htCapabilities = elements[ElementId.HT_CAPABILITIES]?.let { htCapabilitiesFromElement(it) },
            extendedSupportedRates = elements[ElementId.EXTENDED_SUPPORTED_RATES]?.let { supportedRatesFromElement(it) },
            htInformation = elements[ElementId.HT_INFORMATION]?.let { htOperationFromElement(it) },
            rmCapabilities = elements[ElementId.RM_CAPABILITIES]?.let { rmCapabilitiesFromElement(it) },
            extendedCapabilities = elements[ElementId.EXTENDED_CAPABILITIES]?.let { extendedCapabilitiesFromElement(it) },
            vhtCapabilities = elements[ElementId.VHT_CAPABILITIES]?.let { vhtCapabilitiesFromElement(it) },
            vhtOperation = elements[ElementId.VHT_OPERATION]?.let { vhtOperationFromElement(it) },
            vendorSpecifics = knownElements.filter { it.id == ElementId.VENDOR_SPECIFIC.value }
                .find { it.bytes.wpsTypeOf() == VendorSpecific.WpsVersion.WPS }?.let { vendorSpecificFromElement(it) }
                .let { listOfNotNull(it) },
            heCapabilities = knownElements.filter { it.id == ElementId.EXTENSION_PRESENT.value }
                .find { it.idExt == ElementId.EXT_HE_CAPABILITIES.value }?.let { heCapabilitiesFromElement(it) },
            ehtCapabilities = knownElements.filter { it.id == ElementId.EXTENSION_PRESENT.value }
                .find { it.idExt == ElementId.EXT_EHT_CAPABILITIES.value }?.let { extensionFromElement(it) },
            multiLink = knownElements.filter { it.id == ElementId.EXTENSION_PRESENT.value }
                .find { it.idExt == ElementId.EXT_MULTI_LINK.value }?.let { multiLinkFromElement(it) },
            informationElementsAvailable = informationElements.size
        )
    }

    /**
     * Converts a microsecond time since boot into wall-clock epoch seconds. It subtracts the event
     * time from elapsedRealtime to get the age in milliseconds, then subtracts that age from
     * currentTimeMillis. Example: elapsedRealtime 100000 ms and timestamp 90000000 µs (90000 ms)
     * give an age of 10000 ms. With currentTimeMillis at 5000000 the result is 4990000 ms, which
     * is 4990 s. Despite its name, bootTimeMillis holds the moment the event was seen, not the
     * boot time.
     */
    fun convertTimestampToSeconds(timestampInMicros: Long): Long{
        val timestampInMillis = TimeUnit.MICROSECONDS.toMillis(timestampInMicros)
        val elapsedTimeInMillis = SystemClock.elapsedRealtime() - timestampInMillis

        val bootTimeMillis = System.currentTimeMillis() - elapsedTimeInMillis
        val timestampInSeconds = TimeUnit.MILLISECONDS.toSeconds(bootTimeMillis)
        return timestampInSeconds
    }

    /**
     * Hook for subclasses: the element list comes from scanResultElements, so how raw bytes are
     * pulled from the ScanResult is up to each implementation.
     */
    fun parseScanResult(scanResult: ScanResult): Beacon {
        return createBeacon(
            scanResultTimestamp(scanResult),
            scanResultElements(scanResult)
        )
    }

    abstract fun scanResultElements(scanResult: ScanResult): List<InformationElement>

    /**
     * ScanResult.timestamp is microseconds since boot, which is the unit convertTimestampToSeconds
     * expects.
     */
    fun scanResultTimestamp(scanResult: ScanResult): Long {
        return convertTimestampToSeconds(scanResult.timestamp)
    }

    /**
     * Same pattern as every FromElement wrapper below: any exception, such as an index past the
     * end of a short body, becomes null, and createBeacon still builds the Beacon with that field
     * empty.
     */
    private fun ssidFromElement(element: InformationElement): String? {
        return try {
            parseSsid(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Returns null for any code other than SSID, so the public parsers can be fed elements
     * blindly. decodeToString reads the bytes as UTF-8 and replaces malformed sequences instead of
     * throwing.
     */
    fun parseSsid(code: Int, data: ByteBuffer): String? {
        if (code != ElementId.SSID.value) {
            return null
        }
        Log2.info(TAG, "SSID = ${data.dumpBuffer()}")
        return ByteBuffers.readBytes(data).decodeToString()
    }

    private fun supportedRatesFromElement(element: InformationElement): SupportedRates? {
        return try {
            parseSupportedRates(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Handles both the basic and the extended rates element, since they share one format. Each
     * byte is a rate in units of 500 kbps in its low 7 bits, and the high bit marks a basic rate.
     * Example: 0x82 decodes to 1000 kbps, basic, and 0x0C decodes to 6000 kbps, not basic. A byte
     * whose low 7 bits are zero gives 0 and is skipped.
     */
    fun parseSupportedRates(code: Int, data: ByteBuffer): SupportedRates? {
        if (code != ElementId.SUPPORTED_RATES.value
            && code != ElementId.EXTENDED_SUPPORTED_RATES.value) {
            return null
        }
        Log2.info(TAG, "Supported Rates = ${data.dumpBuffer()}")
        val rates = mutableListOf<SupportedRates.Rate>()
        for (byte in ByteBuffers.readBytes(data)) {
            val value = decodeRateKbps(byte)
            val basic = isBasicRate(byte)
            if (value > 0) {
                rates += SupportedRates.Rate(value, basic)
            }
        }
        return SupportedRates(rates.toTypedArray())
    }

    private fun rmCapabilitiesFromElement(element: InformationElement): RmCapabilities? {
        return try {
            parseRmCapabilities(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Only bit 1 of the first body byte is read. An absent first byte yields null instead of a
     * capabilities object.
     */
    fun parseRmCapabilities(code: Int, data: ByteBuffer): RmCapabilities? {
        if (code != ElementId.RM_CAPABILITIES.value) {
            return null
        }
        Log2.info(TAG, "RM Capabilities = ${data.dumpBuffer()}")
        return ByteBuffers.getUByte(data, 0)?.let { byte ->
            val beaconTableMeasurement = (byte and 0b10.toUByte()) == 0b10.toUByte()
            RmCapabilities(beaconTableMeasurement)
        }
    }

    private fun vhtCapabilitiesFromElement(element: InformationElement): VhtCapabilities? {
        return try {
            parseVhtCapabilities(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * The bit flags come from the first three body bytes. The maximum stream count is the low 3
     * bits of byte 2 plus one, so 0x03 gives 4. Bits 2-3 of byte 0 choose the width list: 1 adds
     * 160 MHz, and 2 adds 160 and 80+80 MHz. The Rx and Tx MCS maps are bytes 4-5 and 8-9, each
     * giving eight 2-bit codes. A body shorter than 10 bytes throws, and the wrapper then returns
     * null.
     */
    fun parseVhtCapabilities(code: Int, data: ByteBuffer): VhtCapabilities? {
        if (code != ElementId.VHT_CAPABILITIES.value) {
            return null
        }
        Log2.info(TAG, "VHT Capabilities = ${data.dumpBuffer()}")
        val rxStbc = mutableListOf<Mcs>()
        val txStbc = mutableListOf<Mcs>()
        val bytes = ByteBuffers.readBytes(data)
        // Read fixed fields
        val byte0 = bytes[0]
        val ldpc = hasBits(byte0, 0b100000.toByte())
        val shortGuardInterval80 = hasBits(byte0, 0b1000000.toByte())
        val suBeamFormer = hasBits(bytes[1], 0b1000.toByte())
        val maxSsAntenna = (bytes[2].toInt() and 0x07) + 1
        val suBeamFormee = hasBits(bytes[2], 0b1000.toByte())
        // Read supported MCS maps
        addMcsFromBitmap(bytes.sliceArray(4 until 6), rxStbc) { Mcs.fromLegacyCode(it) }
        addMcsFromBitmap(bytes.sliceArray(8 until 10), txStbc) { Mcs.fromLegacyCode(it) }
        val channelWidths = vhtChannelWidths((byte0.toInt() and 0b1100) shr 2)
        // Entries decoded as MCS_NOT_SUPPORTED are dropped, so the arrays list only the streams
        // the maps mark as supported.
        return VhtCapabilities(channelWidths, ldpc, shortGuardInterval80, suBeamFormer, suBeamFormee,
            maxSsAntenna, rxStbc.filter { it != Mcs.MCS_NOT_SUPPORTED }.toTypedArray(), txStbc.filter { it != Mcs.MCS_NOT_SUPPORTED }.toTypedArray())
    }

    private fun vhtOperationFromElement(element: InformationElement): VhtOperation? {
        return try {
            parseVhtOperation(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Byte 0 is a width code looked up in channelWidthByCode, byte 1 is the first centre channel,
     * and byte 2 is the second centre channel, with 0 treated as absent. A code outside 0-3 gives
     * null width and so a null result. Example: code 0 with freq0 36 gives 40 MHz, which
     * adjustChannelWidth turns into 20 MHz. The same code with freq0 42 stays at 40 MHz because 42
     * is not in 36, 40, …, 64.
     */
    fun parseVhtOperation(code: Int, data: ByteBuffer): VhtOperation? {
        if(code != ElementId.VHT_OPERATION.value) {
            return null
        }
        Log2.info(TAG, "VHT Operation = ${data.dumpBuffer()}")
        val widthCode = ByteBuffers.getUByte(data, 0)?.toByte()?.toInt()?.and(LOW_BYTE_MASK)
        val width = widthCode?.let { channelWidthByCode[it]}
        val freq0 = ByteBuffers.getUByte(data, 1)?.toByte()?.toInt()?.and(LOW_BYTE_MASK)
        val freq1 = ByteBuffers.getUByte(data, 2)
            ?.takeIf { b -> b != 0.toUByte() } // freq1 is optional (can be 0)
            ?.toByte()
            ?.toInt()
            ?.and(LOW_BYTE_MASK)
        return if (width != null && freq0 != null) {
            VhtOperation(
                adjustChannelWidth(width, freq0),
                freq0,
                freq1
            )
        } else {
            null
        }
    }

    private fun bssLoadFromElement(element: InformationElement): BssLoad? {
        return try {
            parseBssLoad(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Reads relative to the buffer's current position rather than fixed indexes. order() changes
     * the byte order of the passed buffer itself. The first two bytes form an unsigned
     * little-endian count, so 0x05 0x01 gives 261, and the third byte is passed on as
     * availableCapacity. Fewer than three remaining bytes makes the get calls throw, which the
     * wrapper turns into null.
     */
    fun parseBssLoad(code: Int, data: ByteBuffer): BssLoad? {
        if (code != ElementId.BSS_LOAD.value) {
            return null
        }
        Log2.info(TAG, "BSS Load = ${data.dumpBuffer()}")
        val buffer = data.order(ByteOrder.LITTLE_ENDIAN)
        val stationCount = buffer.short.toInt() and 0xFFFF
        val availableCapacity = (buffer.get().toInt() and LOW_BYTE_MASK)
        return BssLoad(stationCount, availableCapacity)
    }

    private fun vendorSpecificFromElement(element: InformationElement): VendorSpecific? {
        return try {
            parseVendorSpecific(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * A body of four bytes or fewer holds only the OUI and type with no attributes, so it yields
     * null. The type comes from byte 3 through wpsTypeOf, and a type it does not recognise also
     * yields null.
     */
    fun parseVendorSpecific(code: Int, data: ByteBuffer): VendorSpecific? {
        if (code != ElementId.VENDOR_SPECIFIC.value) {
            return null
        }
        Log2.info(TAG, "Vendor specific = ${data.dumpBuffer()}")
        val bytes = ByteBuffers.readBytes(data)
        if (bytes.size <= 4) {
            return null
        }
        val type = data.wpsTypeOf() ?: return null
        val attributes = parseAttributes(bytes)
        return VendorSpecific(type, attributes)
    }

    /**
     * Each attribute is a 2-byte type, a 2-byte length and that many value bytes. bytesToInt
     * assembles bytes little-endian, so reversing each pair reads them big-endian. Example: 10 4A
     * 00 01 10 gives type 0x104A, length 1 and value [0x10], and the next attribute starts 5 bytes
     * later. Parsing stops at an unknown type or a zero length. A repeated type overwrites the
     * earlier value, and a length running past the end makes sliceArray throw.
     */
    private fun parseAttributes(bytes: ByteArray): Map<VendorSpecific.WpsAttribute, ByteArray> {
        val attributes = mutableMapOf<VendorSpecific.WpsAttribute, ByteArray>()
        // Skip the OUI and the vendor type
        var remaining = bytes.sliceArray(4 until bytes.size)
        while (remaining.size > 3) {
            // Attribute type and length are big-endian
            val typeCode = bytesToInt(remaining.sliceArray(0 until 2).reversedArray())
            val attribute = VendorSpecific.WpsAttribute.fromValue(typeCode)
            var length = bytesToInt(remaining.sliceArray(2 until 4).reversedArray())
            if (attribute == null || length <= 0) {
                break
            }
            length += 4
            attributes[attribute] = remaining.sliceArray(4 until length)
            remaining = remaining.sliceArray(length until remaining.size)
            if (remaining.isEmpty()) {
                break
            }
        }
        return attributes
    }

    private fun heCapabilitiesFromElement(element: InformationElement): HeCapabilities? {
        return try {
            element.idExt?.let { parseHeCapabilities(element.id, it, element.bytes) }
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Body layout as read here: bytes 0-5 are MAC capabilities, bytes 6-16 are PHY capabilities,
     * bytes 17-20 hold the Rx and Tx MCS maps below 80 MHz, and optional bytes 21-24 hold the 160
     * MHz maps. Bits 1-4 of byte 6 are the width flags. The low 3 bits of byte 11 are the Rx
     * stream field, and bits 3-5 are the Tx stream field. A body shorter than 21 bytes throws
     * inside the slices, and the wrapper then returns null.
     */
    fun parseHeCapabilities(code: Int, idExtension: Int, data: ByteBuffer): HeCapabilities? {
        if (code != ElementId.EXTENSION_PRESENT.value
            || idExtension != ElementId.EXT_HE_CAPABILITIES.value ) {
            return null
        }
        Log2.info(TAG, "HE Capabilities = ${data.dumpBuffer()}")
        val bytes = ByteBuffers.readBytes(data)
        if (bytes.isEmpty()) {
            // No body
            return null
        }
        // Read fixed fields
        val phyBytes = bytes.sliceArray(6 until 17)
        val byte6 = phyBytes[0] // bytes 0-5 are MAC capabilities
        val phyCapabilities = HePhyCapabilities(
            supported40MHzIn2_4GHz = hasBits(byte6, 0b10.toByte()),
            supported40_80MHzIn5GHz = hasBits(byte6, 0b100.toByte()),
            supported160MHzIn5GHz = hasBits(byte6, 0b1000.toByte()),
            supported160_80_80MHzIn5GHz = hasBits(byte6, 0b10000.toByte())
        )
        val partialBandwidthExtendedRange = hasBits(phyBytes[3], 0b10000000.toByte())
        val su8TbFeedback = hasBits(phyBytes[4], 0b10.toByte())
        val byte11 = phyBytes[5]
        val maxSsRx = (byte11.toInt() and 0x07).toByte()
        val maxSsTx = ((byte11.toInt() shr 3) and 0x07).toByte()
        val heCapabilitiesSet = HeCapabilitiesSet(
            phyCapabilities, partialBandwidthExtendedRange, su8TbFeedback,
            maxSsRx, maxSsTx
        )
        // Read MCS (< 80 MHz)
        val rxMcsLt80 = mutableListOf<Mcs>()
        val txMcsLt80 = mutableListOf<Mcs>()
        val mcsBytes = bytes.sliceArray(17 until 21)
        addMcsFromBitmap(mcsBytes.sliceArray(0 until 2), rxMcsLt80) { Mcs.fromCode(it) }
        addMcsFromBitmap(mcsBytes.sliceArray(2 until 4), txMcsLt80) { Mcs.fromCode(it) }
        // Read MCS (160 MHz)
        var rxMcs160: MutableList<Mcs>? = null
        var txMcs160: MutableList<Mcs>? = null
        // The 160 MHz maps are only read when the 160 MHz width bit is set and there are at least 25 bytes.
        // Otherwise both stay null.
        if (hasBits(byte6, 0b1000.toByte()) && bytes.size > 24) {
            rxMcs160 = mutableListOf()
            txMcs160 = mutableListOf()
            val mcs160Bytes = bytes.sliceArray(21 until 25)
            addMcsFromBitmap(mcs160Bytes.sliceArray(0 until 2), rxMcs160) { Mcs.fromCode(it) }
            addMcsFromBitmap(mcs160Bytes.sliceArray(2 until 4), txMcs160) { Mcs.fromCode(it) }
        }
        return HeCapabilities(heCapabilitiesSet, rxMcsLt80.filter { it != Mcs.MCS_NOT_SUPPORTED }.toTypedArray(),
            txMcsLt80.filter { it != Mcs.MCS_NOT_SUPPORTED }.toTypedArray(),
            rxMcs160?.filter { it != Mcs.MCS_NOT_SUPPORTED }?.toTypedArray(),
            txMcs160?.filter { it != Mcs.MCS_NOT_SUPPORTED }?.toTypedArray())
    }

    private fun htOperationFromElement(element: InformationElement): HtInformation? {
        return try {
            parseHtOperation(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Byte 0 is the primary channel. The low 2 bits of byte 1 are the secondary channel offset: 0
     * means 20 MHz, and any other value, such as 1 or 3, means 40 MHz. A missing byte gives null.
     */
    fun parseHtOperation(code: Int, data: ByteBuffer): HtInformation? {
        if (code != ElementId.HT_INFORMATION.value) {
            return null
        }
        Log2.info(TAG, "HT Information = ${data.dumpBuffer()}")
        val primaryChannel = ByteBuffers.getUByte(data, 0)?.toByte()?.toInt()?.and(LOW_BYTE_MASK)
        val info1 = ByteBuffers.getUByte(data, 1)?.toByte()?.and(0x03.toByte())?.toInt()
        return if (primaryChannel != null && info1 != null) {
            HtInformation(primaryChannel, info1, if(info1 == 0) ChannelWidth.CHANNEL_WIDTH_20_MHZ else ChannelWidth.CHANNEL_WIDTH_40_MHZ)
        } else null
    }

    private fun htCapabilitiesFromElement(element: InformationElement): HtCapabilities? {
        return try {
            parseHtCapabilities(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Bits 1, 5 and 6 of byte 0 give 40 MHz support and the two short guard interval flags. Bytes
     * 3-12 are the Rx MCS bitmap, where bit b of bitmap byte i means MCS i*8+b. For example,
     * bitmap byte 1 equal to 0x01 adds MCS 8. Only 6 bits of the tenth byte count, so indexes run
     * 0-77. A body shorter than 13 bytes makes copyOfRange throw.
     */
    fun parseHtCapabilities(code: Int, data: ByteBuffer): HtCapabilities? {
        if (code != ElementId.HT_CAPABILITIES.value) {
            return null
        }
        Log2.info(TAG, "HT Capabilities = ${data.dumpBuffer()}")
        val supportedMcsList = mutableListOf<Int>()
        val bytes = ByteBuffers.readBytes(data)
        val byte0 = bytes[0]
        val ht40 = hasBits(byte0, 0b10.toByte())
        val shortGuardInterval20 = hasBits(byte0, 0b100000.toByte())
        val shortGuardInterval40 = hasBits(byte0, 0b1000000.toByte())
        // Supported MCS bitmap (bytes 3 to 12)
        for ((i, byte) in bytes.copyOfRange(3, 13).withIndex()) {
            val j = if (i == 9) 6 else 8 // The MCS list bitmap is only 78 bits
            for (mcsN in 0 until j) {
                val bitmap = 1.shl(mcsN).toByte()
                if (byte.and(bitmap) == bitmap) {
                    supportedMcsList += i * 8 + mcsN
                }
            }
        }
        return HtCapabilities(
            htChannelWidths(ht40),
            shortGuardInterval20,
            shortGuardInterval40,
            supportedMcsList.toTypedArray()
        )
    }

    private fun extendedCapabilitiesFromElement(element: InformationElement): ExtendedCapabilities? {
        return try {
            parseExtendedCapabilities(element.id, element.bytes)
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Only bit 3 of the third body byte is read. Shorter bodies give a null result.
     */
    fun parseExtendedCapabilities(code: Int, data: ByteBuffer): ExtendedCapabilities? {
        if (code != ElementId.EXTENDED_CAPABILITIES.value) {
            return null
        }
        Log2.info(TAG, "Extended Capabilities = ${data.dumpBuffer()}")
        return ByteBuffers.getUByte(data, 2)?.let { byte ->
            val extendedChannelSwitching = (byte and 0x08.toUByte()) == 0x08.toUByte()
            ExtendedCapabilities(extendedChannelSwitching)
        }
    }

    /**
     * The argument counts how many of the 160 and 320 MHz MCS maps were present: 0 lists 20-80
     * MHz, 1 adds 160 MHz, and 2 adds 160 and 320 MHz.
     */
    private fun ehtChannelWidths(phyMaxChannelWidth: Int): Array<ChannelWidth> {
        return listOf(
            ChannelWidth.CHANNEL_WIDTH_20_MHZ,
            ChannelWidth.CHANNEL_WIDTH_40_MHZ,
            ChannelWidth.CHANNEL_WIDTH_80_MHZ,
            *when (phyMaxChannelWidth) {
                1 -> arrayOf(ChannelWidth.CHANNEL_WIDTH_160_MHZ)
                2 -> arrayOf(
                    ChannelWidth.CHANNEL_WIDTH_160_MHZ,
                    ChannelWidth.CHANNEL_WIDTH_320_MHZ
                )

                else -> arrayOf()
            }
        ).toTypedArray()
    }

    private fun extensionFromElement(element: InformationElement): EhtCapabilities? {
        return try {
            element.idExt?.let { parseEhtCapabilities(element.id, it, element.bytes) }
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Bytes 0-1 are skipped as MAC capabilities, and bytes 2-10 are PHY capabilities. The last
     * integer passed to PhyCapabilities joins bits 6-7 of PHY byte 2 with bit 0 of PHY byte 3 as
     * its high bit. For example, 0xC0 and 0x01 give 3 + 4 = 7. Masking after the shifts removes
     * the sign extension from toInt. MCS maps start at byte 11.
     */
    fun parseEhtCapabilities(code: Int, idExtension: Int, data: ByteBuffer): EhtCapabilities? {
        if (code != ElementId.EXTENSION_PRESENT.value
            || idExtension != ElementId.EXT_EHT_CAPABILITIES.value) {
            return null
        }
        Log2.info(TAG, "EHT Capabilities = ${data.dumpBuffer()}")
        val bytes = ByteBuffers.readBytes(data)
        if (bytes.isEmpty()) {
            // No body
            return null
        }
        // Read the PHY capabilities (bytes 2 to 10)
        val phyBytes = bytes.sliceArray(2 until 11)
        val phyByte0 = phyBytes[0]
        val channelWidthSet = ChannelWidthSet(hasBits(phyByte0, 0b10.toByte()))
        val punctureHandling = hasBits(phyByte0, 0b100000.toByte())
        val phyByte2 = phyBytes[2]
        val phyByte3 = phyBytes[3]
        val nonOfdmaUlMuMimo80Mhz = hasBits(phyBytes[4], 0b1000.toByte())
        val phyByte6 = phyBytes[6]
        val su4And7BeamFormer = hasBits(phyByte6, 0b10000000.toByte())
        val phyByte7 = phyBytes[7]
        val beamFormee160Mhz = hasBits(phyByte7, 0b10000.toByte())
        val beamFormee320Mhz = hasBits(phyByte7, 0b100000.toByte())
        val su16BeamFormer = hasBits(phyByte7, 0b1000000.toByte())
        val phyCapabilities = PhyCapabilities(
            channelWidthSet, punctureHandling,
            beamFormee160Mhz, beamFormee320Mhz, su16BeamFormer,
            nonOfdmaUlMuMimo80Mhz, su4And7BeamFormer,
            ((phyByte6.toInt() shr 3) and 0x0F),
            (phyByte2.toInt() and 0x07),
            ((phyByte2.toInt() shr 3) and 0x07),
            ((phyByte2.toInt() and 0xC0) shr 6) + ((phyByte3.toInt() and 1) shl 2)
        )
        // Read 80 MHz MCS maps
        val mcsShift80 = mcsMaps(mcsBytes = bytes.sliceArray(11 until 14), hasLimit20 = true)
        // Each 3-byte map is read twice: once from the low nibbles and once from the high nibbles,
        // as chosen by hasLimit20.
        val mcsNoShift80 = mcsMaps(mcsBytes = bytes.sliceArray(11 until 14), hasLimit20 = false)
        // Read 160 MHz MCS maps
        val maxSs160 = if (bytes.size < 17) null else mcsMaps(mcsBytes = bytes.sliceArray(14 until 17), hasLimit20 = true)
        val mcsNoShift160 = if (bytes.size < 17) null else mcsMaps(mcsBytes = bytes.sliceArray(14 until 17), hasLimit20 = false)
        // Read 320 MHz MCS maps
        val maxSs320 = if (bytes.size < 20) null else mcsMaps(mcsBytes = bytes.sliceArray(17 until 20), hasLimit20 = true)
        val mcsNoShift320 = if (bytes.size < 20) null else mcsMaps(mcsBytes = bytes.sliceArray(17 until 20), hasLimit20 = false)
        // Get channel widths
        val ssArray = arrayOf(maxSs160, maxSs320)
        // Counts the non-null maps, so a 20-byte body gives 2 and a width list up to 320 MHz,
        // while a 14-byte body gives 0 and stops at 80 MHz.
        val maxSsCount = ssArray.fold(0) { acc, md -> if (md != null) acc + 1 else acc }
        return EhtCapabilities(
            ehtChannelWidths(maxSsCount),
            phyCapabilities, mcsShift80, mcsNoShift80,
            maxSs160, mcsNoShift160, maxSs320, mcsNoShift320)
    }

    private fun multiLinkFromElement(element: InformationElement): MultiLink? {
        return try {
            element.idExt?.let { parseMultiLink(element.id, it, element.bytes) }
        } catch (e: Exception) {
            // Error -> return null
            null
        }
    }

    /**
     * Only the basic variant, with type 0 in the low 3 bits of control byte 0, is parsed. Presence
     * bits 4-7 of control byte 0 and bit 0 of control byte 1 mark the optional common info fields.
     * mapOf keeps insertion order, so the fields are walked in a fixed sequence, and each present
     * one moves the offset by its length. Example: with Link ID and EML present, the EML byte is
     * read at offset 10.
     */
    fun parseMultiLink(code: Int, idExtension: Int, data: ByteBuffer): MultiLink? {
        if (code != ElementId.EXTENSION_PRESENT.value
            || idExtension != ElementId.EXT_MULTI_LINK.value) {
            return null
        }
        Log2.info(TAG, "Multi-Link = ${data.dumpBuffer()}")
        val bytes = ByteBuffers.readBytes(data)
        if (bytes.isEmpty() || (bytes[0] and 0x07.toByte()) != 0.toByte()) {
            // No body or Multi-Link control not basic
            return null
        }
        // Read optional subelements
        var eml: Boolean? = null
        var emlr: Boolean? = null
        var maxSims: Int? = null
        var index = 9 // Offset of the first optional common info field
        val control = bytes[0] to bytes[1]
        for ((subelement, present) in mapOf(
            MultiLinkSubelement.LINK_ID to hasBits(control.first, 0b10000.toByte()),
            MultiLinkSubelement.BSS_PARAMETERS to hasBits(control.first, 0b100000.toByte()),
            MultiLinkSubelement.MEDIUM_SYNCHRONIZATION to hasBits(control.first, 0b1000000.toByte()),
            MultiLinkSubelement.EML_CAPABILITIES to hasBits(control.first, 0b10000000.toByte()),
            MultiLinkSubelement.MLD_CAPABILITIES to hasBits(control.second, 1.toByte())
        )) {
            if (present) {
                when (subelement) {
                    MultiLinkSubelement.EML_CAPABILITIES -> {
                        val byte = bytes[index]
                        eml = hasBits(byte, 0b1.toByte())
                        emlr = hasBits(byte, 0b10000000.toByte())
                    }
                    MultiLinkSubelement.MLD_CAPABILITIES -> {
                        val byte = bytes[index]
                        // Only the low 4 bits of the first MLD capabilities byte are kept, giving
                        // a value from 0 to 15.
                        maxSims = (byte and 0x0F.toByte()).toInt()
                    }

                    else -> {}
                }
                index += subelement.getLength()
            }
        }
        return MultiLink(eml, emlr, maxSims)
    }

    /**
     * Byte 3 follows the 3-byte OUI and is looked up as the vendor type. A body of three bytes or
     * fewer, or any read error, gives null, which keeps createBeacon's vendor filter from
     * throwing.
     */
    protected fun ByteBuffer.wpsTypeOf(): VendorSpecific.WpsVersion? =
        try {
            val bytes = ByteBuffers.readBytes(this)
            if (bytes.size > 3) {
                VendorSpecific.WpsVersion.fromValue(bytes[3].toInt())
            } else null
        } catch (e: Exception) { null }

    // Utility functions
    companion object {
        private const val TAG = "BeaconParser"

        /**
         * Keyed by the VHT Operation width code in byte 0. Codes outside 0-3 have no entry.
         */
        private val channelWidthByCode = mapOf(
            0 to ChannelWidth.CHANNEL_WIDTH_40_MHZ,
            1 to ChannelWidth.CHANNEL_WIDTH_80_MHZ,
            2 to ChannelWidth.CHANNEL_WIDTH_160_MHZ,
            3 to ChannelWidth.CHANNEL_WIDTH_80_80_MHZ,
        )

        private val mandatoryElementIds = listOf(
            ElementId.RM_CAPABILITIES,
            ElementId.COUNTRY_INFORMATION,
            ElementId.POWER_CONSTRAINT
        )

        /**
         * The high bit of a rate byte marks a basic rate, so 0x82 is basic and 0x02 is not.
         */
        private fun isBasicRate(byteRate: Byte): Boolean {
            return byteRate.and(0x80.toByte()) == 0x80.toByte()
        }

        private fun decodeRateKbps(byteRate: Byte): Int {
            return (byteRate.toInt() and 0x7F) * 500
        }

        /**
         * True only when every bit set in the mask is also set in the byte, so a mask of 0b110
         * needs both bits.
         */
        private fun hasBits(byte: Byte, bits: Byte): Boolean {
            return byte.and(bits) == bits
        }

        private fun htChannelWidths(ht40: Boolean): Array<ChannelWidth> {
            return if (ht40) {
                arrayOf(
                    ChannelWidth.CHANNEL_WIDTH_20_MHZ,
                    ChannelWidth.CHANNEL_WIDTH_40_MHZ
                )
            } else {
                arrayOf(ChannelWidth.CHANNEL_WIDTH_20_MHZ)
            }
        }

        /**
         * Same shape as ehtChannelWidths, except that code 2 adds 80+80 MHz instead of 320 MHz.
         * Any code other than 1 or 2 lists only 20-80 MHz.
         */
        private fun vhtChannelWidths(phyMaxChannelWidth: Int): Array<ChannelWidth> {
             return listOf(
                ChannelWidth.CHANNEL_WIDTH_20_MHZ,
                ChannelWidth.CHANNEL_WIDTH_40_MHZ,
                ChannelWidth.CHANNEL_WIDTH_80_MHZ,
                *when (phyMaxChannelWidth) {
                    1 -> arrayOf(ChannelWidth.CHANNEL_WIDTH_160_MHZ)
                    2 -> arrayOf(
                        ChannelWidth.CHANNEL_WIDTH_160_MHZ,
                        ChannelWidth.CHANNEL_WIDTH_80_80_MHZ
                    )
                    else -> arrayOf()
                }
            ).toTypedArray()
        }

        // Reports a 40 MHz width as 20 MHz on the listed channels
        private fun adjustChannelWidth(htWidth: ChannelWidth, channel: Int): ChannelWidth {
            return if (htWidth == ChannelWidth.CHANNEL_WIDTH_40_MHZ
                && (channel in (36..64 step 4)
                        || channel in (100..140 step 4)
                        || channel in (149..165 step 4))) {
                ChannelWidth.CHANNEL_WIDTH_20_MHZ
            } else htWidth
        }

        /** Mask to read unsigned byte as positive integer */
        private const val LOW_BYTE_MASK = 0xFF

        /**
         * Splits each byte into four 2-bit codes, lowest bits first. For example, 0xFE yields 2,
         * 3, 3, 3. Codes are appended in byte order, so a 2-byte map gives up to eight entries. A
         * null from getMcs drops that code.
         */
        private fun addMcsFromBitmap(bitmap: ByteArray, to: MutableList<Mcs>, getMcs: (Int) -> Mcs?) {
            bitmap.forEach { byte ->
                repeat(4) { i ->
                    val code = ((0x3 shl (2 * i)).toUByte() and byte.toUByte()).toInt() shr (2 * i)
                    getMcs(code)?.let { to += it }
                }
            }
        }

        /**
         * Assembles up to four bytes little-endian, where byte i supplies bits 8i to 8i+7. For
         * example, [0x4A, 0x10] gives 0x104A. Any bytes beyond the fourth are ignored.
         */
        private fun bytesToInt(bytes: ByteArray): Int {
            val truncated = bytes.sliceArray(0 until minOf(bytes.size, 4))
            var value = 0
            truncated.forEachIndexed { i, byte -> value = value.or((byte.toInt() and LOW_BYTE_MASK).shl(i * 8)) }
            return value
        }

        /**
         * Each of the three bytes gives a stream limit from its low or high nibble, for MCS 0-9,
         * 10-11 and 12-13 respectively. For each stream count from 1 up to the largest limit, it
         * picks the key with the largest value property among those whose limit is at least that
         * count. Example: limits 4, 2 and 1 choose from all three keys for 1 stream, from MCS_0_9
         * and MCS_10_11 for 2, and only MCS_0_9 for 3 and 4. All-zero nibbles give an empty array.
         */
        private fun mcsMaps(mcsBytes: ByteArray, hasLimit20: Boolean): Array<Mcs> {
            val byte0 = mcsBytes[0]
            val n0 = (if (hasLimit20) byte0.toInt() else byte0.toInt().shr(4)) and 0x0F
            val byte1 = mcsBytes[1]
            val n1 = (if (hasLimit20) byte1.toInt() else byte1.toInt().shr(4)) and 0x0F
            val byte2 = mcsBytes[2]
            val n2 = (if (hasLimit20) byte2.toInt() else byte2.toInt().shr(4)) and 0x0F
            val mcsLimits = mapOf(
                Mcs.MCS_0_9 to n0,
                Mcs.MCS_10_11 to n1,
                Mcs.MCS_12_13 to n2
            )
            val nss = mcsLimits.maxOf { it.value }
            return (1..nss).map { ns -> mcsLimits.filter { it.value >= ns}.maxBy { it.key.value }.key }.toTypedArray()
        }
    }
}
