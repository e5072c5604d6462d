/*
 * Event with a null value field whose toString lists category, action and label inside braces.
 */
package analytics;

public class SimpleEvent extends BaseEvent {

    public SimpleEvent(String category, String action, String label) {
        super(category, action, label, null);
    }

    @Override
    public String toString() {
        return "{" + category + ", " + action + ", " + label + "}";
    }
}
