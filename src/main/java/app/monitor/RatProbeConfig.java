/*
 * Holds a probe's settings: the enabled flag and index kept by the base class, a GpsConfiguration
 * sampler, an aggregation mode, an extras map and a rank. matches decides whether another config
 * counts as the same.
 */
package app.monitor;

import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;

import java.util.HashMap;
import java.util.Objects;

public class RatProbeConfig extends BaseProbeConfig {
    private final AggregationMode mode;
    private int rank;
    private final HashMap extras;
    private final GpsConfiguration sampler;

    /**
     * The default is disabled, with a new GpsConfiguration, index 0, RAW aggregation, an empty
     * extras map and rank -1.
     */
    public RatProbeConfig() {
        this(false, new GpsConfiguration(), 0, AggregationMode.RAW, new HashMap(), -1);
    }

    @Override
    public boolean matches(Matchable obj) {
        // instanceof is false for null, so a null argument returns false.
        if (!(obj instanceof RatProbeConfig)) {
            return false;
        }
        RatProbeConfig another = (RatProbeConfig) obj;
        // The sampler and the extras are compared by equals. Rank is not compared, so
        // configs that differ only in rank match.
        if (this.enabled == another.isEnabled() && Objects.equals(this.sampler, another.getSampler()) && this.priority == another.priority && this.mode == another.mode && this.extras.equals(another.extras)) {
            return true;
        }
        return false;
    }

    public AggregationMode getMode() {
        return this.mode;
    }

    /**
     * Returns the stored map itself, not a copy. Changes made through it alter what matches
     * compares.
     */
    public HashMap getExtras() {
        return this.extras;
    }

    public int getRank() {
        return this.rank;
    }

    public GpsConfiguration getSampler() {
        return this.sampler;
    }

    /**
     * The extras map is stored as given. matches calls equals on this config's own map, so it must
     * not be null.
     */
    public RatProbeConfig(boolean enabled, GpsConfiguration sampler, int index, AggregationMode mode, HashMap extras, int rank) {
        super(enabled, index);
        this.sampler = sampler;
        this.mode = mode;
        this.extras = extras;
        this.rank = rank;
    }
}
