package app.monitor;

import android.os.Parcel;

import alerts.AlertListener;
import measurement.TestType;
import query.QueryArgs;

/**
 * An alert as AlertingController keeps it (its kinds: AlertVolumeStat, ApplicationStatistics2,
 * CellStep, AlertingVolumeApplication, NetstatStep, NetworkStep, BatteryKpi): the id the alert
 * store gives it (-1 until stored), its progress toward completion and the pending-completion
 * flag, and the service (test type) its kind sets. Each kind computes its progress from its own
 * fields under the client's billing period. Parcelled through the alerting binder.
 */
public abstract class QueryContext implements AlertListener {
    private long id = -1L;
    private double progress;
    private boolean completionPending;
    protected TestType testType;

    protected QueryContext() {
    }

    protected QueryContext(Parcel in) {
        id = in.readLong();
        progress = in.readDouble();
        completionPending = in.readInt() == 1;
        testType = (TestType) in.readSerializable();
    }

    public abstract double computeProgress(QueryArgs consent);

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
    }
}
