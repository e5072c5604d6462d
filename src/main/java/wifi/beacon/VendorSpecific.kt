/*
 * Holds a vendor-specific element as a version tag plus a map of attribute keys to raw values,
 * decoding a few of them into strings at construction. Text attributes become strings, and the
 * vendor extension bytes become a major.minor string through parseWpsVersion. Equality and hashing
 * use the tag, the map's key set and those decoded strings.
 */
package wifi.beacon

class VendorSpecific(private val type: WpsVersion, private val data: Map<WpsAttribute, Any>) {
    /**
     * Tag values are 1 and 4; fromValue returns null for any other number.
     */
    enum class WpsVersion(val value: Int) {
        WPA(1),
        WPS(4);

        companion object {
            fun fromValue(value: Int): WpsVersion? {
                return entries.find { it.value == value }
            }
        }
    }

    /**
     * A missing key gives null; a present value that is not a ByteArray makes the cast throw
     * during construction. decodeToString reads the bytes as UTF-8.
     */
    val manufacturer = (data[WpsAttribute.MANUFACTURER] as ByteArray?)?.decodeToString()
    val model = (data[WpsAttribute.MODEL] as ByteArray?)?.decodeToString()
    val modelNumber = (data[WpsAttribute.MODEL_NUMBER] as ByteArray?)?.decodeToString()
    val deviceName = (data[WpsAttribute.DEVICE_NAME] as ByteArray?)?.decodeToString()
    private val serialNumber = (data[WpsAttribute.SERIAL_NUMBER] as ByteArray?)?.decodeToString()
    val wpsVersion = (data[WpsAttribute.VENDOR_EXTENSION] as ByteArray?)?.let { parseWpsVersion(it) }

    // Byte 5 holds the version: high nibble is major, low nibble is minor
    private fun parseWpsVersion(data: ByteArray?): String? {
        // toUByte keeps bytes above 0x7F positive: 0x20 gives "2.0", 0x9A gives "9.10"; arrays
        // shorter than six bytes give null.
        return data?.getOrNull(5)?.toUByte()?.toInt()?.let {
            "${it shr 4}.${it and 15}"
        }
    }

    /**
     * Raw map values are compared only through keys and decoded strings, so differing bytes under
     * keys such as WPS_STATE leave instances equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as VendorSpecific
        if (type != other.type) return false
        if (data.keys != other.data.keys) return false
        if (manufacturer != other.manufacturer) return false
        if (model != other.model) return false
        if (modelNumber != other.modelNumber) return false
        if (deviceName != other.deviceName) return false
        if (serialNumber != other.serialNumber) return false
        if (wpsVersion != other.wpsVersion) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + data.keys.hashCode()
        result = 31 * result + (manufacturer?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (modelNumber?.hashCode() ?: 0)
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + (serialNumber?.hashCode() ?: 0)
        result = 31 * result + (wpsVersion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "VendorSpecific(type=$type, data=$data, manufacturer=$manufacturer, model=$model, modelNumber=" +
            "$modelNumber, deviceName=$deviceName, serialNumber=$serialNumber, wpsVersion=$wpsVersion)"
    }

    /**
     * Attribute identifiers as numbers; fromValue returns null for identifiers not listed here.
     */
    enum class WpsAttribute(val value: Int) {
        VERSION(0x104a),
        WPS_STATE(0x1044),
        AP_SETUP_LOCKED(0x1057),
        RF_BANDS(0x103c),
        RESPONSE_TYPE(0x103b),
        UUID_ENROLLEE(0x1047),
        MANUFACTURER(0x1021),
        MODEL(0x1023),
        MODEL_NUMBER(0x1024),
        SERIAL_NUMBER(0x1042),
        PRIMARY_DEVICE_TYPE(0x1054),
        DEVICE_NAME(0x1011),
        CONFIG_METHODS(0x1008),
        VENDOR_EXTENSION(0x1049),
        APPLICATION_EXTENSION(0x1058);

        companion object {
            fun fromValue(value: Int): WpsAttribute? {
                return WpsAttribute.entries.find { it.value == value }
            }
        }
    }
}
