/*
 * Replaces the records of package "com.android.os" in a usage list. All such records are removed,
 * and each one measured on WIFI is re-added as a record named "tethering" with generation
 * NORM_GSM, keeping its volumes, times, throughputs and percentiles. Records of other packages
 * pass through unchanged, and the new tethering records are appended after them.
 */
package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;

import network.NetworkTechnology;

public class TetheringDataFilter implements ListTransformer {

    /**
     * Collects the matching records in input order; a null package name never matches.
     */
    private ArrayList selectComAndroidOs(ArrayList<AppDataUsageRecord> taskRecords) {
        ArrayList<AppDataUsageRecord> selection = new ArrayList<>();
        Iterator iterator = taskRecords.iterator();
        while (iterator.hasNext()) {
            AppDataUsageRecord taskRecord = (AppDataUsageRecord) iterator.next();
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
        // removeAll compares with equals, so any record equal to a selected one is also removed.
        result.removeAll(comAndroidOs);

        for (Iterator iterator = comAndroidOs.iterator(); iterator.hasNext(); ) {
            AppDataUsageRecord entry = (AppDataUsageRecord) iterator.next();
            // com.android.os records on any other generation are dropped with no replacement.
            if (entry.getGeneration() == NetworkTechnology.WIFI) {
                result.add(new AppDataUsageRecord(entry.getParsingMethod(),
                        "tethering", "", "tethering",
                        entry.getForeground(), entry.getRoaming(),
                        NetworkTechnology.NORM_GSM, entry.getDataActivity(),
                        entry.isScreenOn(), entry.getSubscriberId(),
                        entry.getBeginDate(), entry.getEndDate(),
                        entry.getDownloadedVolume(), entry.getUploadedVolume(),
                        entry.getUploadActivityTime(), entry.getDownloadActivityTime(),
                        entry.getMaxDownloadThroughput(), entry.getMaxUploadThroughput(),
                        entry.getDownloadPercentiles(), entry.getUploadPercentiles(),
                        entry.getSubscriptionId()));
            }
        }

        return result;
    }

}
