package app.numbers

/**
 * An input [Char] is considered a digit if it is between [Char.code] _0_ and _9_ inclusive.
 *
 * Returns `true` if this [Char] is a digit, `false` otherwise.
 */
fun Char.isDigit() = this in '0'..'9'

/**
 * Expects a [Char] that verifies the condition [isDigit].
 *
 * Returns the int value of this digit.
 */
fun Char.digitValue() = this - '0'

/**
 * When this [String] is at least [index]+12 characters long, starts with a `+` or a `-` and has its
 * first `-` after the sign at index 12 or more, the zeros following the sign are removed so that
 * 10 characters remain between the sign and that `-`. If there are not enough zeros for that, or
 * any other condition fails, the [String] is returned as it is.
 *
 * Returns the normalized [String] or the [String] as is.
 */
private fun String.normalizeFrom(index: Int): String {
    // Needs index + 12 characters in all: 18 for normalizeFrom6, 24 for normalizeFrom12.
    if (this.length >= index + 12) {
        if (this[0] in "+-") {
            // the first - after the sign ends the leading number
            val firstDash = this.indexOf('-', 1)
            // indexOf gives -1 when there is no dash, which fails this check.
            if (firstDash >= 12) {
                // count the zeros directly following the sign
                var leadingZeros = 0
                // Cannot run past the string: firstDash holds a '-', so counting stops there at
                // the latest.
                while (this[leadingZeros + 1] == '0') leadingZeros++
                return if (firstDash - leadingZeros >= 12)
                    // Only leading zeros are ever removed; with too few, the string stays whole.
                    // Example: "+000001234567890-x" has firstDash 16 and 5 zeros; 16 - 5 = 11, so
                    // indices 1 until 6 go, giving "+1234567890-x".
                    this
                else
                    this.removeRange(1, firstDash - 10)
            }
        }
    }
    return this
}

/**
 * Normalizes [input] with [normalizeFrom], requiring at least 6 characters after the leading
 * number. Otherwise, the [String] is returned as it is.
 *
 * Returns the normalized [String] or the [String] as is.
 */
fun normalizeFrom6(input: String): String {
    return input.toString().normalizeFrom(6)
}

/**
 * Normalizes [input] with [normalizeFrom], requiring at least 12 characters after the leading
 * number. Otherwise, the [String] is returned as it is.
 *
 * Returns the normalized [String] or the [String] as is.
 */
fun normalizeFrom12(input: String): String {
    return input.toString().normalizeFrom(12)
}
