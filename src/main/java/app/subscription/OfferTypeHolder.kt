package app.subscription

import com.welvelia.android.selfcare.data.repository.parc.offer.model.OfferTypeData

import app.util2.EnumSerializer

/**
 * Single shared instance; no other can be created.
 * (A Kotlin object: the serialization plugin takes a serializer named in @Serializable(with) only
 * as a Kotlin object.)
 */
object OfferTypeHolder : EnumSerializer<OfferTypeData>(OfferTypeData.values(), OfferTypeData.UNKNOWN)
