/*
 * SIM KPI type reporting a SIM status and a subscription id. The id is a boxed Integer, so it can
 * be null.
 */
package app.kpi;

import android.os.Parcel;
import android.os.Parcelable;

import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;

import java.io.Serializable;

import network.SimProtoStatus;

public interface SimKpi extends
        Serializable,
        Parcelable {

    /**
     * Typed as a SimKpi creator, yet it builds EQSimKpiPart instances from parcels, and newArray
     * returns an EQSimKpiPart array.
     */
    Creator<SimKpi> CREATOR = new Creator() {

        @Override
        public SimKpi createFromParcel(Parcel parcel) {
            return new EQSimKpiPart(parcel);
        }

        @Override
        public EQSimKpiPart[] newArray(int i) {
            return new EQSimKpiPart[i];
        }
    };

    SimProtoStatus getStatus();

    Integer getSubscriptionId();
}
