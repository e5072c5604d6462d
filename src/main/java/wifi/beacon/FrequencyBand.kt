/*
 * Lists frequency bands; each carries an optional private label, null for FREQUENCY_UNKNOWN.
 */
package wifi.beacon

enum class FrequencyBand(private val value: String? = null) {
    FREQUENCY_UNKNOWN(), FREQUENCY_2_4_GHZ("2.4"), FREQUENCY_5_GHZ("5"), FREQUENCY_6_GHZ("6")
}
