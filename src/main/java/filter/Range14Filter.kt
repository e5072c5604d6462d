package filter

import functional.BinaryPredicate

/**
 * Filtre vérifiant que la valeur est comprise entre -14 (inclus) et 1 (exclu).
 */
class Range14Filter : BinaryPredicate {
    /**
     * Integers only, so -14..0 equals -14 inclusive to 1 exclusive.
     */
    override fun test(rssi: Any?, context: Any?): Boolean {
        return (rssi as Int) in -14..0
    }

    companion object
}
