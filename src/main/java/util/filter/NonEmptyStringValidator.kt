package util.filter

import functional.BinaryPredicate

/**
 * Accepts any string with at least one character; the second argument is ignored.
 */
class NonEmptyStringValidator : BinaryPredicate<String, Any?> {
    override fun test(value: String, u: Any?): Boolean {
        return value.isNotEmpty()
    }
}
