/*
 * Rewrites a list of TaskRecord objects so that each copy carries one mode value: 2 when the
 * transformer was built with adaptive set, 1 otherwise. transform passes the list and the fixed
 * flag to remapRecords, which builds a new list of new records and does not modify the input list.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;

public class AdaptiveTransformer implements ListTransformer {

    private final boolean adaptive;

    public AdaptiveTransformer(boolean adaptive) {
        this.adaptive = adaptive;
    }

    private int modeValue(boolean enabled) {
        return enabled ? 2 : 1;
    }

    private ArrayList<TaskRecord> remapRecords(ArrayList<TaskRecord> records, boolean enabled) {
        ArrayList<TaskRecord> remapped = new ArrayList<>(records.size());
        Iterator<TaskRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            TaskRecord record = iterator.next();
            // Every other field is copied from the original in constructor order; only the sixth
            // argument is replaced by the mode value.
            remapped.add(new TaskRecord(record.getId(), record.getCode(), record.getName(), record.getLabel(), record.getType(), modeValue(enabled), record.getGeneration(), record.getDescription(), record.getStartTime(), record.getEndTime(), record.getStartValue(), record.getEndValue(), record.getThreshold(), record.getSource(), record.getTarget()));
        }
        return remapped;
    }

    @Override
    public ArrayList<TaskRecord> transform(ArrayList<TaskRecord> records) {
        return remapRecords(records, this.adaptive);
    }
}
