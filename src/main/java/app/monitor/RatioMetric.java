/*
 * Holds a numerator and an optional denominator as Doubles, computes their ratio, and is passed
 * between Android components as a Parcelable of two doubles.
 */
package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

public class RatioMetric extends CounterBase implements Parcelable {
    public static final Parcelable.Creator<RatioMetric> CREATOR = new Parcelable.Creator<RatioMetric>() {

        @Override
        public RatioMetric createFromParcel(Parcel parcel) {
            return new RatioMetric(parcel);
        }

        @Override
        public RatioMetric[] newArray(int i) {
            return new RatioMetric[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the new numerator before computing, so it is kept even when 0 is returned for a
     * missing or non-positive denominator. For example, 3.0 over 4.0 gives 0.75.
     */
    public double updateRatio(Double d) {
        this.numerator = d;
        Double d2 = (Double) this.denominator;
        if (d2 == null || d2.doubleValue() <= 0.0d) {
            return 0.0d;
        }
        return ((Double) this.numerator).doubleValue() / ((Double) this.denominator).doubleValue();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parcel holds the denominator first and then the numerator, with a null denominator
        // written as -1. The private constructor reads them back in the same order.
        Object t = this.denominator;
        double d = -1.0d;
        if (t != null) {
            d = ((Double) t).doubleValue();
        }
        parcel.writeDouble(d);
        parcel.writeDouble(((Double) this.numerator).doubleValue());
    }

    public RatioMetric() {
        this.numerator = Double.valueOf(0.0d);
    }

    private RatioMetric(Parcel parcel) {
        Double d = -1.0d;
        double readDouble = parcel.readDouble();
        this.denominator = readDouble == d.doubleValue() ? null : Double.valueOf(readDouble);
        this.numerator = Double.valueOf(parcel.readDouble());
    }
}
