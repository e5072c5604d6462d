package app.util

import java.text.Normalizer

/**
 * Return a thread safe instance of a Regex pattern for stripping diacritics, created lazily.
 */
private val combiningMarksPattern: Lazy<Regex> =
  lazy(::createCombiningMarksPattern)

/**
 * Create a regular expression for removing diacritics. Once NFD normalization has broken an
 * accented character down into its base character and combining accent characters, this pattern
 * will match the combining accent characters.
 */
private fun createCombiningMarksPattern() = "\\p{Mn}+".toRegex()

/**
 * Create a regular expression for matching unicode control chars.
 */
private fun createControlCharsPattern() = "\\p{C}".toRegex()

/**
 * Return a thread safe instance of a Regex pattern for stripping control chars, created lazily.
 */
private val controlCharsPattern: Lazy<Regex> =
  lazy(::createControlCharsPattern)

/**
 * Return a thread safe instance of a Regex pattern for matching control chars.
 * @return Instance of Regex for matching control chars.
 */
private fun getControlCharsPattern(): Regex =
  controlCharsPattern.value

/**
 * Return a thread safe instance of a Regex pattern for stripping diacritics.
 * @return
 * Instance of Regex for stripping diacritics.
 */
private fun getCombiningMarksPattern(): Regex =
  combiningMarksPattern.value

/**
 * Cleans input strings by removing diacritics (accents) from a string. The String is
 * first normalized into NFD (Unicode Normalized Form Decomposed). The diacritics are
 * then found with a precompiled regular expression and removed. The result stays in
 * Normalized D form.
 *
 * Then each control character in the string is replaced with a question mark.
 *
 * @param [s] String to remove diacritics.
 * @return A string with all combining marks removed and control characters replaced with '?'.
 *
 */
fun sanitizeText(s: String): String {
  // NFD must run first: it splits "é" into "e" plus a combining acute mark (Mn), which the first
  // replace then drops, giving "e". A precomposed "é" would not match otherwise. Each \p{C}
  // character, newline and tab included, then becomes one '?', so "a\nb" gives "a?b".
  return Normalizer.normalize(s, Normalizer.Form.NFD)
    .replace(getCombiningMarksPattern(), "").replace(getControlCharsPattern(), "?")
}
