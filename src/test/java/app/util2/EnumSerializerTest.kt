/*
 * Round-trips JalsaRelPowerModeStatus through kotlinx.serialization's default Json.
 */
package app.util2

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class EnumSerializerTest {

    @Test
    fun decodesSerialNamesAndFallsBackToDefaultForUnknownOnes() {
        assertEquals(JalsaRelPowerModeStatus.EcoMode, Json.decodeFromString<JalsaRelPowerModeStatus>("\"EcoMode\""))
        // "Hibernate" is not a known name, so it decodes to Default instead of throwing.
        assertEquals(JalsaRelPowerModeStatus.Default, Json.decodeFromString<JalsaRelPowerModeStatus>("\"Hibernate\""))
        assertEquals("\"WifiOff\"", Json.encodeToString(JalsaRelPowerModeStatus.WifiOff))
    }
}
