package app.speedtest

import androidx.compose.ui.geometry.Offset

/** Gauge degree/position math. */
internal object GaugeMath {
    val scaleValues: Array<Int> = arrayOf(0, 1, 10, 50, 100, 200, 500, 1000, 2000, 5000)

    fun valueToAngle(value: Double): Double {
        // Exponent 0.30103 is log10(2), so each tenfold rise in value doubles the angle. For example,
        // 100 gives 84.24° and 1000 gives 168.48°.
        val pow = Math.pow(value, 0.30103) * 7.8
        val angle = (pow / 100) * 270.0
        if (angle <= 0.0) {
            return 0.0
        }
        // The top clamp is reached near value ≈ 4800, so scale value 5000 sits at the end stop.
        if (angle >= 270.0) {
            return 270.0
        }
        return angle
    }

    fun degreesToRadians(d: Double): Double {
        return Math.toRadians(d)
    }

    fun polarOffset(angle: Double, radius: Float, size: Float): Offset {
        // The 45° shift makes 0 point lower-left, 135 straight up and 270 lower-right, with y
        // growing downward.
        val shiftedAngle = angle + 45.0
        val degreesToRadians = degreesToRadians(shiftedAngle)
        val sin = Math.sin(degreesToRadians) * radius
        val degreesToRadians2 = degreesToRadians(shiftedAngle)
        val cos = Math.cos(degreesToRadians2) * radius
        // size is the full size, so the center lies at half of it on both axes.
        val center = size / 2
        return Offset(center - sin.toFloat(), center + cos.toFloat())
    }
}
