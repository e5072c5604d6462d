/*
 * Holds one line of a multipack: its reference, current role, current offer, and whether a future
 * change exists. equals and hashCode both use all four fields, so two instances built from
 * identical response entries are equal and hash alike. MultiPackLinesList equality depends on this
 * through list comparison.
 */
package multipack

import app.account.UpdatableData
import multipack2.LineOffer
import multipack2.LineReference
import multipack2.MultipackLineRole

class MultiPackLine(
    val lineReference: LineReference,
    private val currentLineRole: MultipackLineRole,
    private val currentOffer: LineOffer,
    private val hasFuturOffer: Boolean,
) : UpdatableData() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultiPackLine) return false

        if (lineReference != other.lineReference) return false
        if (currentLineRole != other.currentLineRole) return false
        if (currentOffer != other.currentOffer) return false
        if (hasFuturOffer != other.hasFuturOffer) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lineReference.hashCode()
        result = 31 * result + currentLineRole.hashCode()
        result = 31 * result + currentOffer.hashCode()
        result = 31 * result + hasFuturOffer.hashCode()
        return result
    }

    override fun toString(): String {
        return "MultiPackLine(lineReference=$lineReference, currentLineRole=$currentLineRole, currentOffer=$currentOffer, hasFuturOffer=$hasFuturOffer)"
    }
}
