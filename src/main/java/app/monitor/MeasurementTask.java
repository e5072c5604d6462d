/*
 * Describes a measurement task configuration. It adds a location source, an aggregation mode, a
 * parameter map and a sample count to BaseProbeConfig's enabled flag and priority, and decides
 * whether two such configurations match.
 */
package app.monitor;

import java.util.HashMap;
import java.util.Objects;

import data.aggregation.AggregationMode;
import gps.configuration.GpsConfiguration;

public class MeasurementTask extends BaseProbeConfig {
    private final int sampleCount;
    private final GpsConfiguration measurementSource;
    private final AggregationMode mode;
    private final HashMap params;

    public MeasurementTask() {
        // Defaults: disabled, a new GpsConfiguration, priority 0, RAW aggregation, empty params
        // and sampleCount -1.
        this(false, new GpsConfiguration(), 0, AggregationMode.RAW, new HashMap(), -1);
    }

    @Override
    public boolean matches(Matchable other) {
        // An argument that is not a MeasurementTask, including null, gives false. sampleCount is
        // not compared, so tasks that differ only in it match, and this side's params must be
        // non-null.
        if (other instanceof MeasurementTask)
            return (this.enabled == ((MeasurementTask) other).isEnabled())
                    && Objects.equals(this.measurementSource, ((MeasurementTask) other).getSource())
                    && (this.priority == ((MeasurementTask) other).priority)
                    && (this.mode == ((MeasurementTask) other).mode)
                    && (this.params.equals(((MeasurementTask) other).params))
                    ;

        return false;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public AggregationMode getMode() {
        return mode;
    }

    public HashMap getParams() { return params; }

    public GpsConfiguration getSource() {
        return measurementSource;
    }

    public MeasurementTask(boolean isEnabled, GpsConfiguration locationSource, int priority
            , AggregationMode mode
            , HashMap params
            , int sampleCount) {
        super(isEnabled, priority);
        this.mode = mode;
        this.measurementSource = locationSource;
        this.params = params;
        this.sampleCount = sampleCount;
    }
}
