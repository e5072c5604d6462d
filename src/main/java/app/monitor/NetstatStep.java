/*
 * Parcelable query context for a netstat test. The public constructor sets the test type and adds
 * a usage counter, a flag part and a stats part. Progress comes from the usage counter's ratio for
 * the stored timestamp. CREATOR rebuilds instances through the private parcel constructor, which
 * leaves restoring to the superclass.
 */
package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import alerts.NetworkAlert;
import measurement.TestType;
import query.QueryArgs;

public class NetstatStep extends QueryContext implements NetworkAlert {
    public static final Parcelable.Creator<NetstatStep> CREATOR = new Parcelable.Creator<NetstatStep>() {
        @Override
        public NetstatStep createFromParcel(Parcel parcel) {
            return new NetstatStep(parcel);
        }

        @Override
        public NetstatStep[] newArray(int size) {
            return new NetstatStep[size];
        }
    };
    /**
     * -1 means unset. computeProgress then returns 0.0 without touching the counter.
     */
    private long timestamp = -1L;

    /**
     * Stores the value that computeProgress hands to the usage counter; any value below 0, such as
     * -1, makes progress 0.0.
     */
    public void setNoCoverageDuration(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public double computeProgress(QueryArgs args) {
        long time = this.timestamp;
        return time > -1L ? part(UsageCounter.class).computeRatio(time) : 0.0D;
    }

    public NetstatStep() {
        this.testType = TestType.NETSTAT;
        this.parts.add(new UsageCounter());
        this.parts.add(new FlagParcel());
        this.parts.add(new StatsParcel());
    }

    public StatsParcel getSlotSetting() {
        return part(StatsParcel.class);
    }

    private NetstatStep(Parcel parcel) {
        super(parcel);
    }
}
