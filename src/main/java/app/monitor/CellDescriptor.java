/*
 * Holds a fixed description of one radio cell: type, name, code, cell id, area code and channel,
 * plus a map of TreeSignature attributes keyed by integer. differsFrom compares two descriptors
 * field by field, then attribute by attribute.
 */
package app.monitor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CellDescriptor {
    /**
     * Raw map from Integer keys to TreeSignature values. It is stored as the reference passed in,
     * and getAttributes hands out that same map. getAttribute casts on read, so a value that is
     * not a TreeSignature throws ClassCastException there.
     */
    private final HashMap attributes;
    private final String code;
    private final int areaCode;
    private final int cellId;
    private final int channel;
    private final String name;
    private final int type;

    public CellDescriptor(int type2, String name2, String code2, int cellId2, int areaCode2, int channel2, HashMap attributes2) {
        this.type = type2;
        this.name = name2;
        this.code = code2;
        this.cellId = cellId2;
        this.areaCode = areaCode2;
        this.channel = channel2;
        this.attributes = attributes2;
    }

    public String getCode() {
        return this.code;
    }

    public TreeSignature getAttribute(int attribKey) {
        return (TreeSignature) this.attributes.get(attribKey);
    }

    /**
     * True when the two cells have the same type, name, cell id, channel and area code and their
     * attributes match key by key; ConditionMap and MapComparator count a false as a difference.
     */
    public boolean differsFrom(CellDescriptor other) {
        // A null name on this descriptor throws NullPointerException here. The code field takes no
        // part in the comparison.
        if (this.type != other.type || !this.name.equals(other.getName()) || this.cellId != other.getCellId() || this.channel != other.getChannel() || this.areaCode != other.getAreaCode()) {
            return false;
        }
        if (this.attributes.size() != other.attributes.size()) {
            return false;
        }
        for (Map.Entry<Integer, TreeSignature> pair : (Set<Map.Entry<Integer, TreeSignature>>) this.attributes.entrySet()) {
            // Each key of this map is looked up in the other map, so a key the other map lacks
            // passes null to matches.
            if (!pair.getValue().matches((TreeSignature) other.attributes.get(pair.getKey()))) {
                return false;
            }
        }
        return true;
    }

    public int getCellId() {
        return this.cellId;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public int getChannel() {
        return this.channel;
    }

    public HashMap getAttributes() {
        return this.attributes;
    }

    public int getAreaCode() {
        return this.areaCode;
    }
}
