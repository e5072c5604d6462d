package com.welvelia.android.selfcare.data.model.fingerprints

import androidx.annotation.Keep
import og.a_2
import og.c_2

/**
 * Kept from code shrinking so these constant names stay unchanged.
 */
@Keep
enum class EtatSouscription {
    @a_2
    @c_2("SOUSCRIT")
    SOUSCRIT,

    @a_2
    @c_2("REFUS")
    REFUS,

    @a_2
    @c_2("NON_DEFINI")
    NON_DEFINI
}
