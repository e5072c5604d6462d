/*
 * Turns activity-recognition updates into EQActivityKpiPart values. ActivityDetectionReceiver
 * calls postActivityUpdate, which posts each update to the handler on appLooper. There the update
 * becomes lastPart, and publishActivity dispatches a new ActivityKpiEvent under
 * GLS_ACTIVITY_CHANGE and refreshes every pending part in place through adaptKpi. accepts adds a
 * part to pendingParts and starts detection, while matchesKpi gives the part a last publish,
 * removes it and attempts a stop. The inherited started flag lets start and stop each act once per
 * cycle, and a stop is refused while parts are pending or features are registered, unless stop()
 * forces it.
 */
package app.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.enums.EQActivityConnectionStatus;
import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.provider.events.EQKpiEventInterface;

import lifecycle.StopReason;

import activity.ActivityDetectionBase;
import activity.ActivityInformation;

import app.location2.ActivityDetectionReceiver;

import event.kpi.ActivityKpiEvent;

import app.monitor.ConfigurationManager;
import app.monitor.CountrySelectionViewModel;
import app.monitor.KpiProvider;
import app.monitor.LocationActivityConfig;
import app.monitor.KpiProviderService;
import app.monitor.KpiSnapshotRecord;
import app.monitor.NetworkMappers;
import app.monitor.PermissionHelper;

import app.services.ServiceAvailability;

import location.client.LocationClient;

import logging.Log2;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * EQKpiProvider responsible for activity detection.
 * Based on Google Location Services.
 */
public class ActivityRecognitionProvider extends KpiProvider {
    /**
     * The permissions.
     */
    private static final String[] REQUIRED_PERMISSIONS =
            new String[]{"com.google.android.gms.permission.ACTIVITY_RECOGNITION"};
    /**
     * Parts waiting for activity updates.
     */
    private final ArrayList pendingParts;
    /**
     * Store of past KPI snapshots, read only in loadInitialPart to seed lastPart with the last
     * GLS_ACTIVITY_CHANGE event, or with an UNKNOWN part when none is stored.
     */
    private final CountrySelectionViewModel eventRepository;
    /** Handler for dsipatching events. */
    private final Handler mainHandler;
    /**
     * The activity updater.
     */
    private final ActivityDetectionBase activityUpdater;
    /** The last activity part. */
    private EQActivityKpiPart lastPart;

    /**
     * The order of assignments matters: loadInitialPart reads eventRepository, and the receiver
     * callback posts to mainHandler.
     */
    public ActivityRecognitionProvider(@NonNull final Context context,
                                       @NonNull final LocationActivityConfig config,
                                       @NonNull final ConfigurationManager configurationManager,
                                       @NonNull final PermissionHelper permissionHelper,
                                       @NonNull final CountrySelectionViewModel eventRepository,
                                       @NonNull final KpiProviderService.KpiEventCallback eventCallback,
                                       final KpiProviderService kpiProviderHost,
                                       final LocationClient locationClient,
                                       final Looper appLooper) {
        super(context, config, configurationManager, permissionHelper, kpiProviderHost, locationClient, appLooper, eventCallback, 1);
        pendingParts = new ArrayList<>();
        this.eventRepository = eventRepository;
        this.mainHandler = new Handler(appLooper);
        // Must run after eventRepository is assigned above, because loadInitialPart reads it.
        this.lastPart = loadInitialPart();
        this.activityUpdater = new ActivityDetectionReceiver(context, this::postActivityUpdate);
    }

    /**
     * Resolve the connection status.
     *
     * @param part the incoming event.
     * @return the event.
     */
    private EQActivityConnectionStatus resolveConnectionStatus(@NonNull EQActivityKpiPart part) {
        // Check whether the provider is enabled remotely
        if (!getConfig().isEnabled()) {
            Log2.info("V3D-EQ-GLS", "Provider is disabled in scenario");
            return EQActivityConnectionStatus.SCENARIO_DISABLED;
        }
        // Check whether the provider is enabled by the OS
        if (!ServiceAvailability.isAvailable(getAppContext())) {
            Log2.info("V3D-EQ-GLS", "Provider is disabled in OS settings");
            return EQActivityConnectionStatus.NOT_AVAILABLE;
        }
        // Reached only when the scenario enables the provider and the OS service is available. The
        // scenario check comes first, so a disabled scenario wins even when the OS service is also
        // off.
        return part.getActivityConnectionStatus();
    }

