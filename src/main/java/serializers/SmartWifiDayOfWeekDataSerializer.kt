package serializers

import app.util2.EnumSerializer
import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelDayOfWeekData

/**
 * Reads and writes the days of an eco-mode schedule under their wire names ("Mon", "Tue"...);
 * a day the app does not know reads as UNKNOWN.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object.)
 */
object SmartWifiDayOfWeekDataSerializer : EnumSerializer<JalsaRelDayOfWeekData>(
    JalsaRelDayOfWeekData.entries.toTypedArray(), JalsaRelDayOfWeekData.UNKNOWN
)
