package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;

import app.kpi.SimKpi;
import network.SimProtoStatus;

/**
 * The SIM part of a measure: the card's state and its subscription id (null when unknown), kept
 * through parcels (SimKpi.CREATOR reads it back; the state goes as its ordinal).
 */
public class EQSimKpiPart extends KpiPart implements SimKpi {

    private int mId;

    private SimProtoStatus mStatus = SimProtoStatus.UNKNOWN;
    private Integer mSubscriptionId;

    public EQSimKpiPart() {
    }

    public EQSimKpiPart(Parcel parcel) {
        mStatus = SimProtoStatus.values()[parcel.readInt()];
        mSubscriptionId = parcel.readInt() == 1 ? parcel.readInt() : null;
    }

    @Override
    public SimProtoStatus getStatus() {
        return mStatus;
    }

    @Override
    public Integer getSubscriptionId() {
        return mSubscriptionId;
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
        parcel.writeInt(mStatus.ordinal());
        parcel.writeInt(mSubscriptionId != null ? 1 : 0);
        if (mSubscriptionId != null) {
            parcel.writeInt(mSubscriptionId);
        }
    }
}
