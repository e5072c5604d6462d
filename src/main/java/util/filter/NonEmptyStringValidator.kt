/*
 * Accepts value only as a non-empty String, ignoring u; null or non-String throws.
 */
package util.filter

import functional.BinaryPredicate

class NonEmptyStringValidator : BinaryPredicate {
    override fun test(value: Any?, u: Any?): Boolean {
        return (value as String).isNotEmpty()
    }
}
