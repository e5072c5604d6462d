package app.wifi5

/**
 * What the box wifi screen shows (WifiBoxViewModel's screen data): the box header, the wifi the
 * phone is on against the line's box, and whether that wifi is the user's own box.
 */
data class WifiViewData(
    val headerViewData: HeaderData = HeaderData(),
    val wifiSectionData: WifiSectionData = WifiSectionData(),
    val isConnectedToWifi: Boolean = false,
    val isMyWifi: Boolean = false,
) {

    /** The line's box: its label, its picture's reference and its model once known. */
    data class HeaderData(
        val boxName: String = "",
        val boxImageUrl: String? = null,
        val boxModel: BoxModel? = null,
    )

    /**
     * The line box's account id (from the home network check), the id of the box the phone
     * reaches on its local network, and the name of the wifi the phone is on.
     */
    data class WifiSectionData(
        val accountId: String? = null,
        val localApiId: String? = null,
        val ssid: String? = null,
    )
}
