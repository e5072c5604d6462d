/*
 * Holds one application's usage figures for a span of time: name, version, launch count, total use
 * duration, an int array of durations, a subscriber id, a NetworkTechnology and an int. Every
 * field is final and set once by the constructor. The getters hand the values back, and getStart
 * and getEnd expose the two long timestamps as a SampleStore.Range.
 */
package app.monitor;

import java.util.Locale;

import network.NetworkTechnology;

public class ApplicationUsageBucket implements SampleStore.Range {

    private final String endTimestamp;
    private final String appName;
    private final String appVersion;
    private final long endTimestampValue;
    private final int beginTimestamp;
    private final NetworkTechnology packageName;
    private final long beginTimestampValue;
    private final int launches;
    private final int useDuration;
    /**
     * Kept as the very array the caller passed, and getDurations returns that same array, so
     * changes made through either reference are visible to the other.
     */
    private final int[] durations;
    private final String subscriberId;


    /**
     * Stores every argument as given, with no null or range checks. The sixth argument (a long) is
     * what getEnd returns, and the seventh is what getStart returns.
     */
    public ApplicationUsageBucket(String endTimestamp, String appName, String appVersion, int beginTimestamp, NetworkTechnology packageName, long beginTimestampValue, long endTimestampValue, int launches, int useDuration, int[] durations, String subscriberId) {
        this.endTimestamp = endTimestamp;
        this.appName = appName;
        this.appVersion = appVersion;
        this.endTimestampValue = endTimestampValue;
        this.beginTimestamp = beginTimestamp;
        this.packageName = packageName;
        this.beginTimestampValue = beginTimestampValue;
        this.launches = launches;
        this.useDuration = useDuration;
        this.durations = durations;
        this.subscriberId = subscriberId;
    }


    @Override
    public long getStart() {
        return endTimestampValue;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public long getEnd() {
        return beginTimestampValue;
    }

    public NetworkTechnology getGeneration() {
        return packageName;
    }

    public int getLaunches() {
        return launches;
    }

    /**
     * Returns the first constructor argument, the String that toString prints as mPackageName.
     */
    public String getPackageName() {
        return endTimestamp;
    }

    /**
     * Returns the int fourth constructor argument, the value that toString prints as mRoaming.
     */
    public int getRoaming() {
        return beginTimestamp;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public int[] getDurations() {
        return durations;
    }

    public int getUseDuration() {
        return useDuration;
    }

    @Override
    public String toString() {
        // Formats both long timestamps with TimeUtils.formatMillis in Locale.FRENCH.
        // mBeginTimeStamp shows the sixth constructor argument and mEndTimeStamp shows the
        // seventh.
        return "ApplicationUsageBucket{" +
                "mPackageName='" + endTimestamp + '\'' +
                ", mAppName='" + appName + '\'' +
                ", mAppVersion='" + appVersion + '\'' +
                ", mRoaming=" + beginTimestamp +
                ", mGeneration=" + packageName +
                ", mBeginTimeStamp=" + TimeUtils.formatMillis(beginTimestampValue, Locale.FRENCH) +
                ", mEndTimeStamp=" + TimeUtils.formatMillis(endTimestampValue, Locale.FRENCH) +
                ", mLaunches=" + launches +
                ", mUseDuration=" + useDuration +
                ", mSubscriberId=" + subscriberId +
                '}';
    }
}
