package vallelix;

import java.util.List;

/**
 * A group of network type codes under one label (2G, 3G, ...): the TBM bearer events are keyed by
 * the group of their network type.
 */
public class NetworkTypeGroup {
    private final int id;
    private final String label;
    private final List<Integer> eventIds;

    public NetworkTypeGroup(int id, String label, List<Integer> eventIds) {
        this.id = id;
        this.label = label;
        this.eventIds = eventIds;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getEventIds() {
        return eventIds;
    }
}
