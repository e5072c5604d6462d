package app.monitor;

/**
 * The ten throughput ranges of the application volume table's percentile columns
 * (PERCENTILE_DOWNLOAD_0..9, PERCENTILE_UPLOAD_0..9): a record counts 1 in the range its
 * throughput (kbit/s, as ThroughputUtils.toBitrate gives it) falls in.
 * The ranges are the same for both directions, doubling from
 * 64 kbit/s: (0, 64], (64, 128], ... (8192, 16384], then above 16384 kbit/s. A throughput of 0 (no
 * volume in that direction) falls in none.
 */
public class PercentileRanges {

    private static final double[] LIMITS = {0, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};

    public boolean matchesDownload(int bucket, double throughput) {
        return matches(bucket, throughput);
    }

    public boolean matchesUpload(int bucket, double throughput) {
        return matches(bucket, throughput);
    }

    private static boolean matches(int bucket, double throughput) {
        return throughput > LIMITS[bucket] && (bucket == LIMITS.length - 1 || throughput <= LIMITS[bucket + 1]);
    }
}
