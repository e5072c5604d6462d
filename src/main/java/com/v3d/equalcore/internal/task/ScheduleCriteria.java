/*
 * Stores the timing and device conditions of one scheduled task as a row of schedule_criteria. A
 * row is built either from integer flags or as a field-by-field copy of another row. Task links to
 * it as a foreign field, so a criteria row is created with its task, and the task row stores the
 * criteria's id. All fields are primitives, so a copy shares no state with its source. The start
 * time, minimum latency, network type and the exact-time and doze flags can change later through
 * setters; the deadline and the charging and idle flags are fixed when the object is built.
 */
package com.v3d.equalcore.internal.task;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * When and under which conditions a stored task may run: the trigger that runs it, its start
 * time and the job's constraints (network type as JobInfo's NETWORK_TYPE_* codes).
 */
@DatabaseTable(tableName = "schedule_criteria")
public class ScheduleCriteria {

    /**
     * Stays 0 until ORMLite inserts the row and assigns the generated id. The copy constructor and
     * setId carry the id, so an update reaches an existing row.
     */
    @DatabaseField(columnName = "schedule_criteria_id", generatedId = true)
    private int mId;

    @DatabaseField(columnName = "trigger_id")
    private int mTriggerId;

    @DatabaseField(columnName = "start_timestamp")
    private long mStartTimestamp;

    /**
     * The flag constructor does not set this, so it is 0 unless setMinimumLatency is called, the
     * row is read from the database, or the object is a copy.
     */
    @DatabaseField(columnName = "minimum_latency")
    private long mMinimumLatency;

    @DatabaseField(columnName = "override_deadline")
    private long mOverrideDeadline;

    @DatabaseField(columnName = "charging_required")
    private boolean mChargingRequired;

    @DatabaseField(columnName = "device_idle_required")
    private boolean mDeviceIdleRequired;

    /**
     * Holds the raw code as given. Only isNetworkRequired reads it, and it treats every nonzero
     * value alike.
     */
    @DatabaseField(columnName = "network_type")
    private int mRequiredNetworkType;

    @DatabaseField(columnName = "exact_time_required")
    private boolean mExactTimeRequired;

    @DatabaseField(columnName = "doze_authorized")
    private boolean mDozeAuthorized;

    public ScheduleCriteria() {
    }

    /**
     * The flags are given as 1 (true) or 0 (false).
     */
    public ScheduleCriteria(int triggerId, long startTimestamp, long overrideDeadline, int chargingRequired, int deviceIdleRequired, int requiredNetworkType, int exactTimeRequired, int dozeAuthorized) {
        mTriggerId = triggerId;
        mStartTimestamp = startTimestamp;
        mOverrideDeadline = overrideDeadline;
        // Only exactly 1 gives true, so a flag of 2 or -1 is stored as false, the same as 0.
        mChargingRequired = chargingRequired == 1;
        mDeviceIdleRequired = deviceIdleRequired == 1;
        mRequiredNetworkType = requiredNetworkType;
        mExactTimeRequired = exactTimeRequired == 1;
        mDozeAuthorized = dozeAuthorized == 1;
    }

    /**
     * A copy that keeps the stored row's id, so an update of the copy hits the same row.
     */
    public ScheduleCriteria(ScheduleCriteria criteria) {
        mId = criteria.mId;
        mTriggerId = criteria.mTriggerId;
        mStartTimestamp = criteria.mStartTimestamp;
        mMinimumLatency = criteria.mMinimumLatency;
        mOverrideDeadline = criteria.mOverrideDeadline;
        mChargingRequired = criteria.mChargingRequired;
        mDeviceIdleRequired = criteria.mDeviceIdleRequired;
        mRequiredNetworkType = criteria.mRequiredNetworkType;
        mExactTimeRequired = criteria.mExactTimeRequired;
        mDozeAuthorized = criteria.mDozeAuthorized;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getTriggerId() {
        return mTriggerId;
    }

    public void setTriggerId(int triggerId) {
        mTriggerId = triggerId;
    }

    public long getStartTimestamp() {
        return mStartTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        mStartTimestamp = startTimestamp;
    }

    public long getMinimumLatency() {
        return mMinimumLatency;
    }

    public void setMinimumLatency(long minimumLatency) {
        mMinimumLatency = minimumLatency;
    }

    public long getOverrideDeadline() {
        return mOverrideDeadline;
    }

    public boolean isChargingRequired() {
        return mChargingRequired;
    }

    public boolean isDeviceIdleRequired() {
        return mDeviceIdleRequired;
    }

    public int getRequiredNetworkType() {
        return mRequiredNetworkType;
    }

    public void setRequiredNetworkType(int requiredNetworkType) {
        mRequiredNetworkType = requiredNetworkType;
    }

    /**
     * Any type but NETWORK_TYPE_NONE (0) needs a network.
     */
    public boolean isNetworkRequired() {
        return mRequiredNetworkType != 0;
    }

    public boolean isExactTimeRequired() {
        return mExactTimeRequired;
    }

    public void setIsExactTimeRequired(boolean exactTimeRequired) {
        mExactTimeRequired = exactTimeRequired;
    }

    public boolean isDozeAuthorized() {
        return mDozeAuthorized;
    }

    public void setDozeAuthorized(boolean dozeAuthorized) {
        mDozeAuthorized = dozeAuthorized;
    }

    @Override
    public String toString() {
        // Logs only the id, trigger, start, network type and the exact and doze flags. The
        // latency, deadline, charging and idle values are left out.
        return "ScheduleCriteria{id=" + mId + ", triggerId=" + mTriggerId + ", start=" + mStartTimestamp
                + ", network=" + mRequiredNetworkType + ", exact=" + mExactTimeRequired + ", doze=" + mDozeAuthorized + "}";
    }
}
