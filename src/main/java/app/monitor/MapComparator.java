/*
 * Base for KPI provider configs that compare two maps of CellDescriptor values entry by entry.
 */
package app.monitor;

import java.util.HashMap;
import java.util.Map;

abstract class MapComparator implements KpiProviderConfig {

    boolean mapsEqual(HashMap lhs, HashMap rhs) {
        for (Map.Entry<Object, CellDescriptor> lhsEntry : ((HashMap<Object, CellDescriptor>) lhs).entrySet()) {
            CellDescriptor value = (CellDescriptor) rhs.get(lhsEntry.getKey());
            // Only the keys of lhs are visited. A key that is absent from rhs, or mapped to null
            // there, ends the check with false.
            if (value == null) {
                return false;
            }
            if (!lhsEntry.getValue().differsFrom(value)) {
                return false;
            }
        }
        return true;
    }
}
