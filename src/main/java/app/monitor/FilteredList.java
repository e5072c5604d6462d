/*
 * Passes a backing list and a value matcher straight to ConfigurableList.
 */
package app.monitor;

import java.util.List;

public class FilteredList extends ConfigurableList {

    public FilteredList(List delegate, ValueEquality match) {
        super(delegate, match);
    }



}
