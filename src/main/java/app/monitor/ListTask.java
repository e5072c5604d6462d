/*
 * Adds nothing to ConfigurableList and passes the task list and equality rule on unchanged.
 */
package app.monitor;

import java.util.List;

public class ListTask extends ConfigurableList {
    public ListTask(List tasks, ValueEquality equality) {
        super(tasks, equality);
    }
}
