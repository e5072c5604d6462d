/*
 * Pulls a numeric code out of an SMS body, found between a given prefix and the first suffix that
 * follows it.
 */
package accounts

import androidx.core.text.isDigitsOnly
import org.slf4j.LoggerFactory

abstract class SmsCodeParser {

    companion object {
        private val LOGGER = LoggerFactory.getLogger(SmsCodeParser::class.java)

        /**
         * For example, "Code: 123456." with begin "Code: " and end "." gives "123456". Fewer than
         * six characters or any non-digit gives null, and so does a missing suffix, because the
         * substring call throws and the exception is swallowed.
         */
        fun extractCode(message: String, expectedBegin: String, expectedEnd: String): String? {
            try {
                val startIndex = message.indexOf(expectedBegin)
                val endIndex = message.indexOf(expectedEnd, startIndex + expectedBegin.length)
                if (startIndex != -1) {
                    val code = message.substring(startIndex + expectedBegin.length, endIndex)
                    if (code.length >= 6 && code.isDigitsOnly()) {
                        return code
                    }
                }
            } catch (e: Exception) {
            }

            return null
        }
    }
}
