package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;

import app.kpi.BatteryKpi;

/**
 * The battery part of a measure: the battery level (percent, -1 until measured), kept through
 * parcels (BatteryKpi.CREATOR reads it back).
 */
public class EQBatteryKpiPart extends KpiPart implements BatteryKpi {

    private int mId;

    private int mBatteryLevel = -1;

    public EQBatteryKpiPart() {
    }

    public EQBatteryKpiPart(Parcel parcel) {
        mBatteryLevel = parcel.readInt();
    }

    @Override
    public int getBatteryLevel() {
        return mBatteryLevel;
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
