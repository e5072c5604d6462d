package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One parcelled setting of an alert (a flag, a period, an application, a limit...): its value,
 * written as a plain parcel value unless its kind writes and reads it back in its own form.
 */
public abstract class ParcelBase implements Parcelable {
    protected Object value;

    protected ParcelBase() {
    }

    protected ParcelBase(Parcel in) {
        value = in.readValue(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(value);
    }

    public Object getValue() {
        return value;
    }
}
