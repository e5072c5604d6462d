/*
 * Wraps a map of CellDescriptor values, keyed by int, so that one ConditionMap can be matched
 * against another through the Matchable interface. A match needs the other object to be a
 * ConditionMap whose map has the same size and holds every key of this map, with each pair of
 * descriptors passing the differsFrom check.
 */
package app.monitor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Map of cell conditions that matches another {@link ConditionMap} holding the same conditions per key.
 *
 */
public class ConditionMap implements Matchable {


    /**
     * The caller's map replaces this initial empty map. The constructor keeps the same reference,
     * so later changes the caller makes to that map show up here.
     */
    private HashMap conditions = new HashMap();

    public ConditionMap(HashMap cells) {
        conditions = cells;
    }

    /**
     * Returns false on the first failing rule: a different size, a missing key, or a pair that
     * fails differsFrom.
     */
    private boolean sameConditions(HashMap mine, HashMap other) {
        if (mine.size() != other.size()) {
            return false;
        }
        for (Map.Entry me : (Set<Map.Entry>) mine.entrySet()) {
            CellDescriptor thatCellInfo = (CellDescriptor) other.get(me.getKey());

            if (thatCellInfo == null) {
                return false;
            }
            if (!((CellDescriptor) me.getValue()).differsFrom(thatCellInfo)) {
                return false;
            }
        }
        return true;
    }


    @Override
    public boolean matches(Matchable pauseMatcher) {

        // A null or non-ConditionMap argument fails this check, so nothing is cast.
        boolean match = pauseMatcher instanceof ConditionMap;
        if (match) {
            match = sameConditions(this.conditions, ((ConditionMap) pauseMatcher).conditions);
        }

        return match;
    }

    public CellDescriptor getCondition(int key) {
        // The int key is boxed to an Integer, and an absent key yields null.
        return (CellDescriptor) conditions.get(key);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
