/*
 * Keys a ticket configuration together with a ticket type, an active flag and a roaming mode.
 * There are two notions of sameness. matches looks only at ticket type and configuration, while
 * equals and hashCode use all four fields. Two keys that differ only in active or roaming mode
 * therefore match but are not equal.
 */
package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.android.library.ticket.configuration.TicketConfiguration;

public class ConfigKey implements Matchable {
    private final boolean active;
    private final TicketConfiguration configuration;
    private final RoamingMode roamingMode;
    private final int ticketType;

    public ConfigKey(TicketConfiguration configuration, int ticketType, boolean active, RoamingMode roamingMode) {
        this.configuration = configuration;
        this.ticketType = ticketType;
        this.active = active;
        this.roamingMode = roamingMode;
    }

    @Override
    public boolean matches(Matchable other) {
        if (other instanceof ConfigKey) {
            ConfigKey otherKey = (ConfigKey) other;
            // Calls equals on the other key's configuration, so a key with a null configuration
            // throws here.
            return otherKey.ticketType == this.ticketType && otherKey.configuration.equals(this.configuration);
        }
        return false;
    }

    public TicketConfiguration getConfiguration() {
        return this.configuration;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean equals(Object instance) {
        if (this == instance) {
            return true;
        }
        if (instance == null || getClass() != instance.getClass()) {
            return false;
        }
        ConfigKey other = (ConfigKey) instance;
        if (this.ticketType != other.ticketType) {
            return false;
        }
        if (this.active != other.active) {
            return false;
        }
        if (!this.configuration.equals(other.configuration)) {
            return false;
        }
        RoamingMode roamingMode = this.roamingMode;
        // Roaming modes are compared by reference, and two null modes count as equal.
        if (roamingMode != other.roamingMode) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the four fields with multiplier 31, in the same order equals checks them. A null
        // roaming mode adds 0, but a null configuration throws.
        return (((((this.configuration.hashCode() * 31) + this.ticketType) * 31) + (this.active ? 1 : 0)) * 31) + (this.roamingMode != null ? this.roamingMode.hashCode() : 0);
    }
}
