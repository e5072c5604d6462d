/*
 * Lists offer kinds read from the strings "MOBILE" and "FIXE" through a custom enum serializer
 * whose fallback is DEFAULT. Each kind can also be turned into a localized label through an
 * Android string resource.
 */
package com.welvelia.android.autodiag.data.model.activation

import android.content.Context
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.resources.ResourceIds
import app.util2.EnumSerializer

@Serializable(with = OfferType.Companion.OfferTypeSerializer::class)
enum class OfferType(private val stringResId: Int) : java.io.Serializable {
    @SerialName("MOBILE")
    MOBILE(ResourceIds.offer_type_mobile),

    @SerialName("FIXE")
    FIXE(ResourceIds.offer_type_fixe),

    /**
     * DEFAULT carries no SerialName and is the value that unknown input falls back to.
     */
    DEFAULT(ResourceIds.offer_type_default);

    /**
     * The label is resolved at call time from the given Context, so it follows that Context's
     * locale.
     */
    fun getOfferType(context: Context): String = context.getString(stringResId)

    companion object {
        private val enums = entries.toTypedArray()

        // Unknown values fall back to DEFAULT
        internal object OfferTypeSerializer : EnumSerializer<OfferType>(entries.toTypedArray(), DEFAULT)
    }
}
