/*
 * GPS KPI type giving a latitude and a longitude, able to travel as Serializable or Parcelable.
 */
package app.kpi;

import android.os.Parcel;
import android.os.Parcelable;

import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;

import java.io.Serializable;

public interface GpsKpi extends
        Serializable,
        Parcelable {

    /**
     * Parcels are read back as EQGpsKpiPart through its Parcel constructor, and newArray makes
     * arrays of that class.
     */
    Creator<EQGpsKpiPart> CREATOR = new Creator() {

        @Override
        public EQGpsKpiPart createFromParcel(Parcel parcel) {
            return new EQGpsKpiPart(parcel);
        }

        @Override
        public EQGpsKpiPart[] newArray(int i) {
            return new EQGpsKpiPart[i];
        }
    };

    double getLatitude();

    double getLongitude();

}
