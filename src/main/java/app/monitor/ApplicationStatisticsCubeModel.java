/*
 * Holds one application's usage and traffic statistics for a period. The constructor builds it in
 * one step and getters read it back; every field is final and is assigned only there. It stores,
 * as given, the app's identity (package, name, version), its network context (roaming, generation,
 * subscriber and subscription ids), byte counters per direction and per foreground/background
 * state, launch and duration counts, percentile arrays and maximum throughputs. A few getters
 * derive a value instead of returning a field: byte sums, the time between the two timestamps, and
 * float throughputs truncated to two decimals by roundTwoDecimals.
 */
package app.monitor;

import androidx.annotation.NonNull;

import network.NetworkTechnology;

import java.util.Arrays;

public class ApplicationStatisticsCubeModel implements SignalInput {

    @Override
    public String toString() {

        // Percentile arrays are printed element by element with Arrays.toString. endTimeStamp, the
        // four upload/download totals, backgroundBytes and durationTotal are not part of this
        // string, so a new field appears here only if it is appended by hand.
        return "ApplicationStatisticsCubeModel{" + "mParserMethod=" + this.parserMethod + ", mPackageName='" + this.packageName + '\'' + ", mAppName='" + this.appName + '\'' + ", mAppVersion='" + this.appVersion + '\'' + ", mRoaming=" + this.roaming + ", mGeneration=" + this.generation + ", mSubscriberId=" + this.subscriberId + ", mSubscriptionId=" + this.subscriptionId + ", mBeginTimeStamp=" + this.beginTimeStamp + ", mDownloadedBackgroundBytes=" + this.downloadedBackgroundBytes + ", mUploadedBackgroundBytes=" + this.uploadedBackgroundBytes + ", mDownloadedForegroundBytes=" + this.downloadedForegroundBytes + ", mUploadedForegroundBytes=" + this.uploadedForegroundBytes + ", mUsageDuration=" + this.usageDuration + ", mLaunches=" + this.launches + ", mUsagePercentile=" + Arrays.toString(this.usagePercentileArray) + ", mMaxThroughputDlInKbps=" + this.maxDownloadThroughputKbps + ", mMaxThroughputUlInKbps=" + this.maxUploadThroughputKbps + ", mDownloadPercentile=" + Arrays.toString(this.downloadPercentileArray) + ", mUploadPercentile=" + Arrays.toString(this.uploadPercentileArray) + '}';
    }

    @NonNull
    private final NetworkTechnology generation;
    /**
     * Kept as an int and returned unchanged by isRoaming, so callers receive the stored number
     * rather than a boolean.
     */
    private final int roaming;
    private final double maxDownloadThroughputKbps;
    @NonNull
    private final String appVersion;
    @NonNull
    private final String appName;
    @NonNull
    private final String packageName;
    private final int parserMethod;
    private final int totalUploadBytes;
    private final int totalDownloadBytes;
    private final long uploadBytes;

    // Truncates to two decimals
    private float roundTwoDecimals(float value) {

        // The cast to int drops the fraction toward zero instead of rounding: 3.14159 becomes
        // 314.159, then 314, then 3.14, and -1.239 becomes -1.23. If the value times 100 is
        // outside the int range, the cast saturates at Integer.MAX_VALUE or MIN_VALUE before the
        // division, and NaN comes back as 0.
        return ((int) (value * 100f)) / 100f;
    }

    @SuppressWarnings("unused")
    public int getTotalDownloadBytes() {
        return this.totalDownloadBytes;
    }

    /**
     * @return bitrate of downloadBytes over totalDownloadBytes, truncated to two decimals
     */
    @SuppressWarnings("unused")
    public float getUploadRatio() {
        // Boxes downloadBytes and totalDownloadBytes as Long and passes them to
        // ThroughputUtils.toBitrate, then narrows the double result to float and truncates it; the
        // inputs are the download counters.
        return roundTwoDecimals(Double.valueOf(ThroughputUtils.toBitrate(Long.valueOf(downloadBytes), Long.valueOf(totalDownloadBytes))).floatValue());
    }

    /**
     * The max upload throughput value in Kbps, truncated to two decimals.
     */
    @SuppressWarnings("unused")
    public float getMaxDownloadThroughput() {
        // For example 1234.567 narrows to float, multiplies to 123456.7, truncates to 123456 and
        // returns 1234.56.
        return roundTwoDecimals(Double.valueOf(this.maxUploadThroughputKbps).floatValue());
    }

