package filter

import functional.BinaryPredicate

/**
 * Filtre vérifiant que la valeur est comprise entre -23 et 1 inclus.
 */
class Range23Filter : BinaryPredicate<Int, Any?> {
    /**
     * A LongRange still accepts an Int rssi; -23 and 1 both pass.
     */
    override fun test(rssi: Int, context: Any?): Boolean {
        return rssi in -23L..1L
    }

    companion object
}
