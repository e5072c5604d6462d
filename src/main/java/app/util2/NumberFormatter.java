/*
 * Whole values print with no decimals and others with exactly two. For example, 3.0 gives "3" and
 * 2.5 gives "2.50". The separator follows the default locale.
 */
package app.util2;

import java.text.DecimalFormat;

public abstract class NumberFormatter {

    public static String formatDouble(double value) {
        if (value - ((int) value) == 0) {
            return new DecimalFormat("0.##").format(value);
        }
        return new DecimalFormat("0.00").format(value);
    }

    public static String formatFloat(float value) {
        if (value - ((int) value) == 0) {
            return new DecimalFormat("0.##").format(value);
        }
        return new DecimalFormat("0.00").format(value);
    }
}