    /**
     * Merge data from an old part with the brand new.
     *
     * @param newPart the new part.
     * @param oldPart the old part.
     * @return the new part where details are filled.
     */
    private EQActivityKpiPart mergeActivityPart(@NonNull EQActivityKpiPart newPart,
                                                @NonNull EQActivityKpiPart oldPart) {
        // The status comes from the cached part, but the scenario and OS checks in
        // resolveConnectionStatus override it. For example, a cached SUCCESS part becomes
        // SCENARIO_DISABLED when the config is disabled, and then no type, confidence or timestamp
        // is copied.
        EQActivityConnectionStatus connectionStatus = resolveConnectionStatus(oldPart);
        newPart.setActivityConnectionStatus(connectionStatus);
        if (connectionStatus == EQActivityConnectionStatus.SUCCESS) {
            newPart.setActivityType(oldPart.getActivityType());
            newPart.setConfidence(oldPart.getConfidence());
            // A stored time of zero seconds is reported as no timestamp rather than as the epoch.
            if (oldPart.getTimestampInSeconds() == 0) {
                newPart.setTimestamp(null);
            } else {
                newPart.setTimestamp(oldPart.getTimestamp());
            }
        }
        return newPart;
    }

    /**
     * Dispatch the latest activity.
     *
     * @param timestamp the timestamp.
     */
    private void publishActivity(long timestamp) {
        ActivityKpiEvent event = new ActivityKpiEvent();
        // adaptKpi fills the event's own part in place, so its return value is not needed here.
        adaptKpi(event.getActivityPart());
        dispatchEvent(StopReason.GLS_ACTIVITY_CHANGE, event, timestamp);

        // Send as well to all pending requests.
        synchronized (pendingParts) {
            // Each waiting part is refreshed in place from lastPart under the same lock that add
            // and remove use, so the list cannot change during the loop.
            for (Object pendingPart : pendingParts) {
                adaptKpi((EQActivityKpiPart) pendingPart);
            }
        }
    }

    /**
     * Called on the handler thread.
     *
     * @param info latest activity update.
     */
    private void onActivityUpdate(final ActivityInformation info) {
        // A null update is dropped without touching lastPart or publishing anything.
        if (info == null) {
            return;
        }
        EQActivityKpiPart part = new EQActivityKpiPart();
        part.setActivityType(NetworkMappers.ActivityMapper.mapActivityType(info.getActivityType()));
        part.setConfidence(info.getConfidence());
        part.setTimestamp(info.getTime());
        // Live updates are always marked SUCCESS, and resolveConnectionStatus can still downgrade
        // them when parts are merged.
        part.setActivityConnectionStatus(EQActivityConnectionStatus.SUCCESS);
        handleActivity(part);
    }

    /**
     * Safely stops recording if recording wasn't stopped.
     */
    private void stopCollect(boolean deny) {
        // Passing true for deny forces the stop. Otherwise the stop is refused while any part is
        // pending or any feature is registered; for example, one pending part with deny false
        // returns here.
        boolean shouldDeny = !deny && (!pendingParts.isEmpty() || hasFeatures());
        if (shouldDeny) {
            Log2.info("V3D-EQ-GLS", "Deny the stop (" + pendingParts.size() + ", " + hasFeatures() + ")");
            return;
        }
        Log2.debug("V3D-EQ-GLS", "stopCollect()");

        // The compare-and-set stops the updater only on the true-to-false transition, so repeated
        // calls do nothing more.
        if (started.compareAndSet(true, false)) {
            activityUpdater.stop();
        }
    }

    /**
     * Handle the latest activity.
     * @param nextPart the latest activity.
     */
    private void handleActivity(EQActivityKpiPart nextPart) {
        Log2.debug("V3D-EQ-GLS", "Received activity (" + nextPart + ")");
        // lastPart is replaced before publishing so that every merge in publishActivity copies
        // from this new part.
        lastPart = nextPart;
        publishActivity(nextPart.getTimestamp());
    }

    /**
     * Posts the incoming activity to the handler thread.
     * @param info latest activity.
     */
    private void postActivityUpdate(final ActivityInformation info) {
        // Processing moves onto the appLooper thread, where lastPart is written and events are
        // dispatched.
        mainHandler.post(() -> onActivityUpdate(info));
    }

    /**
     * Register a request to activity detection and start if necessary.
     *
     * @param partRequested the request.
     */
    private boolean addPendingPart(EQActivityKpiPart partRequested) {
        synchronized (pendingParts) {
            // A part already in the list, by equals, is not added twice.
            if (!pendingParts.contains(partRequested)) {
                pendingParts.add(partRequested);
            }
        }
        // Called on every request; startCollect returns early once the started flag is set. The
        // method always returns true, so accepts reports true for every activity part.
        startCollect();
        return true;
    }

    /**
     * Unregisters the request previosuly created for the provider.
     *
     * @param requestToRemove the request object.
     */
    private boolean removePendingPart(EQActivityKpiPart requestToRemove) {
        // Dispatch before removing it from the list.
        publishActivity(requestToRemove.getTimestamp());
        synchronized (pendingParts) {
            pendingParts.remove(requestToRemove);
        }
        // Detection stops only if this was the last pending part and no features remain.
        stopCollect(false);
        return true;
    }

