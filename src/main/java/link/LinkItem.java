/*
 * Mutable holder of a label and two flags; enabled has no getter.
 */
package link;

public class LinkItem {

    public String label;
    public boolean selected;
    public boolean enabled;

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }
}
