package speedtest4

/**
 * Models for speedtest screen
 */

enum class ConsentStatus(val value: Int) {
    /**
     * value is the stored code; fromCode maps it back, so codes must stay unique.
     */
    IDLE(0),
    ACCEPTED(1),
    REFUSED(-1);

    companion object {
        /**
         * Return the state, for the given value.
         *
         * @return one of the state values, or [IDLE] if the value is null or unknown.
         */
        fun fromCode(state: Int?): ConsentStatus = when (state) {
            1 -> ACCEPTED
                -1 -> REFUSED
            else -> IDLE
        }
    }
}
