/*
 * Base class holding an ordered list of ValueResolver items that subclasses add through addItem,
 * which ignores null.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemCollection {


    /**
     * List of <b>items</b>
     */
    private final List<ValueResolver> items = new ArrayList<ValueResolver>();

    protected void addItem(ValueResolver item) {
        if (item != null) {
            this.items.add(item);
        }
    }


}
