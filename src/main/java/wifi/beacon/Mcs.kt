/*
 * Lists MCS ranges with their highest index and maps numeric codes 0 to 3 onto them through two
 * lookup tables.
 */
package wifi.beacon

enum class Mcs(val value: Int) {
    MCS_NOT_SUPPORTED(0),
    MCS_0_7(7),
    MCS_0_8(8),
    MCS_0_9(9),
    MCS_0_11(11),
    /**
     * Shares value 11 with MCS_0_11, so value alone does not identify an entry.
     */
    MCS_10_11(11),
    MCS_12_13(13);

    override fun toString(): String = "Mcs(name=$name, value=$value)"

    companion object {
        /**
         * Code 1 maps to MCS_0_9 here; codes outside 0 to 3 give null.
         */
        fun fromCode(code: Int): Mcs? {
            return when (code) {
                0 -> MCS_0_7
                1 -> MCS_0_9
                2 -> MCS_0_11
                3 -> MCS_NOT_SUPPORTED
                else -> null
            }
        }

        /**
         * Same shape as fromCode but code 1 gives MCS_0_8 and code 2 gives MCS_0_9.
         */
        fun fromLegacyCode(code: Int): Mcs? {
            return when (code) {
                0 -> MCS_0_7
                1 -> MCS_0_8
                2 -> MCS_0_9
                3 -> MCS_NOT_SUPPORTED
                else -> null
            }
        }
    }
}
