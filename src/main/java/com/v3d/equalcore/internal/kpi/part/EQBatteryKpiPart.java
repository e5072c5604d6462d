package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;

import app.kpi.BatteryKpi;

/**
 * The battery part of a measure: the battery level (percent, -1 until measured), kept through
 * parcels (BatteryKpi.CREATOR reads it back).
 */
public class EQBatteryKpiPart implements BatteryKpi {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mBatteryLevel);
    }
}
