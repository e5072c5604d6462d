package app.monitor;

import vallelix.LocationEvents.LocationProviderConfiguration;
import vallelix.LocationSettings.PollingRate;

public class ToggleStateMapper {

    public LocationProviderConfiguration toState(ThresholdOption t) {
        // Threshold 1 selects HIGH polling; any other value selects LOW.
        PollingRate freq = t.getThreshold() == 1 ? PollingRate.HIGH : PollingRate.LOW;
        return new LocationProviderConfiguration(t.isEnabled(), freq);
    }


}
