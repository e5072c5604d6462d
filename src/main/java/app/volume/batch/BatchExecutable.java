package app.volume.batch;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.monitor.AppDataUsageRecord;
import app.monitor.AppInfoResolver;
import app.monitor.AppVolumeStore;
import app.monitor.ApplicationData;
import app.monitor.Executable;
import app.monitor.RemoteService;
import app.monitor.ResultHolder;
import app.monitor.Snapshot;
import app.monitor.ThroughputUtils;
import application.ApplicationInfo;
import network.NetworkTechnology;
import vallelix.StatsRequest;

/**
 * Collects a SIM's application volumes since its last collection: the volume reader is asked for
 * the volumes since the SIM's first snapshot (the one a first collection leaves), and each
 * application's growth over the last kept snapshot is a record of the period between the two
 * (plus the period's DURATION record, which the application volume cube reads the period's length
 * from). With no kept snapshot, the snapshot is kept at once and there are no records; else it is
 * kept (flush) once the provider has stored the records.
 */
public class BatchExecutable implements Executable {

    private final Context context;
    private final RemoteService parser;
    private final AppVolumeStore store;
    private final int subscriptionId;
    private final String subscriberId;
    private Snapshot collected;

    public BatchExecutable(Context context, RemoteService parser, AppVolumeStore store, int subscriptionId, String subscriberId) {
        this.context = context;
        this.parser = parser;
        this.store = store;
        this.subscriptionId = subscriptionId;
        this.subscriberId = subscriberId;
    }

    @Override
    public ArrayList execute() throws Exception {
        ResultHolder kept = store.load(subscriptionId);
        Snapshot last = kept == null ? null : kept.getResult();
        long now = System.currentTimeMillis();
        ArrayList apps = new ArrayList();
        AppInfoResolver resolver = new AppInfoResolver(context);
        for (android.content.pm.ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            apps.add(resolver.createAppInfo(info));
        }
        collected = parser.execute(new StatsRequest(apps, subscriberId, subscriptionId, last == null ? now : last.getBeginTimestamp(), now));
        ArrayList records = new ArrayList();
        if (last == null) {
            flush();
            return records;
        }
        collected.removeDuplicateApps();
        Map<Integer, ApplicationInfo> byUid = new HashMap<>();
        for (Object info : collected.getApplicationsInfo()) {
            byUid.put(((ApplicationInfo) info).getUid(), (ApplicationInfo) info);
        }
        long begin = last.getEndTimestamp();
        long end = collected.getEndTimestamp();
        for (Object value : collected.getApplications().values()) {
            ApplicationData app = (ApplicationData) value;
            ApplicationData before = (ApplicationData) last.getApplications().get(app.toKey());
            long down = app.getReceivedBytes() - (before == null ? 0 : before.getReceivedBytes());
            long up = app.getSentBytes() - (before == null ? 0 : before.getSentBytes());
            if (down > 0 || up > 0) {
                // Traffic of a uid with no installed application (the system's, tethering) is the
                // system's, "com.android.os", as TetheringDataFilter reads it.
                ApplicationInfo info = byUid.get(app.getUid());
                String packageName = info == null ? "com.android.os" : info.getPackageName();
                records.add(record(packageName, info == null ? packageName : info.getAppName(), info == null ? "" : info.getAppVersion(),
                        app.getState(), app.getSubType(), app.getType() == 1 ? NetworkTechnology.WIFI : NetworkTechnology.NORM_GSM,
                        begin, end, Math.max(down, 0), Math.max(up, 0)));
            }
        }
        records.add(record("DURATION", "DURATION", "", -1, -1, NetworkTechnology.UNKNOWN, begin, end, 0, 0));
        return records;
    }

    /**
     * A record as the collection gives it: mobile volumes on NORM_GSM until the generation filter
     * names the SIM's generation, no data activity (1) or screen until the processors set them.
     */
    private AppDataUsageRecord record(String packageName, String appName, String appVersion, int state, int roaming, NetworkTechnology generation, long begin, long end, long down, long up) {
        return new AppDataUsageRecord(collected.getParsingMethod(), packageName, appVersion, appName, state, roaming, generation, 1, false,
                subscriberId, begin, end, down, up, 0, 0, ThroughputUtils.toBitrate(down, end - begin), ThroughputUtils.toBitrate(up, end - begin),
                new int[10], new int[10], subscriptionId);
    }

    /**
     * Keeps the collected snapshot as the SIM's last one.
     */
    public void flush() {
        store.save(new ResultHolder(collected));
    }
}
