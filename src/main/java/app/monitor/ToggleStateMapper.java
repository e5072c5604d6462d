/*
 * Maps a threshold option to a location provider setting: threshold 1 selects HIGH polling, any
 * other value LOW.
 */
package app.monitor;

import app.events.LocationInformationProviderConfiguration;
import app.location.PollingRate;

public class ToggleStateMapper {

    public LocationInformationProviderConfiguration toState(ThresholdOption t) {
        PollingRate freq = t.getThreshold() == 1 ? PollingRate.HIGH : PollingRate.LOW;
        return new LocationInformationProviderConfiguration(t.isEnabled(), freq);
    }


}
