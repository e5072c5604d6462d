package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;

import app.kpi.BatteryKpi;
import app.monitor.PowerMode;
import power.PowerState;

/**
 * The battery part of a measure: the battery level (percent, -1 until measured), kept through
 * parcels (BatteryKpi.CREATOR reads it back), and as BatteryMonitor fills it, the battery's status,
 * what it charges from, the app's standby bucket and the power saving mode.
 */
public class EQBatteryKpiPart extends KpiPart implements BatteryKpi {

    private int mId;

    private int mBatteryLevel = -1;

    private PowerState mBatteryLevelStatus;

    private PowerMode mBatteryPowerMode;

    private Integer mStandbyBucket;

    private boolean mSavingModeEnabled;

    public EQBatteryKpiPart() {
    }

    public EQBatteryKpiPart(Parcel parcel) {
        mBatteryLevel = parcel.readInt();
    }

    @Override
    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
    }

    public void setBatteryLevelStatus(PowerState batteryLevelStatus) {
        mBatteryLevelStatus = batteryLevelStatus;
    }

    public void setBatteryPowerMode(PowerMode batteryPowerMode) {
        mBatteryPowerMode = batteryPowerMode;
    }

    public void setStandbyBucket(Integer standbyBucket) {
        mStandbyBucket = standbyBucket;
    }

    public boolean isSavingModeEnabled() {
        return mSavingModeEnabled;
    }

    public void setSavingModeEnabled(boolean savingModeEnabled) {
        mSavingModeEnabled = savingModeEnabled;
    }

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mBatteryLevel);
    }
}
