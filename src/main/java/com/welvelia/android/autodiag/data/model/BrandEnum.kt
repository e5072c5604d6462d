/*
 * Brand values with localized display names, serialized through EnumSerializer with DEFAULT
 * supplied as its fallback.
 */
package com.welvelia.android.autodiag.data.model

import android.content.Context
import kotlinx.serialization.SerialName
import resources.R
import app.util2.EnumSerializer
import java.io.Serializable

@kotlinx.serialization.Serializable(with = BrandEnum.Companion.BrandEnumSerializer::class)
enum class BrandEnum(private val stringResId: Int) : Serializable {


    DEFAULT(R.string.default_brand),

    @SerialName("SFR")
    SFR(R.string.sfr_brand),

    @SerialName("RED")
    RED(R.string.red_brand)
    ;

    fun getBrand(context: Context): String = context.getString(stringResId)

    companion object {

        object BrandEnumSerializer : EnumSerializer<BrandEnum>(entries.toTypedArray(), DEFAULT)

        private val enums = entries.toTypedArray()

        // Compares brand case-insensitively with each entry's localized name in the given
        // context's locale; a null or unmatched brand yields DEFAULT.
        @JvmStatic
        fun get(context: Context, brand: String?): BrandEnum =
            enums.find { it.getBrand(context).equals(brand, true) }
                ?: DEFAULT
    }

}
