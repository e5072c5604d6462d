/*
 * Splits a list of app data usage records into priority task records and all the rest, returned as
 * a Pair in that order.
 */
package app.monitor;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventPartitioner {
    public Pair<ArrayList<PriorityTaskRecord>, ArrayList<AppDataUsageRecord>> partitionEvents(ArrayList<AppDataUsageRecord> events) {
        ArrayList<PriorityTaskRecord> priorityList = new ArrayList<PriorityTaskRecord>();
        ArrayList<AppDataUsageRecord> regularList = new ArrayList<AppDataUsageRecord>();
        Iterator<AppDataUsageRecord> iterator = events.iterator();
        while (iterator.hasNext()) {
            AppDataUsageRecord event = iterator.next();
            // Input order is kept within each list, and an empty input gives two empty lists.
            if (event instanceof PriorityTaskRecord) {
                priorityList.add((PriorityTaskRecord)event);
                continue;
            }
            regularList.add(event);
        }
        return new Pair<ArrayList<PriorityTaskRecord>, ArrayList<AppDataUsageRecord>>(priorityList, regularList);
    }
}
