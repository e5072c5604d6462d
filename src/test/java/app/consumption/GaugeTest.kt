package app.consumption

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The widget's consumption gauge as the operator's JSON gives it: first value of each kind, unlimited plans by name. */
class GaugeTest {

    @Test
    fun gaugeReadsItsValuesAndItsUnlimitedPlan() {
        val gauge = Gson().fromJson(
            """{"type":"dataillimite","valeurs":[{"type":"max","quantite":100.0},""" +
                """{"type":"consomme","quantite":40.0},{"type":"consomme","quantite":7.0}]}""",
            Gauge::class.java
        )
        assertTrue(gauge.isUnlimited)
        assertEquals(40.0, gauge.consumedValue!!.quantity, 0.0)
        assertEquals(100.0, gauge.maxValue!!.quantity, 0.0)
        assertFalse(Gson().fromJson("""{"type":"data"}""", Gauge::class.java).isUnlimited)
    }
}
