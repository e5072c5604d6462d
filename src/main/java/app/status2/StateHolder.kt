package app.status2

import com.welvelia.android.selfcare.data.repository.parc.model.StateData

import app.util2.EnumSerializer

/**
 * Shared instance; the private constructor keeps it the only one.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object.)
 */
object StateHolder : EnumSerializer<StateData>(StateData.entries.toTypedArray(), StateData.UNKNOWN) {
    const val stability = 8
}
