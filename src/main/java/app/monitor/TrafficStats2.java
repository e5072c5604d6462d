package app.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.StatFs;

/**
 * The traffic counters a measurement reads.
 */
public final class TrafficStats2 {

    private TrafficStats2() {
    }

    /**
     * Bytes received and sent by the given uid since boot (an unsupported counter counts 0).
     */
    public static long getBytesForUid(int uid) {
        return Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
    }

    /**
     * Bytes received by the given uid since boot (TrafficStats.UNSUPPORTED, -1, where the platform
     * keeps no such counter).
     */
    public static long getRxBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid);
    }

    /**
     * Bytes sent by the given uid since boot (-1 where unsupported).
     */
    public static long getTxBytes(int uid) {
        return TrafficStats.getUidTxBytes(uid);
    }

    /**
     * Free storage of the data partition, in kB (1000 bytes), as the results store's limits
     * compare it with a size in MB times 1000.
     */
    public static long getAvailableStorage() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / 1000;
    }

    /**
     * Size of the data partition, in kB (1000 bytes), as the device KPI reads it beside the free
     * storage.
     */
    public static long getTotalSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / 1000;
    }

    /**
     * Whether the device has telephony, as the voice providers require it.
     */
    public static boolean isTelephonyAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Free storage of the data partition, in percent of its size.
     */
    public static float getAvailableStoragePercent() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes() > 0 ? 100f * stat.getAvailableBytes() / stat.getTotalBytes() : 0f;
    }
}
