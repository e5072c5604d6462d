/*
 * Lists the family line kinds Gson reads from JSON, and fromValue maps a raw name onto them,
 * falling back to OTHER.
 */
package com.welvelia.android.selfcare.data.repository.family.dashboard.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class FamilyLineType {
    @SerializedName("COEUR")
    COEUR,

    @SerializedName("ADDI")
    ADDI,

    @SerializedName("FIXE")
    FIXE,

    @SerializedName("COEUR_FUTUR")
    COEUR_FUTUR,

    @SerializedName("ADDI_FUTUR")
    ADDI_FUTUR,

    OTHER;

    companion object {
        fun fromValue(value: String): FamilyLineType {
            // Matching is exact and case-sensitive on the constant name, so "coeur" or an empty
            // string gives OTHER.
            return FamilyLineType.entries.firstOrNull { it.name == value } ?: OTHER
        }
    }
}
