/*
 * A Parcelable whose contents and parcel reading are ParcelBase's; Android rebuilds it from a
 * Parcel through CREATOR.
 */
package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The row limit (an Integer) an alert hands its cube's queryWithLimit.
 */
public class LimitParameter extends ParcelBase {
    /**
     * Android finds this static field by name when it unmarshals the class.
     */
    public static final Parcelable.Creator<LimitParameter> CREATOR = new Parcelable.Creator<LimitParameter>() {
        @Override
        public LimitParameter createFromParcel(Parcel source) {
            return new LimitParameter(source);
        }

        @Override
        public LimitParameter[] newArray(int size) {
            return new LimitParameter[size];
        }
    };

    public LimitParameter() {
    }

    /**
     * Private, so only CREATOR builds one from a parcel.
     */
    private LimitParameter(Parcel in) {
        super(in);
    }
}
