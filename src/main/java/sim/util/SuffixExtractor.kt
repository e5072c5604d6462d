/*
 * Returns everything after the first three characters of a string longer than three characters,
 * and null otherwise, exposed through a two-argument function interface.
 */
package sim.util

import functional.BinaryFunction
import telephony.TelephonyManagerWrapper

class SuffixExtractor : BinaryFunction<String, TelephonyManagerWrapper, String?> {
    override fun apply(input: String, appContext: TelephonyManagerWrapper): String? { return dropPrefix(input, appContext) }

    fun dropPrefix(initialValue: String, source: TelephonyManagerWrapper): String? {
        var returner: String? = null
        // A three-character input gives null rather than an empty string, while "abcd" gives "d".
        if (initialValue.length > 3) {
            try {
                val subStr = initialValue.substring(3)
                returner = subStr

            } catch (e: Exception) {
            }
        }
        return returner
    }
}
