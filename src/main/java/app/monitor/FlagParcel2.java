/*
 * Carries the inherited value field, read as a Boolean, through a Parcel as a single int: 1 for
 * true, and 0 for false or null. Reading the Parcel back always gives a non-null Boolean, so a
 * null value comes back as false.
 */
package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagParcel2 extends ParcelBase implements Parcelable {
    public static final Parcelable.Creator<FlagParcel2> CREATOR = new Parcelable.Creator<FlagParcel2>() {
        @Override
        public FlagParcel2 createFromParcel(Parcel source) {
            return new FlagParcel2(source);
        }

        @Override
        public FlagParcel2[] newArray(int size) {
            return new FlagParcel2[size];
        }
    };

    public FlagParcel2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int code = 1;
        // A non-null value must be a Boolean, or the cast throws.
        if (this.value == null || !((Boolean)this.value).booleanValue()) {
            code = 0;
        }
        dest.writeInt(code);
    }

    protected FlagParcel2(Parcel in) {
        boolean flag = false;
        // Any int other than 1 is read as false.
        if (in.readInt() == 1) {
            flag = true;
        }
        this.value = Boolean.valueOf(flag);
    }
}