    /**
     * Load the latest activity part.
     *
     * @return the latest activity local event or a new default instance.
     */
    private EQActivityKpiPart loadInitialPart() {
        KpiSnapshotRecord activityRecord = this.eventRepository.get(StopReason.GLS_ACTIVITY_CHANGE);
        // Falls back to an UNKNOWN part when there is no stored record or when the record holds
        // another kind of event.
        if (activityRecord != null) {
            EQKpiEventInterface event = activityRecord.getEvent();
            if (event instanceof ActivityKpiEvent) {
                return ((ActivityKpiEvent) event).getActivityPart();
            }
        }
        return new EQActivityKpiPart(EQActivityConnectionStatus.UNKNOWN);
    }

    /**
     * Starts activity detection.
     */
    private void startCollect() {
        Log2.debug("V3D-EQ-GLS", "startCollect()");
        // The flag is set before the checks below, so the early returns for a disabled scenario or
        // a missing permission also leave it set until stopCollect clears it.
        if (!started.compareAndSet(false, true)) {
            // already started
            Log2.debug("V3D-EQ-GLS", "Already running");
            return;
        }

        // check if activated by the server
        if (!getConfig().isEnabled()) {
            Log2.debug("V3D-EQ-GLS", "GLS is deactivated by server");
            // lastPart carries the reason and is published at once with the current time, so
            // listeners and waiting parts receive the SCENARIO_DISABLED status.
            lastPart = new EQActivityKpiPart(EQActivityConnectionStatus.SCENARIO_DISABLED);
            publishActivity(System.currentTimeMillis());
            return;
        }

        // check if activity can be tracked
        if (!requirementChecker.isPermissionAllowed("com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
            Log2.debug("V3D-EQ-GLS", "GLS isn't available or missing permission");
            // Same pattern as above, with NOT_AVAILABLE when the permission is not granted.
            lastPart = new EQActivityKpiPart(EQActivityConnectionStatus.NOT_AVAILABLE);
            publishActivity(System.currentTimeMillis());
            return;
        }
        // Detection starts only when the scenario enables it and the permission is granted.
        this.activityUpdater.start();
    }

    @NonNull
    @Override
    public EQKpiInterface adaptKpi(@NonNull EQKpiInterface kpiPart) {
        // Only activity parts are supported; any other KPI type throws.
        if (!(kpiPart instanceof EQActivityKpiPart)) {
            throw new UnsupportedOperationException();
        }
        EQActivityKpiPart activityPartRequested = (EQActivityKpiPart) kpiPart;
        // Returns the same object it was given, with lastPart's data merged into it.
        return mergeActivityPart(activityPartRequested, lastPart);
    }

    @Override
    public boolean accepts(@NonNull EQKpiInterface kpiPart) {
        // Non-activity parts are rejected without being registered. Activity parts are registered
        // and detection is started.
        return kpiPart instanceof EQActivityKpiPart && addPendingPart((EQActivityKpiPart) kpiPart);
    }

    @Override
    public boolean matchesKpi(@NonNull EQKpiInterface kpiPart) {
        // Unregisters the part after giving it a final publish; non-activity parts return false.
        return kpiPart instanceof EQActivityKpiPart && removePendingPart((EQActivityKpiPart) kpiPart);
    }

    @Override
    public HashSet getDependencies() {
        // Anonymous HashSet subclass holding the single GLS_ACTIVITY_CHANGE dependency.
        return new HashSet<StopReason>() {
            {
                add(StopReason.GLS_ACTIVITY_CHANGE);
            }
        };
    }

    @Override
    public void stop() {
        Log2.verbose("V3D-EQ-GLS", "stopProvider()");
        // Forces the stop regardless of pending parts or features. The updater is then stopped
        // again, even if the started flag was already false.
        stopCollect(true);
        activityUpdater.stop();
    }

    @Override
    public void start2() {

    }

    @Override
    public ArrayList getSupportedKpis() {
        // Only EQActivityKpiPart is listed.
        ArrayList supportedKpis = new ArrayList<>(1);
        supportedKpis.add(EQActivityKpiPart.class);
        return supportedKpis;
    }

    @Override
    public String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    @Override
    protected void onFeaturesAdded(ArrayList features) {
        Log2.debug("V3D-EQ-GLS", " onRegisterCallback");
        // startCollect does nothing if detection is already running.
        startCollect();
    }

    @Override
    protected void onFeaturesRemoved(ArrayList features) {
        Log2.info("V3D-EQ-GLS", "Unregister the callback (Nb callbacks= " + features.size() + ")");
        // Stops only if no part is pending and no feature remains, as decided in stopCollect.
        stopCollect(false);
    }
}
