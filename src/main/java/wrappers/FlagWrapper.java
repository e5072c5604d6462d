/*
 * Bridges Enabler onto a FlagService's on/off switch: isAvailable2 reads it and setAvailable
 * writes it, while isAvailable stays true whatever the flag.
 */
package wrappers;

import agent.api.Enabler;

import app.monitor.Availability;
import vallelix.FlagService;

public class FlagWrapper implements Enabler, Availability {

    private FlagService source;

    public FlagWrapper(FlagService source) {
        super();

        this.source = source;
    }

    // method: isAvailable2
    @Override
    public boolean isAvailable2() {
        return source.isOn();
    }

    // method: isAvailable
    @Override
    public boolean isAvailable() {
        return true;
    }

    // method: setAvailable
    @Override
    public boolean setAvailable(boolean available) {
        // Returns the service's own result from setOn, passed through unchanged.
        return source.setOn(available);
    }
}
