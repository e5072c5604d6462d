package app.monitor;

import app.activity2.ToggleProvider;

/**
 * The activity recognition provider's configuration from the activity feature (on or off), as
 * ToggleStateMapper makes the location provider's from its feature.
 */
public class ActivityCollector {

    public ToggleProvider collect(LocationActivityConfig config) {
        return new ToggleProvider(config.isEnabled());
    }
}
