/*
 * Event that keeps all four fields, value included, though toString prints only the first three
 * after a marker.
 */
package analytics;

public class SunEvent extends BaseEvent {

    public SunEvent(String category, String action, String label, String value) {
        super(category, action, label, value);
    }

    @Override
    public String toString() {
        return "**   SUN    ** (" + category + ", " + action + ", " + label + "}";
    }
}
