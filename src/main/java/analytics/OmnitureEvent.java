/*
 * Event with a null value field; toString prints category, action and label after a fixed marker.
 */
package analytics;

public class OmnitureEvent extends BaseEvent {

    public OmnitureEvent(String category, String action, String label) {
        super(category, action, label, null);
    }

    @Override
    public String toString() {
        return "** OMNITURE ** (" + category + ", " + action + ", " + label + "}";
    }
}
