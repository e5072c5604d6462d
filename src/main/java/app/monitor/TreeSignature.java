/*
 * Holds a type id, a label and an ordered child list, and compares two signatures first by their
 * header and then child by child.
 */
package app.monitor;

import java.util.ArrayList;

public class TreeSignature {
    private final int typeId;
    private final String label;
    private final ArrayList children;

    public TreeSignature(int typeId, String label, ArrayList children) {
        this.typeId = typeId;
        this.label = label;
        this.children = children;
    }

    public ArrayList getChildren() {
        return children;
    }

    public boolean matches(TreeSignature other) {
        if(other == null)
            return false;
        // Returns false only when both type id and label differ; matching either one is enough to
        // go on to the children.
        if (typeId != other.typeId && !label.equals(other.label))
            return false;
        if(children.size() != other.children.size())
            return false;
        int index = 0;
        // Children are compared by position with isSameAs, so the same entries in another order do
        // not match; each child must be a ConfigEntry.
        for (Object n2Obj : children) {
            ConfigEntry n1 = (ConfigEntry) n2Obj;
            ConfigEntry n2 = (ConfigEntry) other.getChildren().get(index++);

            if (!(n1.isSameAs(n2)))
                return false;
        }
        return true;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getLabel() {
        return label;
    }
}
