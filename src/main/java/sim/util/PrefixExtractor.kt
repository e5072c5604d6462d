/*
 * Returns the first three characters of a string longer than three characters, and null otherwise,
 * exposed through a two-argument function interface.
 */
package sim.util

import functional.BinaryFunction
import telephony.TelephonyManagerWrapper

class PrefixExtractor : BinaryFunction<String, TelephonyManagerWrapper, String?> {
    override fun apply(input: String, appContext: TelephonyManagerWrapper): String? { return takePrefix(input, appContext) }

    fun takePrefix(initialValue: String, source: TelephonyManagerWrapper): String? {
        var returner: String? = null
        // The check is strictly greater than three, so "abc" gives null while "abcd" gives "abc".
        if (initialValue.length > 3) {
            try {
                val subStr = initialValue.substring(0, 3)
                returner = subStr

            } catch (e: Exception) {
            }
        }
        return returner
    }
}
