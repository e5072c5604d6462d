/*
 * Converts byte counts over millisecond durations into kilobit-per-second rates, and formats
 * numbers with at most three fraction digits.
 */
package app.monitor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class ThroughputUtils {
    /**
     * Null, zero or negative input gives 0.0. Since both values are divided by 1,000, the result
     * equals bytes × 8 / ms: 250,000 bytes over 500 ms give 4,000.
     */
    public static double toBitrate(Long bytes, Long duration) {
        if (bytes == null || duration == null || duration <= 0 || bytes <= 0) {
            return 0.0d;
        }
        double seconds = duration / 1000.0;
        double kiloBytes = bytes / 1000.0;
        return kiloBytes / seconds * 8.0;
    }

    /**
     * Null gives null. Otherwise the output has no grouping and no trailing decimal point, so 2.0
     * prints as 2.
     */
    public static String formatDouble(Double value) {
        if (value != null) {
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("en_US"));
            format.setMaximumFractionDigits(3);
            format.setDecimalSeparatorAlwaysShown(false);
            format.setGroupingUsed(false);
            return format.format(value);
        }
        return null;
    }

    public static String formatFloat(Float value) {
        if (value != null) {
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("en_US"));
            format.setMaximumFractionDigits(3);
            format.setDecimalSeparatorAlwaysShown(false);
            format.setGroupingUsed(false);
            return format.format(value);
        }
        return null;
    }

    /**
     * Same formula in float precision, but invalid input gives null instead of 0.
     */
    public static Float toBitrateFloat(Long bytes, Long duration) {
        if (bytes == null || duration == null || bytes <= 0 || duration <= 0) {
            return null;
        }
        float seconds = duration / 1000.0f;
        float kiloBytes = bytes / 1000.0f;
        return kiloBytes / seconds * 8.0f;
    }
}
