package filter

import functional.BinaryPredicate

/**
 * Filtre vérifiant que la valeur est comprise entre -23 et 1 inclus.
 */
class Range23Filter : BinaryPredicate {
    /**
     * A LongRange still accepts an Int rssi; -23 and 1 both pass.
     */
    override fun test(rssi: Any?, context: Any?): Boolean {
        return (rssi as Int) in -23L..1L
    }

    companion object
}
