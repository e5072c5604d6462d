/*
 * Models the four kinds of facture as a sealed hierarchy, each holding a display label and a fixed
 * colour resource. A natural order is built in so that collections sort monthly, rental, credit
 * note, then other. The colour is resolved from its resource only inside composition.
 */
package app.factures

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.appointment.slot.UiText
import app.resources.StringIds

sealed interface FactureType : Comparable<FactureType> {

    val libelle: UiText

    @get:ColorRes
    val colorRes: Int

    /**
     * This getter is composable and resolves colorRes on every read, so it can only be used during
     * composition.
     */
    val color: Color
        @Composable
        get() = colorResource(colorRes)

    /**
     * Allows to control the natural ordering of [FactureType]s,
     * ensuring a consistent sort order
     *
     * e.g.: [FactureMensuelle] first, then [FactureLocation],
     * then [AvoirFacture], then [OtherFacture].
     */
    override fun compareTo(other: FactureType): Int = when (this) {
        is FactureMensuelle -> when (other) {
            is FactureMensuelle -> 0
            else -> -1
        }

        is FactureLocation -> when (other) {
            is FactureMensuelle -> 1
            is FactureLocation -> 0
            else -> -1
        }

        is AvoirFacture -> when (other) {
            is FactureMensuelle -> 1
            is FactureLocation -> 1
            is AvoirFacture -> 0
            else -> -1
        }

        is OtherFacture -> when (other) {
            is OtherFacture -> 0
            else -> 1
        }
    }

    /**
     * Data class equality compares libelle, but compareTo ignores it. Two FactureMensuelle values
     * with different labels therefore compare as 0 yet are not equal.
     */
    data class FactureMensuelle(override val libelle: UiText) : FactureType {
        /**
         * colorRes is declared in the class body, not the constructor, so it is excluded from
         * equals, hashCode and copy.
         */
        override val colorRes: Int = StringIds.labelD
    }

    data class FactureLocation(override val libelle: UiText) : FactureType {
        override val colorRes: Int = StringIds.labelG
    }

    data class AvoirFacture(override val libelle: UiText) : FactureType {
        override val colorRes: Int = StringIds.labelF
    }

    /**
     * OtherFacture sorts after every other kind and equal to itself.
     */
    data class OtherFacture(override val libelle: UiText) : FactureType {
        override val colorRes: Int = StringIds.labelE
    }
}
