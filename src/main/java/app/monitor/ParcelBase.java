package app.monitor;

import android.os.Parcelable;

/**
 * One parcelled setting of an alert (a flag, a period, an application, a limit...): its value,
 * which each kind writes and reads back in its own parcel form.
 */
public abstract class ParcelBase implements Parcelable {
    protected Object value;

    public Object getValue() {
        return value;
    }
}
