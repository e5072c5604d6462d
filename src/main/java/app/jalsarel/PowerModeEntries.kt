package app.jalsarel

import com.welvelia.android.selfcare.data.repository.jalsarel.eco.model.JalsaRelPowerModeStatus

import app.util2.EnumSerializer

/**
 * Serializer over every power-mode entry, in getEntries order. Default is handed to EnumSerializer
 * alongside that list.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object.)
 */
object PowerModeEntries : EnumSerializer<JalsaRelPowerModeStatus>(
    JalsaRelPowerModeStatus.entries.toTypedArray(), JalsaRelPowerModeStatus.Default
) {
    const val count = 8
}
