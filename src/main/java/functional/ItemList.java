/*
 * Collects non-null resolvers added by subclasses and counts how many currently return a non-null
 * value.
 */
package functional;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemList {
    private final List items = new ArrayList();

    // method: addItem
    protected final void addItem(IndicatorResolver resolverItem) {
        // Nulls are dropped here so countNonNull can call getValue on each entry added this way.
        if(resolverItem != null) {
            items.add(resolverItem);
        }
    }

    // method: countNonNull
    public final int countNonNull() {
        int count = 0;
        for(IndicatorResolver resolverItem : (List<IndicatorResolver>)items) {
            // Adds one per non-null value, so resolvers valued a, null, b give 2.
            count += (resolverItem.getValue() != null) ? 1 : 0;
        }

        return count;
    }
    
    // method: getItems
    public final List<IndicatorResolver> getItems() {
        return items;
    }

}
