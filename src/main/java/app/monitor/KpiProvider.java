/*
 * Serves as the base for KPI providers. It holds the injected services, an importance rank from 1
 * to 3 that orders providers through compareTo, and a list of enabled feature names with hooks
 * that run when the list changes. Its two collection helpers start location requests whose
 * callbacks fill the GPS and activity parts of a KPI event in place. collectGps posts the event to
 * KpiDispatcher once the request finishes. collectKpi records its request in pendingTasks so that
 * cancelTask can cancel it later. Subclasses supply the adapt, accept, match, start, stop and
 * supported-KPI behaviour.
 */
package app.monitor;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import activity.ActivityInformation;
import location.client.LocationClient;
import location.client.LocationRequest;
import app.events.LocationInformation;
import lifecycle.StopReason;
import logging.Log2;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract class for creating KPI Provider
 */
abstract public class KpiProvider implements Comparable {
    protected final KpiProviderService taskScheduler;
    private final int importance;
    protected final ConfigurationManager configurationManager;
    protected final PermissionHelper requirementChecker;
    /**
     * This is only set to false at construction. isStarted reads it.
     */
    protected AtomicBoolean started = new AtomicBoolean(false);
    protected final Context appContext;
    protected final LocationClient taskRunner;
    protected final Looper looper;
    protected final KpiProviderService.KpiEventCallback eventSink;


    /**
     * Feature names without duplicates. enableFeature and disableFeature change the list under its
     * own lock, while hasFeature and hasFeatures read it without the lock.
     */
    private final ArrayList enabledFeatures = new ArrayList<>();
    /**
     * Maps each event to the location request that collectKpi started for it. It is a plain
     * HashMap with no locking.
     */
    private final Map pendingTasks;
    private final KpiProviderConfig config;

    /**
     * These static mappers are shared by every provider instance and returned by the two
     * package-level getters.
     */
    private static final GpsKpiMapper gpsKpiMapper = new GpsKpiMapper();
    private static final ActivityKpiMapper activityKpiMapper = new ActivityKpiMapper();

    public KpiProvider(Context context, KpiProviderConfig config, ConfigurationManager configurationManager,
        PermissionHelper requirementChecker,
        KpiProviderService taskScheduler, LocationClient locApi, Looper looper, KpiProviderService.KpiEventCallback callback, int importance) {
        // Only 1, 2 or 3 are accepted. For example, 0 or 4 throws before any field is assigned.
        if (importance <= 0 || importance > 3) {
            throw new IllegalArgumentException("Importance should be between 1 or 3");
        }
        // Storing the application context keeps the provider from holding a shorter-lived context
        // such as an Activity.
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.configurationManager = configurationManager;
        this.requirementChecker = requirementChecker;
        this.importance = importance;
        this.eventSink = callback;
        this.taskScheduler = taskScheduler;
        this.taskRunner = locApi;
        this.pendingTasks = new HashMap<>();
        this.looper = looper;
    }

    static GpsKpiMapper getGpsMerger() {
        return gpsKpiMapper;
    }

    static ActivityKpiMapper getActivityMerger() {
        return activityKpiMapper;
    }

    private int getImportance() {
        return importance;
    }

    /**
     * The sign gives the order. For example, importance 1 against 3 returns -2, so in a sort the
     * lower importance comes first.
     */
    public int compareImportance(KpiProvider other) {
        return getImportance() - other.getImportance();
    }

    public void dispatchEvent(StopReason reason, EQKpiEventInterface event, long stopTimeStamp) {
        dispatchEventWithSnapshot(reason, event, stopTimeStamp, null);
    }

    /**
     * The snapshot is null when the call comes through dispatchEvent.
     */
    public void dispatchEventWithSnapshot(StopReason reason, EQKpiEventInterface event, long stopTimeStamp, EQSnapshotKpi snapshot) {
        eventSink.onKpiEvent(reason, event, stopTimeStamp, snapshot);
    }

    /**
     * Collects GPS and activity information for the given KPI
     *
     * @param event
     */
    protected void collectGps(final EQKpiBase event) {
        Log2.verbose("V3D-EQ-KPI-PROVIDER", "collect gps: " + event);
        // This request is not put in pendingTasks, so cancelTask cannot cancel it.
        LocationRequest task = ScanUtils.startScan(taskRunner, config.createCollector(), looper, new LocationRequest.RequestCallback() {
            @Override
            public void onActivityInformation(ActivityInformation activityInformation) {
                super.onActivityInformation(activityInformation);
                EQActivityKpiPart activity = event.getActivity();
                if (activity != null) {
                    // Activity data is merged only when the event already has an activity part.
                    // Otherwise it is dropped.
                    event.setActivity(getActivityMerger().fillActivityKpi(activity, activityInformation));
                }
            }

            @Override
            public void onLocationInformation(LocationInformation previous, LocationInformation current) {
                EQGpsKpiPart gpsInfos = event.getGpsInfos();
                if (gpsInfos != null) {
                    // Only the current location is merged, and previous is ignored. Events without
                    // a GPS part are left unchanged.
                    event.setGpsInfos(getGpsMerger().fillGpsKpi(gpsInfos, current));
                }
            }

            @Override
            public void onRequestFinished(LocationRequest locationTask, LocationInformation locationInformation, ActivityInformation activityInformation) {
                Log2.debug("V3D-EQ-KPI-PROVIDER", "Gps info collected " + locationInformation);
                Bundle res = new Bundle();
                // The finished event is posted with this flag so the receiver can treat it as a
                // result.
                res.putSerializable("isResult", true);
                KpiDispatcher.postEnvelope(new BootMessage(event, res), taskScheduler.getKpiSource());
            }
        });

        taskRunner.addRequest(task);
    }

