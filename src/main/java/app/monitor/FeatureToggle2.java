package app.monitor;

import gps.configuration.GpsConfiguration;

/**
 * This model will represent a {@code Rule} that is enabled or disabled
 */
public class FeatureToggle2 implements KpiProviderConfig {

    /**
     * If enabled or not
     */
    private final boolean mEnabled;

    /**
     * Constructor by default
     */
    public FeatureToggle2() {
        // A default toggle is disabled.
        this(false);
    }

    /**
     * This constructor will create an instance of {@code FeatureToggle2}.
     *
     * @param enabled If enabled or not
     */
    public FeatureToggle2(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GpsConfiguration createCollector() {
        // Returns a fresh default GpsConfiguration on each call. The toggle holds no GPS settings
        // of its own.
        return new GpsConfiguration();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSameConfig(KpiProviderConfig rule) {
        // Two toggles match only when the other rule is also a FeatureToggle2 with the same
        // enabled flag.
        return rule instanceof FeatureToggle2 &&  mEnabled == ((FeatureToggle2) rule).mEnabled;
    }
}
