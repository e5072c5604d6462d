package app.status2

import com.welvelia.android.selfcare.data.repository.parc.model.OptionActivationStatusData

import app.util2.EnumSerializer

/**
 * Shared instance; entries are passed in declaration order, with UNKNOWN as the second argument.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object.)
 */
object OptionActivationStatusHolder : EnumSerializer<OptionActivationStatusData>(OptionActivationStatusData.entries.toTypedArray(), OptionActivationStatusData.UNKNOWN) {
    const val stability = 8
}
