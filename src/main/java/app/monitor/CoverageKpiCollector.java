/*
 * Runs a coverage scenario step that produces coverage KPIs once location permission is confirmed.
 * runStep records the step's start time, count and mode and registers for radio updates. It then
 * either starts a location request that fills GPS and activity parts before calling processKpi, or
 * calls processKpi at once. processKpi waits up to five seconds for the first radio list delivered
 * to onRadioChanged, then fills the KPI per SIM: in OCM mode it reports one copy for the default
 * SIM, and in other modes it posts one copy per present SIM and finishes with the original.
 * Missing permissions produce a failure result instead.
 */
package app.monitor;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.EQKpiInterface;
import com.v3d.equalcore.internal.kpi.base.EQCoverageKpi;
import com.v3d.equalcore.internal.kpi.part.EQActivityKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;

import activity.ActivityInformation;
import app.carrier.aggregation.RadioInformationProvider;
import app.events.LocationInformation;
import app.privacy.AnonymousFilter;
import app.scenario2.CoverageTestConfig;
import logging.Log2;
import location.client.LocationRequest;
import measurement.SessionMode;
import scenario.BaseScenario;
import scenario.KpiTerminationChecker;
import sim.SimIdentifier;
import network.SimProtoStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CoverageKpiCollector extends BaseScenario {

    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String LOG_TAG = "V3D-EQ-COVERAGE-SSM";
    private final RadioInformationProvider radioInformationProvider;
    /**
     * Holds the first non-empty radio list seen; processKpi waits only while this is empty.
     */
    private List radioInfos = new ArrayList();
    private final PermissionHelper permissionChecker;
    /**
     * Saved by runStep and read later by processKpi when filling start data, since the location
     * callback can fire long after runStep returns.
     */
    private long startTime;
    private int kpiCount;
    /**
     * Also read by onRequestFinished through getCurrentMode, so it reflects the mode of the latest
     * runStep call.
     */
    private SessionMode currentMode = SessionMode.SSM;

    /**
     * Count of one: the first countDown releases every current and later await immediately.
     */
    private final CountDownLatch radioLatch = new CountDownLatch(1);
    /**
     * Only read by createKpi, which returns null while this is true.
     */
    boolean isActive = false;

    public CoverageKpiCollector(Context context, CoverageTestConfig request, AnonymousFilter anonymousFilter,
                                KpiTerminationChecker terminationChecker, ManagerRegistry kpiConfig,
                                KpiProviderService kpiProvider, List validatorFactories, Looper looper, PermissionHelper permissionChecker) {
        super(context, request, terminationChecker, kpiConfig, kpiProvider, anonymousFilter, validatorFactories, looper);
        this.permissionChecker = permissionChecker;
        // Radio updates come from the provider held in kpiProvider's data sources; registration
        // happens per step in runStep.
        radioInformationProvider = this.kpiProvider.getDataSources().getDataProvider();
    }

    /**
     * Fills start and end data from kpiProvider without a SIM slot and attaches one empty radio
     * part as both start and end radio info, so both fields refer to the same object.
     */
    private EQKpiBase buildKpi(SessionMode mode, long creationTime, int creationCount) {
        EQCoverageKpi eqCoverageKpi = new EQCoverageKpi(mode);
        KpiCollector.getInstance().fillPartialStartKpi(eqCoverageKpi, System.currentTimeMillis(), creationTime, creationCount, kpiProvider);
        KpiCollector.getInstance().fillEndKpiCustom(eqCoverageKpi, kpiProvider);
        EQRadioKpiPart eqRadioKpiPart = new EQRadioKpiPart();
        eqCoverageKpi.setRadioInfoStart(eqRadioKpiPart);
        eqCoverageKpi.setRadioInfoEnd(eqRadioKpiPart);
        return eqCoverageKpi;
    }

    @Override
    protected synchronized void finish(EQKpiBase result, long endTime) {
        // Unregistering before delegating stops onRadioChanged from reaching this collector once a
        // result is out; sendResult does the same.
        radioInformationProvider.unregisterCallback(this);
        super.finish(result, endTime);
    }

    @Override
    protected void sendResult(EQKpiInterface eqKpiInterface, boolean isSuccess, long pFinished) {
        radioInformationProvider.unregisterCallback(this);
        super.sendResult(eqKpiInterface, isSuccess, pFinished);
    }

    @Override
    protected boolean shouldWaitForRadio() {
        // processKpi does its own bounded radio wait instead.
        return false;
    }

    @Override
    protected ArrayList getSteps() {
        // No steps are listed; the work happens in runStep.
        return new ArrayList();
    }

    @Override
    public boolean doRun(String eventName) {
        Log2.i(LOG_TAG, "stop");
        return false;
    }

    @Override
    protected String[] getRequiredPermissions(SessionMode mode) {
        return LOCATION_PERMISSIONS;
    }

    @Override
    public EQKpiBase createStepResult(SessionMode mode, long creationTime, int creationCount, String errorMessage) {
        Log2.i(LOG_TAG, "failure");
        return buildKpi(mode, creationTime, creationCount);
    }

    @Override
    public void runStep(SessionMode mode, long creationTime, int creationCount) {
        Log2.i(LOG_TAG, "start");
        startTime = creationTime;
        kpiCount = creationCount;
        currentMode = mode;

        // The permission check comes before registering, so a denied step never receives radio
        // updates and ends at once with a failure result.
        if (permissionChecker.arePermissionsGranted(LOCATION_PERMISSIONS)) {
            radioInformationProvider.registerCallback(this);
            final EQCoverageKpi kpi = new EQCoverageKpi(mode);
            gpsStatusUpdater.applyGpsStatus(kpi);
            // With an active step source, processKpi runs from onRequestFinished once the
            // location request ends. Otherwise it runs at once.
            if (kpiRequest.getStepSource().isActive()) {
                onScenarioStepReady();
                Log2.verbose(LOG_TAG, "Going to collect GPS...");
                // The step source configuration sets the search time, accuracy limit and activity
                // collection; the request does nothing until addRequest queues it.
                LocationRequest request = ScanUtils.startScan(locationClient, getRequest().getStepSource(), looper,
                        new LocationRequest.RequestCallback() {
                            @Override
                            public void onActivityInformation(ActivityInformation activity) {
                                super.onActivityInformation(activity);
                                EQActivityKpiPart activityKpiPart = kpi.getActivity();
                                // A part that is null on the KPI is not created here, so only
                                // parts the KPI already holds get filled.
                                if (activityKpiPart != null) {
                                    activityKpiPart = activityKpiMapper.fillActivityKpi(activityKpiPart, activity);
                                    kpi.setActivity(activityKpiPart);
                                }
                            }

                            @Override
                            public void onLocationInformation(LocationInformation mainLocation, LocationInformation bestSensor) {
                                EQGpsKpiPart gpsPart = kpi.getGpsInfos();
                                if (gpsPart != null) {
                                    // Only bestSensor is mapped into the GPS part; mainLocation is
                                    // not used.
                                    gpsPart = gpsKpiMapper.fillGpsKpi(gpsPart, (bestSensor));
                                    kpi.setGpsInfos(gpsPart);
                                }
                            }

                            @Override
                            public void onRequestFinished(LocationRequest request, LocationInformation location, ActivityInformation activity) {
                                // Uses the mode field rather than the runStep parameter, so a
                                // runStep call made before this fires changes the mode applied.
                                processKpi(kpi, getCurrentMode(CoverageKpiCollector.this));
                            }
                        });
                locationClient.addRequest(request);
                Log2.verbose(LOG_TAG, "Waiting for GPS...");
            } else {
                processKpi(kpi, mode);
            }

        } else {
            // The reason names both location permissions; createKpi receives it, but the KPI built
            // by buildKpi does not keep it.
            String reason = "User doesn't have required " + android.Manifest.permission.ACCESS_COARSE_LOCATION + " or " +
                    android.Manifest.permission.ACCESS_FINE_LOCATION;
            EQKpiBase kpi = createKpi(mode, creationTime, creationCount, reason);
            sendResult(kpi, false, System.currentTimeMillis());
        }

    }

    static SessionMode getCurrentMode(CoverageKpiCollector aCoverageKpiCollector) {
        return aCoverageKpiCollector.currentMode;
    }

    void processKpi(EQKpiInterface genericKpi, SessionMode mode) {
        // Any other KPI type is ignored, with no report and no finish.
        if (!(genericKpi instanceof EQCoverageKpi)) {
            return;
        }
        EQCoverageKpi kpi = (EQCoverageKpi) genericKpi;
        try {
            if (radioInfos.isEmpty()) {
                // Waits only when no radio list has arrived yet. On timeout the result is false
                // and processing goes on with whatever radio data kpiProvider has; an interrupt is
                // swallowed and processing also continues.
                final boolean success =radioLatch.await(5, TimeUnit.SECONDS);
                Log2.i("V3D-EQ-SCENARIO", "Did wait for radio without timer ? ("+success+")");
            }
        } catch (InterruptedException e) {}

        // One timestamp serves as the end time for every SIM copy.
        final long finished = System.currentTimeMillis();
        if (mode == SessionMode.OCM) {
            // Only the default SIM is filled; without one, the KPI is reported without slot data.
            SimIdentifier simInfo = (SimIdentifier) simCardManager.getDefaultSim().orElse(null);
            if (simInfo != null) {
                // Slot-specific start and end data go on a copy, leaving the original KPI
                // unchanged.
                EQCoverageKpi ckpi = new EQCoverageKpi(kpi);
                int simSlot = simInfo.getSlotIndex();
                KpiCollector.getInstance().fillStartKpi(ckpi, finished, startTime, kpiCount, simSlot, kpiProvider);
                KpiCollector.getInstance().fillEndKpi(ckpi, simSlot, kpiProvider);
                report(ckpi, false);
            } else {
                // can OCM mode start without SIM card ?
                report(kpi, false);
            }
        } else {
            // Each SIM gets its own copy filled for its slot, and copies whose SIM status is
            // ABSENT are dropped; for example, two slots with one empty post one message.
            for (SimIdentifier sInfo : simCardManager.getSimList()) {
                EQKpiBase clonedKpi = new EQCoverageKpi(kpi);
                KpiCollector.getInstance().fillStartKpi(clonedKpi, finished, startTime, kpiCount, sInfo.getSlotIndex(), kpiProvider);
                KpiCollector.getInstance().fillEndKpi(clonedKpi, sInfo.getSlotIndex(), kpiProvider);

                if (!clonedKpi.getSimInfos().getStatus().equals(SimProtoStatus.ABSENT)) {
                    Bundle oBundle = new Bundle();
                    // The isResult flag travels with the KPI in the message bundle to the
                    // dispatcher.
                    oBundle.putSerializable("isResult", Boolean.TRUE);
                    BootMessage message = new BootMessage(clonedKpi, oBundle);
                    KpiDispatcher.postEnvelope(message, managerRegistry);
                }
            }
            // Finishes with the original KPI, which carries no per-slot data, after every copy is
            // posted.
            finish(kpi, System.currentTimeMillis());
        }
    }

    @Override
    public void onRadioChanged(List previousInfos, List pInfos) {
        // Only the first non-empty list is kept; empty lists and later changes are ignored.
        if (!pInfos.isEmpty() && radioInfos.isEmpty()) {

            Log2.i("V3D-EQ-SCENARIO", "CDL Count down");
            // Copied so later changes to the caller's list do not affect the stored one.
            radioInfos = new ArrayList<>(pInfos);
            radioLatch.countDown();

        }
    }

    @Override
    public EQKpiBase createKpi(SessionMode mode, long creationTime, int creationCount, String reason) {
        Log2.i(LOG_TAG, "cancel");
        if (isActive)
            return null;
        return buildKpi(mode, creationTime, creationCount);
    }
}
