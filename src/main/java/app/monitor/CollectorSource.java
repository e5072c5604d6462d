package app.monitor;

import java.util.ArrayList;

/**
 * Creates the collectors that report trigger changes to the given listener (a TriggerManager).
 */
public interface CollectorSource {
    ArrayList createCollectors(CompositeListener listener);
}
