package app.wifi2

data class SupportedBandsInformation(
    /**
     * 2.4Ghz radio chip compatibility
     */
    val twoFourGHzCompatible: Boolean?,
    /**
     * 5Ghz radio chip compatibility
     */
    private val fiveGHzCompatible: Boolean,
    /**
     * 6Ghz (Wifi 6E) radio chip compatibility
     */
    val sixGHzCompatible: Boolean?,
    /**
     * 60Ghz radio chip compatibility
     */
    private val sixtyGHzCompatible: Boolean?,
) {
    /**
     * The 5 GHz flag is the only non-null one, so this never returns an unknown.
     */
    fun isFiveGHzCompatible() = fiveGHzCompatible
}
