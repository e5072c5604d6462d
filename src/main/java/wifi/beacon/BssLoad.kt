/*
 * Holds a station count and a raw channel utilization value, exposing the utilization also as a
 * fraction; equality, hashing and text output cover all three.
 */
package wifi.beacon

class BssLoad(val stationCount: Int, private val channelUtilizationValue: Int) {
    /**
     * Divides the raw value by 255, so 51 gives 0.2 and 255 gives 1.0; nothing clamps values
     * outside 0 to 255.
     */
    val channelUtilization = channelUtilizationValue.toDouble() / 255.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BssLoad
        if (stationCount != other.stationCount) return false
        if (channelUtilizationValue != other.channelUtilizationValue) return false
        return channelUtilization.compareTo(other.channelUtilization) == 0
    }

    override fun hashCode(): Int {
        var result = stationCount
        result = 31 * result + channelUtilizationValue
        result = 31 * result + channelUtilization.hashCode()
        return result
    }

    override fun toString(): String {
        return "BssLoad(stationCount=$stationCount, channelUtilizationValue=$channelUtilizationValue, channelUtilization=$channelUtilization)"
    }
}
