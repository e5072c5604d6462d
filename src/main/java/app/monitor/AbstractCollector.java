/*
 * Abstract named collector whose subclasses turn a SignalInput into a list. Its display name is
 * just getName().
 */
package app.monitor;

import java.util.List;

public abstract class AbstractCollector extends DurationCalculator {
    public AbstractCollector(String name, Object value) {
        super(name, value);
    }

    public abstract List collect(SignalInput signalInput);

    public String getDisplayName() {
        return getName();
    }
}
