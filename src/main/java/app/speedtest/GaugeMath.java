package app.speedtest;

import androidx.compose.ui.geometry.Offset;

/** Gauge degree/position math. */
final class GaugeMath {
    public static final GaugeMath INSTANCE = new GaugeMath();
    private static final Integer[] scaleValues = {0, 1, 10, 50, 100, 200, 500, 1000, 2000, 5000};

    private GaugeMath() {}

    public final double valueToAngle(double d) {
        // Exponent 0.30103 is log10(2), so each tenfold rise in d doubles the angle. For example,
        // 100 gives 84.24° and 1000 gives 168.48°.
        double pow = Math.pow(d, 0.30103d) * 7.8d;
        double d2 = (pow / 100) * 270.0d;
        if (d2 <= 0.0d) {
            return 0.0d;
        }
        // The top clamp is reached near d ≈ 4800, so scale value 5000 sits at the end stop.
        if (d2 >= 270.0d) {
            return 270.0d;
        }
        return d2;
    }

    public final double degreesToRadians(double d) {
        return Math.toRadians(d);
    }

    public final Integer[] getScaleValues() {
        return scaleValues;
    }

    public final long polarOffset(double d, float f, float f2) {
        // The 45° shift makes 0 point lower-left, 135 straight up and 270 lower-right, with y
        // growing downward.
        double d2 = d + 45.0d;
        double degreesToRadians = degreesToRadians(d2);
        double sin = Math.sin(degreesToRadians) * f;
        double degreesToRadians2 = degreesToRadians(d2);
        double cos = Math.cos(degreesToRadians2) * f;
        // f2 is the full size, so the center lies at half of it on both axes.
        float f3 = f2 / 2;
        // x in the high 32 bits, y in the low 32 bits
        return Offset.constructor_impl(
                ((long) Float.floatToRawIntBits(f3 - ((float) sin)) << 32)
                        | (Float.floatToRawIntBits(f3 + ((float) cos)) & 4294967295L));
    }
}
