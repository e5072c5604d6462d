package app.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import alerts.AlertListener;
import measurement.TestType;
import query.QueryArgs;

/**
 * An alert as AlertingController keeps it (its kinds: AlertVolumeStat, ApplicationStatistics2,
 * CellStep, AlertingVolumeApplication, NetstatStep, NetworkStep, BatteryKpi): the id the alert
 * store gives it (-1 until stored), its progress toward completion and the pending-completion
 * flag, the service (test type) its kind sets, the time it was made (its activation) and its
 * parts, the settings its kind adds in its constructor (a threshold, a period, flags...), found
 * again by their class. Each kind computes its progress from its parts and its cube under the
 * client's billing period. Parcelled through the alerting binder, its parts with it; the cube is
 * looked up again where the alert lands.
 */
public abstract class QueryContext implements AlertListener {
    private long id = -1L;
    private double progress;
    private boolean completionPending;
    protected TestType testType;
    private long activationTime = System.currentTimeMillis();
    protected final ArrayList<Parcelable> parts = new ArrayList<>();
    protected CursorSource cube;

    protected QueryContext() {
    }

    protected QueryContext(Parcel in) {
        id = in.readLong();
        progress = in.readDouble();
        completionPending = in.readInt() == 1;
        testType = (TestType) in.readSerializable();
        activationTime = in.readLong();
        in.readList(parts, getClass().getClassLoader());
    }

    public abstract double computeProgress(QueryArgs consent);

    protected void setCube(CallbackHost cube) {
        this.cube = (CursorSource) cube;
    }

    /**
     * The first part of the given class, or null when the kind has none.
     */
    protected <T> T part(Class<T> type) {
        for (Parcelable part : parts) {
            if (type.isInstance(part)) {
                return type.cast(part);
            }
        }
        return null;
    }

    public ParcelBase getPeriodFilter() {
        return part(PeriodParameter.class);
    }

    public ParcelBase getIgnoreActivationFilter() {
        return part(FlagParcel2.class);
    }

    public long getActivationTime() {
        return activationTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public TestType getService() {
        return testType;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public boolean isCompletionPending() {
        return completionPending;
    }

    public void setCompletionPending(boolean completionPending) {
        this.completionPending = completionPending;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeDouble(progress);
        dest.writeInt(completionPending ? 1 : 0);
        dest.writeSerializable(testType);
        dest.writeLong(activationTime);
        dest.writeList(parts);
    }
}
