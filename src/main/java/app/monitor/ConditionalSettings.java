package app.monitor;

import gps.configuration.GpsConfiguration;

import java.util.HashMap;

/**
 * Conditional settings: general settings plus a rule per key
 *
 */
public class ConditionalSettings extends MapComparator {

    /**
     * Active or not
     */
    private final boolean enabled;

    /**
     * General settings
     */
    private final LookupTable settings;

    /**
     * Rules by key
     */
    private final HashMap rules;

    /**
     * Options, compared by identity in {@link #isSameConfig}
     */
    private final GpsConfiguration stats;

    /**
     * Constructeur d'initialisation vide
     */
    public ConditionalSettings() {
        // Defaults are disabled, empty settings and rules, and a fresh GpsConfiguration.
        this(false, new LookupTable(), new HashMap(), new GpsConfiguration());
    }


    public ConditionalSettings(boolean enabled, LookupTable settings, HashMap rules, GpsConfiguration stats) {

        this.enabled = enabled;
        this.settings = settings;
        this.rules = rules;
        this.stats = stats;
    }

    /**
     * Returns true only if the fields and the rules match.
     */
    @Override
    public boolean isSameConfig(KpiProviderConfig rule) {

        if (!(rule instanceof ConditionalSettings))
            return false;

        // General settings
        ConditionalSettings cs = (ConditionalSettings) rule;
        if (this.enabled != cs.enabled)
            return false;

        // Compared by reference, so an equal but distinct GpsConfiguration counts as different.
        if (this.stats != rule.createCollector())
            return false;

        if (!this.settings.isSameAs(cs.settings))
            return false;

        // Rules are compared
        return mapsEqual(this.rules, cs.rules);
    }

    /**
     * Get the general settings
     *
     * @return {@link LookupTable}
     */
    public LookupTable getSettings() {
        return settings;
    }

    /**
     * Get the rule for a key
     *
     * @param utId key of the rule
     * @return the rule, or null if there is none
     */
    public CellDescriptor getRule(String utId) {
        // Values in rules must be CellDescriptor instances, otherwise this cast throws.
        return (CellDescriptor) rules.get(utId);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public GpsConfiguration getStats() {
        return stats;
    }

    @Override
    public GpsConfiguration createCollector() {
        return stats;
    }
}
