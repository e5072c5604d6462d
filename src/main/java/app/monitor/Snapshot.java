package app.monitor;

import application.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of global and per-application data over a time range
 */
public class Snapshot {
    // The parsing method used to create the snapshot
    private final int parsingMethod;
    // The subscriber id of the given SIM
    private final String subscriberId;
    // The subscriptionId of the given SIM
    private final int subscriptionId;
    // The start of the snapshot period
    private final long beginTimestamp;
    // The end of the snapshot period
    private final long endTimestamp;
    // The global data, by key
    private final HashMap<String, GlobalData> global;
    // Apps data, by key
    private final HashMap<String, ApplicationData> applications;
    // The application info entries
    private final ArrayList<ApplicationInfo> applicationsInfo;

    /**
     * Entries sharing a key are merged: byte counts are summed and the other fields come from the
     * later list entry. The map-based constructor below does no merging.
     */
    public Snapshot(int parsingMethod, String subscriberId, int subscriptionId, long beginTimestamp, long endTimestamp, ArrayList global, ArrayList applications, ArrayList applicationsInfo) {

        this.parsingMethod = parsingMethod;
        this.subscriberId = subscriberId;
        this.subscriptionId = subscriptionId;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;

        // Load global data
        this.global = new HashMap<>();
        // Example: two entries with one key carrying 100 and 50 received bytes end as one entry
        // with 150. Type, times and state come from the later entry.
        for (GlobalData globalData : (ArrayList<GlobalData>) global) {
            // Try to merge with existing value
            GlobalData previousData = (GlobalData) this.global.get(globalData.toKey());
            if (previousData == null) {
                // No previous value => add current data
                this.global.put(globalData.toKey(), globalData);
            } else {
                // Previous value exists =>
                // 1. create a merged value that will replace the previous/old one
                GlobalData newData = mergeGlobal(globalData, previousData);
                // 2. replace the old value with the merged one
                this.global.put(globalData.toKey(), newData);
            }
        }

        // Load application data
        this.applications = new HashMap<>();
        for (ApplicationData appliData : (ArrayList<ApplicationData>) applications) {
            // Try to merge with existing value
            String appliKey = appliData.toKey();
            ApplicationData previousData = (ApplicationData) this.applications.get(appliKey);
            if (previousData == null) {
                // No previous value =>  add current data
                this.applications.put(appliKey, appliData);
            } else {
                // Previous value exists =>
                // 1. create a merged value that will replace the previous/old one
                ApplicationData newData = mergeApplication(appliData, previousData);
                // 2. replace the old value with the merged one
                this.applications.put(appliKey, newData);
            }
        }

        this.applicationsInfo = applicationsInfo;
    }

    /**
     * Callers must pass entries with equal keys, since nothing here checks it. data1 supplies
     * every non-byte field.
     */
    private GlobalData mergeGlobal(GlobalData data1, GlobalData data2) {
        // assert data1.toKey() == data2.toKey() !
        return new GlobalData(data1.getType(), data1.getSubType(), data1.getName(), data1.getIdentifier(), data1.getStartTime(), data1.getEndTime()
                , data1.getState()
                , data1.getReceivedBytes() + data2.getReceivedBytes()
                , data1.getSentBytes() + data2.getSentBytes());
    }

    private ApplicationData mergeApplication(ApplicationData data1, ApplicationData data2) {
        // assert data1.toKey() == data2.toKey() !
        return new ApplicationData(data1.getType(), data1.getSubType(), data1.getName(), data1.getIdentifier(), data1.getUid(), data1.getStartTime(), data1.getEndTime()
                , data1.getState()
                , data1.getReceivedBytes() + data2.getReceivedBytes()
                , data1.getSentBytes() + data2.getSentBytes());
    }

    /**
     * Remove duplicate data (keep the latest) in {@link #applicationsInfo} list
     * This method modify the object to normalize the content
     */
    public void removeDuplicateApps() {
        // Insertion order follows the reverse walk, so only the latest entry per key survives and
        // the newest comes first. Example: [A1, B, A2] becomes [A2, B].
        Map<Object, ApplicationInfo> latestApps = new LinkedHashMap<>();

        List<ApplicationInfo> apps = new ArrayList<>(applicationsInfo);

        // Get latest
        for (int i = apps.size() - 1; i >= 0; --i) {
            ApplicationInfo current = apps.get(i);
            if (!latestApps.containsKey(current.getUid())) {
                latestApps.put(current.getUid(), current);
            }
        }

        // Mutates the same list that getApplicationsInfo hands out, so earlier callers see the
        // change.
        applicationsInfo.clear();
        applicationsInfo.addAll(latestApps.values());
    }

    /**
     * Returns the internal map itself, so changes made by callers affect this snapshot.
     */
    public HashMap getApplications() {
        return applications;
    }

    public ArrayList getApplicationsInfo() {
        return applicationsInfo;
    }

    public long getBeginTimestamp() {
        return beginTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public HashMap getGlobal() {
        return global;
    }


    /**
     * Return a string representation of the object's content
     */
    public String toDebugString() {
        // Includes subscriptionId but none of the data maps. toString does the opposite.
        return "Snapshot{" +
                "mParsingMethodUsed=" + parsingMethod +
                ", mSubscriptionId='" + subscriptionId + '\'' +
                ", mSubscriberId='" + subscriberId + '\'' +
                ", mBeginTimestampInMillis=" + beginTimestamp +
                ", mEndTimestampInMillis=" + endTimestamp +
                '}';
    }

    @Override
    public String toString() {
        return "Snapshot{" +
                "mParsingMethodUsed=" + parsingMethod +
                ", mSubscriberId='" + subscriberId + '\'' +
                ", mBeginTimestampInMillis=" + beginTimestamp +
                ", mEndTimestampInMillis=" + endTimestamp +
                ", mGlobal=" + global +
                ", mApplications=" + applications +
                ", mApplicationsInfo=" + applicationsInfo +
                '}';
    }

    public int getParsingMethod() {
        return parsingMethod;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * Keeps the given maps by reference and does no merging, so the keys must already be unique.
     */
    public Snapshot(int parsingMethod, String subscriberId, int subscriptionId, long beginTimestamp, long endTimestamp, HashMap global, HashMap applications, ArrayList applicationsInfo) {
        this.parsingMethod = parsingMethod;
        this.subscriberId = subscriberId;
        this.subscriptionId = subscriptionId;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.global = global;
        this.applications = applications;
        this.applicationsInfo = applicationsInfo;
    }
}
