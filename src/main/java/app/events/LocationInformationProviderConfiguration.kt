/*
 * Adds a polling rate to the enabled flag of the base configuration. Equality and hash code cover
 * both the base state and the mode, so two configurations that differ only in mode are unequal.
 */
package app.events

import app.location.PollingRate
import com.v3d.android.library.core.provider.ProviderConfiguration

class LocationInformationProviderConfiguration(
    isEnabled: Boolean,
    val mode: PollingRate
) : ProviderConfiguration(isEnabled) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as LocationInformationProviderConfiguration
        return mode == other.mode
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }
}
