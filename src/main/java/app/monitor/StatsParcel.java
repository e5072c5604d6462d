package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coverage alert's SIM slot (an Integer, null for none): the slot whose no-coverage time the
 * alerting manager hands it.
 */
public class StatsParcel extends ParcelBase {
    public static final Parcelable.Creator<StatsParcel> CREATOR = new Parcelable.Creator<StatsParcel>() {
        @Override
        public StatsParcel createFromParcel(Parcel source) {
            return new StatsParcel(source);
        }

        @Override
        public StatsParcel[] newArray(int size) {
            return new StatsParcel[size];
        }
    };

    public StatsParcel() {
    }

    private StatsParcel(Parcel in) {
        super(in);
    }
}
