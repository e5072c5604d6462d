package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coverage alert's no-coverage time (milliseconds) over its threshold, in RatioMetric's form.
 */
public class UsageCounter extends CounterBase implements Parcelable {
    public static final Parcelable.Creator<UsageCounter> CREATOR = new Parcelable.Creator<UsageCounter>() {
        @Override
        public UsageCounter createFromParcel(Parcel parcel) {
            return new UsageCounter(parcel);
        }

        @Override
        public UsageCounter[] newArray(int size) {
            return new UsageCounter[size];
        }
    };

    public UsageCounter() {
        this.numerator = 0L;
    }

    private UsageCounter(Parcel parcel) {
        long threshold = parcel.readLong();
        this.denominator = threshold == -1L ? null : Long.valueOf(threshold);
        this.numerator = parcel.readLong();
    }

    /**
     * Keeps the time and returns it as a share of the threshold, 0 while none is set or it is not
     * positive: 45 s over a 60 s threshold gives 0.75.
     */
    public double computeRatio(long time) {
        this.numerator = time;
        Long threshold = (Long) this.denominator;
        return threshold == null || threshold <= 0L ? 0.0D : (double) time / threshold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(denominator == null ? -1L : (Long) denominator);
        parcel.writeLong((Long) numerator);
    }
}
