package app.speedtest

import androidx.compose.ui.geometry.Offset

/** Gauge degree/position math. */
internal object GaugeMath {
    val scaleValues: Array<Int> = arrayOf(0, 1, 10, 50, 100, 200, 500, 1000, 2000, 5000)

    fun valueToAngle(d: Double): Double {
        // Exponent 0.30103 is log10(2), so each tenfold rise in d doubles the angle. For example,
        // 100 gives 84.24° and 1000 gives 168.48°.
        val pow = Math.pow(d, 0.30103) * 7.8
        val d2 = (pow / 100) * 270.0
        if (d2 <= 0.0) {
            return 0.0
        }
        // The top clamp is reached near d ≈ 4800, so scale value 5000 sits at the end stop.
        if (d2 >= 270.0) {
            return 270.0
        }
        return d2
    }

    fun degreesToRadians(d: Double): Double {
        return Math.toRadians(d)
    }

    fun polarOffset(d: Double, f: Float, f2: Float): Offset {
        // The 45° shift makes 0 point lower-left, 135 straight up and 270 lower-right, with y
        // growing downward.
        val d2 = d + 45.0
        val degreesToRadians = degreesToRadians(d2)
        val sin = Math.sin(degreesToRadians) * f
        val degreesToRadians2 = degreesToRadians(d2)
        val cos = Math.cos(degreesToRadians2) * f
        // f2 is the full size, so the center lies at half of it on both axes.
        val f3 = f2 / 2
        return Offset(f3 - sin.toFloat(), f3 + cos.toFloat())
    }
}
