package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alert's other flag (a Boolean), beside its ignore-activation flag FlagParcel2; no caller reads
 * it.
 */
public class FlagParcel extends ParcelBase {
    public static final Parcelable.Creator<FlagParcel> CREATOR = new Parcelable.Creator<FlagParcel>() {
        @Override
        public FlagParcel createFromParcel(Parcel source) {
            return new FlagParcel(source);
        }

        @Override
        public FlagParcel[] newArray(int size) {
            return new FlagParcel[size];
        }
    };

    public FlagParcel() {
    }

    private FlagParcel(Parcel in) {
        super(in);
    }
}
