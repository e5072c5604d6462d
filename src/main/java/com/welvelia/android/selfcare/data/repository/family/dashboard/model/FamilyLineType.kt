package com.welvelia.android.selfcare.data.repository.family.dashboard.model

import androidx.annotation.Keep
import ef.c

@Keep
enum class FamilyLineType {
    @c("COEUR")
    COEUR,

    @c("ADDI")
    ADDI,

    @c("FIXE")
    FIXE,

    @c("COEUR_FUTUR")
    COEUR_FUTUR,

    @c("ADDI_FUTUR")
    ADDI_FUTUR,

    OTHER;

    companion object {
        fun fromValue(value: String): FamilyLineType {
            // Matching is by constant name and is case-sensitive; any string that matches no
            // constant yields OTHER instead of throwing.
            return FamilyLineType.entries.firstOrNull { it.name == value } ?: OTHER
        }
    }
}
