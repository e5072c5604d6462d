/*
 * Lets an ApplicationInfo held in ParcelBase's value field travel through a Parcel, with CREATOR
 * rebuilding it on the receiving side.
 */
package app.monitor;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelCompat;

/**
 * Parcels only the inherited value, an ApplicationInfo. Writer and reader must stay in step on
 * that single field.
 */
public class ParcelableAppInfo extends ParcelBase implements Parcelable {
    public static final Creator<ParcelableAppInfo> CREATOR = new Creator() {
        @Override
        public ParcelableAppInfo createFromParcel(Parcel source) {
            return new ParcelableAppInfo(source);
        }

        @Override
        public ParcelableAppInfo[] newArray(int size) {
            return new ParcelableAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader below resolves this nested object with ApplicationInfo's class loader.
        dest.writeParcelable((Parcelable) this.value, 0);
    }

    public ParcelableAppInfo() {
    }

    /**
     * This constructor is private, so instances come either from a Parcel through CREATOR or from
     * the empty public constructor.
     */
    private ParcelableAppInfo(Parcel in) {
        this.value = ParcelCompat.readParcelable(in, ApplicationInfo.class.getClassLoader(), ApplicationInfo.class);
    }
}
