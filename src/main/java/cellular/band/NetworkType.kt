package cellular.band

/**
 * The radio network type the phone reports. value is TelephonyManager's NETWORK_TYPE_* code, which
 * NetworkTypeResolver looks the type up by and RadioKpiFiller stores as the part's telephony
 * network type; generation is what RadioInformation and RadioKpiFiller compare with the cells'
 * technology. LTE_CA is the platform's hidden code 19. NR_NSA and NR_SA have no code of their own:
 * the platform reports NSA as LTE and SA as NR, so they carry those codes and a lookup by code
 * (first match) never yields them; only NetworkTypeResolver's rules do.
 */
enum class NetworkType(val value: Int, val generation: NetworkGeneration) {
    NETWORK_TYPE_UNKNOWN(0, NetworkGeneration.GENERATION_UNKNOWN),
    NETWORK_TYPE_GPRS(1, NetworkGeneration.GENERATION_2G),
    NETWORK_TYPE_EDGE(2, NetworkGeneration.GENERATION_2G),
    NETWORK_TYPE_UMTS(3, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_CDMA(4, NetworkGeneration.GENERATION_2G),
    NETWORK_TYPE_EVDO_0(5, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_EVDO_A(6, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_1xRTT(7, NetworkGeneration.GENERATION_2G),
    NETWORK_TYPE_HSDPA(8, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_HSUPA(9, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_HSPA(10, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_IDEN(11, NetworkGeneration.GENERATION_2G),
    NETWORK_TYPE_EVDO_B(12, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_LTE(13, NetworkGeneration.GENERATION_4G),
    NETWORK_TYPE_EHRPD(14, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_HSPAP(15, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_GSM(16, NetworkGeneration.GENERATION_2G),
    NETWORK_TYPE_TD_SCDMA(17, NetworkGeneration.GENERATION_3G),
    NETWORK_TYPE_IWLAN(18, NetworkGeneration.GENERATION_UNKNOWN),
    NETWORK_TYPE_LTE_CA(19, NetworkGeneration.GENERATION_4G),
    NETWORK_TYPE_NR(20, NetworkGeneration.GENERATION_5G),
    NETWORK_TYPE_NR_NSA(13, NetworkGeneration.GENERATION_5G),
    NETWORK_TYPE_NR_SA(20, NetworkGeneration.GENERATION_5G)
}
