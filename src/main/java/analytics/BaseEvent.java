/*
 * Holds the four text fields shared by every analytics event; the constructor stores them
 * unchanged, and subclasses choose which values to pass.
 */
package analytics;

public abstract class BaseEvent {

    public String category;

    public String action;

    public String label;

    public String value;

    public BaseEvent(String category, String action, String label, String value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
