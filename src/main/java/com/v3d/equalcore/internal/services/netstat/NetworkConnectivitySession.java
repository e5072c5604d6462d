/*
 * Holds the state of one running connectivity session: the campaign id, the start snapshot whose
 * timestamp also serves as the session id, the latest snapshot, the last cell seen and the last
 * cell seen under coverage. The manager creates a session when the net state changes, refreshes it
 * through update and the location setters, and calls generateKpi when the net state changes again
 * or the session is finalized. The resulting KPI spans from the start snapshot to the end snapshot
 * that is passed in.
 */
package com.v3d.equalcore.internal.services.netstat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.v3d.equalcore.internal.kpi.base.EQNetstatKpi;
import com.v3d.equalcore.internal.kpi.base.EQSnapshotKpi;
import com.v3d.equalcore.internal.kpi.part.EQNetstatKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;

import measurement.SessionMode;

/**
 * Running session started in a networkConnectivity change
 */
class NetworkConnectivitySession {
    /**
     * Campaign ID
     */
    private final int mCampaignId;

    /**
     * Init session timestamp in ms
     */
    private final long mTimestamp;

    /**
     * Last snapshot received
     */
    @NonNull
    private EQSnapshotKpi mLastUpdatedLocation;
    /**
     * First snapshot of the session
     */
    @NonNull
    private EQSnapshotKpi mInitLocation;


    /**
     * Last location (LAC/CID) seen
     */
    @NonNull
    private EQRadioKpiPart mLastLocationSeen;
    /**
     * Last location found with coverage
     */
    @Nullable
    private EQRadioKpiPart mLastLocationUnderCoverage;

    /**
     * timeReference becomes both the initial and the latest snapshot, so a session that never
     * receives an update ends at its start.
     */
    NetworkConnectivitySession(int campaignId, @NonNull EQSnapshotKpi timeReference, @Nullable EQRadioKpiPart locationUnderCoverage, @NonNull EQRadioKpiPart lastLocation) {
        mCampaignId = campaignId;
        mTimestamp = timeReference.getTimeStamp();
        mInitLocation = timeReference;
        mLastUpdatedLocation = timeReference;
        mLastLocationUnderCoverage = locationUnderCoverage;
        mLastLocationSeen = lastLocation;
    }

    public void update(@NonNull EQSnapshotKpi lastSnapshot) {
        mLastUpdatedLocation = lastSnapshot;
    }

    /**
     * Update last location seen by system
     *
     * @param iRadioKpiPart {@link EQRadioKpiPart} contains location information
     */
    synchronized void updateLastLocationSeen(@NonNull EQRadioKpiPart iRadioKpiPart) {
        mLastLocationSeen = iRadioKpiPart;
    }

    /**
     * Update last location found under coverage
     *
     * @param iCurrentLocationUnderCoverage {@link EQRadioKpiPart} contains location information
     */
    synchronized void updateLastLocationUnderCoverage(EQRadioKpiPart iCurrentLocationUnderCoverage) {
        mLastLocationUnderCoverage = iCurrentLocationUnderCoverage;
    }

    /**
     * Generate a new kpi
     *
     * @return {@link EQNetstatKpi}
     */
    EQNetstatKpi generateKpi(@NonNull final EQSnapshotKpi pEndedSnapshot) {
        // Session time is the difference in milliseconds, cast to int and then divided by 1000.
        // For example, a start at 10,000 ms and an end at 75,500 ms give 65,500 / 1000 = 65
        // seconds. The second value is the end timestamp in seconds.
        EQNetstatKpiPart netstatKpiPart = new EQNetstatKpiPart((int) (pEndedSnapshot.getTimeStamp() - mTimestamp) / 1000, (int) (pEndedSnapshot.getTimeStamp() / 1000L), mLastLocationUnderCoverage);

        EQNetstatKpi eqNetstatKpi = new EQNetstatKpi(SessionMode.SLM, netstatKpiPart);
        // The start timestamp in milliseconds doubles as the session id.
        eqNetstatKpi.setSessionId(mTimestamp);
        eqNetstatKpi.setCampaignId(mCampaignId);
        // SIM info comes from the start snapshot.
        eqNetstatKpi.setSimInfos(getSimInformation());

        // Fill all parts at beginning and end
        eqNetstatKpi.setTechnologyStart(mInitLocation.getTechnologyInfo());
        eqNetstatKpi.setTechnologyEnd(pEndedSnapshot.getTechnologyInfo());
        eqNetstatKpi.setBatteryInfoStart(mInitLocation.getBatteryInfo());
        eqNetstatKpi.setBatteryInfoEnd(pEndedSnapshot.getBatteryInfo());
        // The radio start part is the last location seen at the moment generateKpi runs, not the
        // start snapshot's radio part. The other start parts come from the initial snapshot.
        eqNetstatKpi.setRadioInfoStart(mLastLocationSeen);
        eqNetstatKpi.setRadioInfoEnd(pEndedSnapshot.getRadioInfo());
        eqNetstatKpi.setWifiInfoStart(mInitLocation.getWiFiInfo());
        eqNetstatKpi.setWifiInfoEnd(pEndedSnapshot.getWiFiInfo());
        return eqNetstatKpi;
    }

    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    EQRadioKpiPart getLastLocationSeen() {
        return mLastLocationSeen;
    }

    @Nullable
    EQRadioKpiPart getLastLocationUnderCoverage() {
        return mLastLocationUnderCoverage;
    }

    @NonNull
    EQSnapshotKpi getLastUpdatedLocation() {
        return mLastUpdatedLocation;
    }

    @NonNull
    EQSimKpiPart getSimInformation() {
        // Read from the start snapshot; SessionValidator takes the slot number from here.
        return mInitLocation.getSimInfo();
    }

    /**
     * Start time in milliseconds, also used as the KPI session id and in the manager's
     * elapsed-time log.
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public String toString() {
        return "NetworkConnectivitySession{" +
                "mCampaignId=" + mCampaignId +
                ", mTimestamp=" + mTimestamp +
                ", mInitLocation=" + mInitLocation +
                ", mLastUpdatedLocation=" + mLastUpdatedLocation +
                ", mLastLocationSeen=" + mLastLocationSeen +
                ", mLastLocationUnderCoverage=" + mLastLocationUnderCoverage +
                '}';
    }
}
