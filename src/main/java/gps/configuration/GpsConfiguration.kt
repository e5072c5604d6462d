/*
 * Holds a serializable set of GPS settings, with -1 as the default for every numeric field except
 * status, which defaults to 2. Status and location trigger are private and read only through open
 * getters. equals, hashCode and toString all read those getters and the open properties, so a
 * subclass that overrides them also changes comparison and printed output.
 */
package gps.configuration

import java.io.Serializable

open class GpsConfiguration(
    private val status: Int = 2,
    open val searchTime: Long = -1,
    open val accuracy: Int = -1,
    open val mode: Int = -1,
    private val locationTrigger: Int = -1,
    open val isActivityEnabled: Boolean = false
) : Serializable {

    companion object

    open fun getStatus(): Int {
        return status
    }

    open fun getLocationTrigger(): Int {
        return locationTrigger
    }

    /**
     * Only a status of exactly 1 counts as active, so the default status of 2 is inactive.
     */
    open fun isActive(): Boolean {
        return getStatus() == 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // GpsConfiguration, even with identical values.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as GpsConfiguration
        if (getStatus() != that.getStatus()) {
            return false
        }
        if (searchTime != that.searchTime) {
            return false
        }
        if (accuracy != that.accuracy) {
            return false
        }
        if (mode != that.mode) {
            return false
        }
        if (getLocationTrigger() != that.getLocationTrigger()) {
            return false
        }
        return isActivityEnabled == that.isActivityEnabled
    }

    /**
     * Combines the same six values that equals compares, using the multiplier 31, so equal objects
     * get equal hashes; the Long searchTime goes through its own hashCode.
     */
    override fun hashCode(): Int {
        var result = getStatus()
        result = 31 * result + searchTime.hashCode()
        result = 31 * result + accuracy
        result = 31 * result + mode
        result = 31 * result + getLocationTrigger()
        result = 31 * result + isActivityEnabled.hashCode()
        return result
    }

    override fun toString(): String {
        return "GpsConfiguration(" + "status=" + getStatus() + ", searchTime=" + searchTime + ", accuracy=" + accuracy + ", mode=" + mode + ", locationTrigger=" + getLocationTrigger() + ", activityEnabled=" + isActivityEnabled + ")"
    }
}
