/*
 * Battery KPI type that reports a battery level and can travel as Serializable or Parcelable.
 */
package app.kpi;

import android.os.Parcel;
import android.os.Parcelable;

import com.v3d.equalcore.internal.kpi.part.EQBatteryKpiPart;

import java.io.Serializable;

public interface BatteryKpi extends Serializable, Parcelable {
    /**
     * Rebuilds each parceled value as an EQBatteryKpiPart through its Parcel constructor, and
     * newArray makes arrays of that class.
     */
    Creator<EQBatteryKpiPart> CREATOR = new Creator() {

        @Override
        public EQBatteryKpiPart createFromParcel(Parcel parcel) {
            return new EQBatteryKpiPart(parcel);
        }

        @Override
        public EQBatteryKpiPart[] newArray(int i) {
            return new EQBatteryKpiPart[i];
        }
    };

    int getBatteryLevel();

}