    private final long backgroundBytes;
    private final long durationTotal;

    private final int launches;
    /**
     * The three percentile arrays are stored and returned by reference with no copy in this class,
     * so writing into an array a getter hands out changes this object's data too.
     */
    @NonNull
    private final int[] uploadPercentileArray;
    @NonNull
    private final int[] downloadPercentileArray;
    @NonNull
    private final int[] usagePercentileArray;
    /**
     * Read only by getEndTimeStamp and getElapsedTime, while beginTimeStamp also serves as the
     * value of getDate.
     */
    private final long endTimeStamp;

    private final long beginTimeStamp;

    private final long uploadedBackgroundBytes;
    private final long downloadedBackgroundBytes;
    private final long downloadedForegroundBytes;
    private final long uploadedForegroundBytes;
    private final int usageDuration;
    private final double maxUploadThroughputKbps;
    private final long downloadBytes;

    private final String subscriberId;
    private final int subscriptionId;


    @SuppressWarnings("unused")
    public ApplicationStatisticsCubeModel(int parserMethod, @NonNull String packageName, @NonNull String appName, @NonNull String appVersion, int roaming, @NonNull NetworkTechnology generation, long beginTimeStamp, long endTimeStamp, String subscriberId, int subscriptionId, long downloadedBackgroundBytes, long uploadedBackgroundBytes, long downloadedForegroundBytes, long uploadedForegroundBytes, int usageDuration, int launches, @NonNull int[] usagePercentileArray, int totalUploadBytes, int totalDownloadBytes, long uploadBytes, long downloadBytes, long backgroundBytes, long durationTotal, double maxDownloadThroughputKbps, double maxUploadThroughputKbps, @NonNull int[] downloadPercentileArray, @NonNull int[] uploadPercentileArray) {
        this.parserMethod = parserMethod;
        this.packageName = packageName;
        this.appName = appName;
        this.appVersion = appVersion;
        this.roaming = roaming;
        this.generation = generation;
        this.beginTimeStamp = beginTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.subscriberId = subscriberId;
        this.subscriptionId = subscriptionId;
        this.downloadedBackgroundBytes = downloadedBackgroundBytes;
        this.uploadedBackgroundBytes = uploadedBackgroundBytes;
        this.downloadedForegroundBytes = downloadedForegroundBytes;
        this.uploadedForegroundBytes = uploadedForegroundBytes;
        this.usageDuration = usageDuration;
        this.launches = launches;
        this.usagePercentileArray = usagePercentileArray;
        this.totalUploadBytes = totalUploadBytes;
        this.totalDownloadBytes = totalDownloadBytes;
        this.uploadBytes = uploadBytes;
        this.downloadBytes = downloadBytes;
        this.backgroundBytes = backgroundBytes;
        this.durationTotal = durationTotal;
        this.maxDownloadThroughputKbps = maxDownloadThroughputKbps;
        this.maxUploadThroughputKbps = maxUploadThroughputKbps;
        this.downloadPercentileArray = downloadPercentileArray;
        this.uploadPercentileArray = uploadPercentileArray;
    }

    public long getTotalTraffic() {

        // Adds getTotalForegroundBytes (both uploaded counters) to getTotalBytes (both downloaded
        // counters), so the result is the sum of all four split counters: 100 + 200 uploaded and
        // 300 + 400 downloaded give 1000.
        return this.getTotalForegroundBytes() + this.getTotalBytes();
    }

    /**
     * @return bitrate of uploadBytes over totalUploadBytes, truncated to two decimals
     */
    @SuppressWarnings("unused")
    public float getUploadThroughput() {
        // Same computation as getUploadRatio, but on uploadBytes over totalUploadBytes; the int
        // total is boxed as Long before the call.
        return roundTwoDecimals(Double.valueOf(ThroughputUtils.toBitrate(Long.valueOf(uploadBytes), Long.valueOf(totalUploadBytes))).floatValue());
    }

    /**
     * The max download throughput value in Kbps, truncated to two decimals.
     */
    @SuppressWarnings("unused")
    public float getMaxUploadThroughput() {
        // Narrowing to float keeps about seven significant digits before truncation, so very large
        // Kbps values lose their decimals.
        return roundTwoDecimals(Double.valueOf(this.maxDownloadThroughputKbps).floatValue());
    }

