package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;

import vallelix.NetworkTypes.NetworkTechnology;

/**
 * Removes all "com.android.os" records and re-adds only their WIFI entries as "tethering" records
 * on NORM_GSM. The other fields are copied unchanged.
 */
public class TetheringDataFilter implements ListTransformer {

    private ArrayList selectComAndroidOs(ArrayList<TaskRecord> taskRecords) {
        ArrayList<TaskRecord> selection = new ArrayList<>();
        Iterator iterator = taskRecords.iterator();
        while (iterator.hasNext()) {
            TaskRecord taskRecord = (TaskRecord) iterator.next();
            if ("com.android.os".equals(taskRecord.getPackageName())) {
                selection.add(taskRecord);
            }
        }
        return selection;
    }

    @Override
    public ArrayList transform(ArrayList records) {
        ArrayList comAndroidOs = selectComAndroidOs(records);
        ArrayList result = new ArrayList(records);
        // removeAll matches by equals, so any record equal to a selected one is dropped as well.
        result.removeAll(comAndroidOs);

        for (Iterator iterator = comAndroidOs.iterator(); iterator.hasNext(); ) {
            TaskRecord entry = (TaskRecord) iterator.next();
            // "com.android.os" records on other technologies are dropped, not kept.
            if (entry.getGeneration() == NetworkTechnology.WIFI) {
                result.add(new TaskRecord(entry.getId(),
                        "tethering", "", "tethering",
                        entry.getStartTime(), entry.getEndTime(),
                        NetworkTechnology.NORM_GSM, entry.getDuration(),
                        entry.getUid(),
                        entry.getSessionId(), entry.getCount(),
                        entry.getTotal(), entry.getMax(),
                        entry.getFlags(), entry.getExtra()));
            }
        }

        return result;
    }

}
