package app.monitor;

import com.v3d.android.library.core.configuration.RoamingMode;
import com.v3d.equalcore.internal.task.ScheduleCriteria;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import measurement.NodeRole;

/**
 * Carries the immutable settings of a configuration-fetch task and exposes them through getters,
 * including the scheduling criteria that SchedulableTask requires. The sixteen-argument
 * constructor copies each argument into its field. The no-argument constructor delegates to it
 * with default values: false flags, -1 numbers, an empty label and list, a null URL, MASTER role,
 * roaming OFF and a new ScheduleCriteria. isReady returns false for every instance.
 */
public class ConfigFetchTaskConfig implements SchedulableTask
{
    private final boolean enabled;
    private final int taskId;
    private final boolean wifiOnly;
    private final int timeout;
    private final URL url;
    /**
     * Raw List stored exactly as passed, so later changes made by the caller show through
     * getEntries.
     */
    private final List entries;
    private final long timestamp;
    private final int sampleCount;
    private final boolean mobileAllowed;
    private final boolean compressed;
    private final String label;
    private final int priority;
    private final NodeRole mode;
    private final RoamingMode roamingMode;
    private final int maxRetries;
    private final ScheduleCriteria criteria;

    /**
     * Parameter order differs from field order, and some names differ: ids feeds entries,
     * isWifiOnly feeds wifiOnly and nodeRole feeds mode. Callers must pass arguments in this
     * signature's order.
     */
    public ConfigFetchTaskConfig(boolean isEnabled, int id
            , String label, URL url
            , List ids, long timestamp, int sampleCount
            , int timeout, boolean mobileAllowed, boolean isWifiOnly, boolean isCompressed
            , int priority, NodeRole nodeRole
            , RoamingMode roamingMode
            , int maxRetries
            , ScheduleCriteria criteria)
    {
        this.enabled = isEnabled;
        this.taskId = id;
        this.label = label;
        this.url = url;
        this.entries = ids;
        this.timestamp = timestamp;
        this.sampleCount = sampleCount;

        this.timeout = timeout;
        this.mobileAllowed = mobileAllowed;
        this.wifiOnly = isWifiOnly;
        this.compressed = isCompressed;
        this.priority = priority;
        this.mode = nodeRole;
        this.roamingMode = roamingMode;
        this.maxRetries = maxRetries;
        this.criteria = criteria;
    }

    @Override
    public ScheduleCriteria getCriteria() {
        return criteria;
    }

    public NodeRole getMode() {
        return mode;
    }

    public int getMaxRetries() { return maxRetries; }

    /**
     * Constant false, independent of enabled or any other field.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    public String getLabel() {
        return label;
    }

    public int getPriority() {
        return priority;
    }

    public int getTaskId() {
        return taskId;
    }

    public URL getUrl() {
        return url;
    }

    public RoamingMode getRoamingMode() {
        return roamingMode;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public List getEntries() {
        return entries;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public int getTimeout() {
        return timeout;
    }


    public boolean isMobileAllowed() {
        return mobileAllowed;
    }

    /**
     * Uses -1 for taskId, timestamp, sampleCount, timeout, priority and maxRetries. The list is a
     * new empty ArrayList rather than null, so getEntries on a default instance returns an empty
     * list.
     */
    public ConfigFetchTaskConfig()
    {
        this(false
                , -1
                , ""
                , null
                ,new ArrayList()
                , -1
                , -1
                , -1
                , false
                , false
                , false
                , -1
                , NodeRole.MASTER
                , RoamingMode.OFF
                , -1
                , new ScheduleCriteria()
        );
    }
}
