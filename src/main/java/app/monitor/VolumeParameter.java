package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A volume alert's threshold in bytes (a Long): a volume read from the cube is its share of it.
 */
public class VolumeParameter extends ParcelBase {
    public static final Parcelable.Creator<VolumeParameter> CREATOR = new Parcelable.Creator<VolumeParameter>() {
        @Override
        public VolumeParameter createFromParcel(Parcel source) {
            return new VolumeParameter(source);
        }

        @Override
        public VolumeParameter[] newArray(int size) {
            return new VolumeParameter[size];
        }
    };

    public VolumeParameter() {
    }

    private VolumeParameter(Parcel in) {
        super(in);
    }

    /**
     * The bytes as a share of the threshold: 1.0 once reached, 0 while no positive threshold is set.
     */
    public double convert(long bytes) {
        Long threshold = (Long) value;
        return threshold == null || threshold <= 0 ? 0.0D : (double) bytes / threshold;
    }
}
