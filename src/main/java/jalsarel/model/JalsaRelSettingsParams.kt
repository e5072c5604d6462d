package jalsarel.model

/**
 * One change of the box's wifi settings: the network it is about and its new value (for the
 * SFR_V1 API a whole [WifiConfig.WifiNetwork]).
 */
class JalsaRelSettingsParams(val network: NetworkType?, val newValue: Any?) {

    enum class NetworkType {
        NETWORK_PRIMARY,
        NETWORK_GUEST
    }
}