    protected boolean hasFeature(String feature) {
        return enabledFeatures.contains(feature);
    }

    public void onStart() {
    }

    abstract public EQKpiInterface adaptKpi(EQKpiInterface event);

    abstract public boolean accepts(EQKpiInterface event);

    abstract public boolean matchesKpi(EQKpiInterface event);

    abstract public void start2();

    abstract public void stop();

    abstract public ArrayList getSupportedKpis();


    protected void collectKpi(final EQKpiBase event) {
        // The event is updated in place by the callbacks, and the finish callback drops the stored request.
        // Activity tracking follows the configured collector options.
        LocationRequest task = taskRunner.createRequest(
            null,
            null,
            config.createCollector().isActivityEnabled(),
            looper,
            new LocationRequest.RequestCallback() {
                @Override
                public void onActivityInformation(ActivityInformation activityInformation) {
                    EQActivityKpiPart activity = event.getActivity();
                    if (activity != null) {
                        event.setActivity(getActivityMerger().fillActivityKpi(activity, activityInformation));
                    }
                }

                @Override
                public void onLocationInformation(LocationInformation previous, LocationInformation current) {
                    EQGpsKpiPart gpsInfos = event.getGpsInfos();
                    if (gpsInfos != null) {
                        event.setGpsInfos(getGpsMerger().fillGpsKpi(gpsInfos, current));
                    }
                }

                @Override
                public void onRequestFinished(LocationRequest locationTask, LocationInformation locationInformation, ActivityInformation activityInformation) {
                    // The entry is removed only if it still points at this request, so a later
                    // request stored for the same event is not dropped when an older one finishes.
                    if (pendingTasks.get(event) == locationTask) {
                        pendingTasks.remove(event);
                    }
                }
            });
        // This replaces any earlier request stored for the same event. The earlier request is not
        // cancelled here.
        pendingTasks.put(event, task);
        taskRunner.addRequest(task);
    }

    public final void enableFeature(String feature) {
        synchronized (enabledFeatures) {
            if (!enabledFeatures.contains(feature)) {
                enabledFeatures.add(feature);
                // The hook runs inside the lock, only when the feature was actually added, and
                // gets a copy of the list.
                onFeaturesAdded(new ArrayList<>(enabledFeatures));
            }
        }
    }

    protected void onFeaturesAdded(ArrayList features) {

    }

    public KpiProviderConfig getConfig() {
        return config;
    }

    protected void cancelTask(EQKpiBase event) {
        // Removing first means a second call for the same event finds nothing and does nothing.
        LocationRequest request = (LocationRequest) pendingTasks.remove(event);
        if (request != null) {
            request.cancel();
        }
    }

    public final void disableFeature(String feature) {
        synchronized (enabledFeatures) {
            if (enabledFeatures.contains(feature)) {
                enabledFeatures.remove(feature);
                // The hook runs only when the feature was present, and gets a copy of the
                // remaining features.
                onFeaturesRemoved(new ArrayList<>(enabledFeatures));
            }
        }
    }

    protected void onFeaturesRemoved(ArrayList features) {
    }

    public Context getAppContext() {
        return appContext;
    }

    public KpiProviderService getTaskScheduler() {
        return taskScheduler;
    }

    public String[] getRequiredPermissions() {
        // Returning null is the default and is passed as is to arePermissionsGranted in canRun.
        return null;
    }

    public HashSet getDependencies() {
        return null;
    }

    /**
     * True if the provider is available
     *
     * @return
     */
    protected boolean isAvailable() {
        return true;
    }

    protected boolean hasFeatures() {
        return enabledFeatures.size() > 0;
    }

    public boolean isProviderEnabled() {
        return getConfig().isEnabled();
    }

    @Override
    public int compareTo(Object o) {
        // A non-KpiProvider argument throws ClassCastException.
        KpiProvider provider = (KpiProvider) o;
        return compareImportance(provider);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the runtime class, so any two providers of the same class are
        // equal.
        return o != null && o.getClass().equals(getClass());
    }

    public boolean canRun() {
        // Availability is checked first, and the permission check runs only when it passes.
        return isAvailable() && requirementChecker.arePermissionsGranted(getRequiredPermissions());
    }

    public boolean isStarted() {
        return started.get();
    }
}
