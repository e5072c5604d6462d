package app.format2

import x00.l

internal class ZeroPaddedFormatter(
    private val number: l<Int?>,
    private val minDigits: Int
) : Formatter {
    /**
     * Construction fails with IllegalArgumentException unless minDigits lies in 0..9.
     */
    init {
        require(minDigits >= 0) { "The minimum number of digits ($minDigits) is negative" }

        // An Int holds every number of up to 9 digits, but not every number of 10 digits.
        require(minDigits <= 9) {
            "The minimum number of digits ($minDigits) exceeds the length of an Int"
        }
    }
}
