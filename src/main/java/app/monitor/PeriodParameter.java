package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The period (a filters.StatisticPeriodFilter) an alert's statistics cover, from which
 * TimeWindowCalculator starts its query window.
 */
public class PeriodParameter extends ParcelBase {
    public static final Parcelable.Creator<PeriodParameter> CREATOR = new Parcelable.Creator<PeriodParameter>() {
        @Override
        public PeriodParameter createFromParcel(Parcel source) {
            return new PeriodParameter(source);
        }

        @Override
        public PeriodParameter[] newArray(int size) {
            return new PeriodParameter[size];
        }
    };

    public PeriodParameter() {
    }

    private PeriodParameter(Parcel in) {
        super(in);
    }
}
