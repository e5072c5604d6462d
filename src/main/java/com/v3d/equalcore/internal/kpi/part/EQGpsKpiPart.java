package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;

import app.kpi.GpsKpi;

/**
 * The location part of a measure (latitude and longitude in degrees, 0 until located), kept
 * through parcels (GpsKpi.CREATOR reads it back).
 */
public class EQGpsKpiPart implements GpsKpi {

    private double mLatitude;
    private double mLongitude;

    public EQGpsKpiPart() {
    }

    public EQGpsKpiPart(Parcel parcel) {
        mLatitude = parcel.readDouble();
        mLongitude = parcel.readDouble();
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(mLatitude);
        parcel.writeDouble(mLongitude);
    }
}
