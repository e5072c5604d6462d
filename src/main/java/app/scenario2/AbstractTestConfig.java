/*
 * Stores the six values every test configuration shares and returns them through the StepConfig
 * getters; subclasses pass them in once through the super constructor and add their own settings
 * and step factory. All six fields are final, so they never change after construction.
 */
package app.scenario2;

import com.v3d.android.library.core.configuration.RoamingMode;

import app.steps.StepConfig;
import gps.configuration.GpsConfiguration;

import java.util.List;

public abstract class AbstractTestConfig implements StepConfig {
    private final boolean enabled;
    private final boolean roamingAllowed;
    private final List servers;
    private final List filters;
    private final GpsConfiguration settings;
    private final RoamingMode roamingMode;
    
    /**
     * The lists and GPS configuration are stored as passed, not copied, so later changes made by
     * the caller show through the getters.
     */
    public AbstractTestConfig(boolean enabled,
                       boolean roamingAllowed,
                       List servers,
                       List filters,
                       GpsConfiguration settings,
                       RoamingMode roamingMode) {
        this.enabled = enabled;
        this.roamingAllowed = roamingAllowed;
        this.servers = servers;
        this.filters = filters;
        this.settings = settings;
        this.roamingMode = roamingMode;
    }

    @Override
    public GpsConfiguration getStepSource() {
        return settings;
    }

    @Override
    public List getTriggers() {
        return servers;
    }

    @Override
    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    @Override
    public List getFilters() {
        return filters;
    }

    @Override
    public boolean isLocationAllowed() {
        // Backed by the enabled constructor argument; isActive below is backed by roamingAllowed.
        return enabled;
    }

    @Override
    public boolean isActive() {
        return roamingAllowed;
    }
}