    /**
     * Get downloaded background and foreground bytes
     */
    @SuppressWarnings("unused")
    public long getTotalBytes() {
        return this.downloadedBackgroundBytes + this.downloadedForegroundBytes;
    }

    /**
     * Get uploaded background and foreground bytes
     */
    @SuppressWarnings("unused")
    public long getTotalForegroundBytes() {
        return this.uploadedBackgroundBytes + this.uploadedForegroundBytes;
    }

    /**
     * Get downloaded background bytes
     */
    @SuppressWarnings("unused")
    public long getDownloadedBytes() {
        // Only the background part of the downloaded bytes; getTotalBytes adds the foreground
        // part.
        return this.downloadedBackgroundBytes;
    }

    /**
     * Get uploaded background bytes
     */
    @SuppressWarnings("unused")
    public long getDownloadedBackgroundBytes() {
        return this.uploadedBackgroundBytes;
    }

    /**
     * Get downloaded foreground bytes
     */
    @SuppressWarnings("unused")
    public long getUploadedBytes() {
        return this.downloadedForegroundBytes;
    }

    /**
     * Get uploaded foreground bytes
     */
    @SuppressWarnings("unused")
    public long getUploadedForegroundBytes() {
        return this.uploadedForegroundBytes;
    }


    /**
     * Get total cumulated bytes in background
     */
    @SuppressWarnings("unused")
    public long getBackgroundBytesTotal() {
        return this.backgroundBytes;
    }

    /**
     * Get total cumulated durations
     */
    @SuppressWarnings("unused")
    public long getDurationTotal() {
        return this.durationTotal;
    }

    /**
     * Number of starts of the application
     */
    @SuppressWarnings("unused")
    public int getLaunches() {
        return this.launches;
    }

    /**
     * Roaming field
     */
    @SuppressWarnings("unused")
    public int isRoaming() {
        return this.roaming;
    }

    @SuppressWarnings("unused")
    public NetworkTechnology getGeneration() {
        return this.generation;
    }

    /**
     * @return begin timestamp
     */
    @SuppressWarnings("unused")
    public long getDate() {
        return this.beginTimeStamp;
    }

    @SuppressWarnings("unused")
    public long getElapsedTime() {
        // Plain subtraction with no ordering check, so an end before the begin yields a negative
        // span, in whatever unit the two timestamps share.
        return this.endTimeStamp - this.beginTimeStamp;
    }

    @SuppressWarnings("unused")
    public long getEndTimeStamp() {
        return this.endTimeStamp;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public long getUsageDuration() {
        // The int field widens to long here; getDurationTotal and getDurationValue return a
        // different field, durationTotal.
        return this.usageDuration;
    }

    public long getDurationValue() {
        // Returns the same field as getDurationTotal, just as getBackgroundBytesValue returns the
        // same field as getBackgroundBytesTotal.
        return this.durationTotal;
    }

    public long getBackgroundBytesValue() {
        return this.backgroundBytes;
    }

    /**
     * Get download percentiles
     */
    public int[] getDownloadPercentile() {
        return this.downloadPercentileArray;
    }

    /**
     * Get upload percentiles
     */
    public int[] getUploadPercentile() {
        return this.uploadPercentileArray;
    }

    /**
     * Get usage percentiles
     */
    public int[] getUsagePercentile() {
        return this.usagePercentileArray;
    }

    /**
     * Get total download bytes
     */
    @SuppressWarnings("unused")
    public long getDownloadBytes() {
        // This is the numerator of getUploadRatio; it is stored on its own and is not computed
        // from the background and foreground counters.
        return this.downloadBytes;
    }

    /**
     * Get total upload bytes
     */
    @SuppressWarnings("unused")
    public long getUploadBytes() {
        return this.uploadBytes;
    }

    @NonNull
    public String getAppName() {
        return this.appName;
    }

    @NonNull
    public String getPackageName() {
        return this.packageName;
    }

    @NonNull
    public String getAppVersion() {
        return this.appVersion;
    }

    @SuppressWarnings("unused")
    public int getParserMethod() {
        return this.parserMethod;
    }

    /**
     * Get total upload bytes
     */
    @SuppressWarnings("unused")
    public int getTotalUploadBytes() {
        // Returned as the stored int. It is the denominator of getUploadThroughput, as
        // getTotalDownloadBytes is for getUploadRatio.
        return this.totalUploadBytes;
    }
}
