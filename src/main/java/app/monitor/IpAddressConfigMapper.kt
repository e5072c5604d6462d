package app.monitor

import ipaddress.IpAddressInformationProviderConfiguration

/**
 * Mapper to convert [IpAddressConfig] to [IpAddressInformationProviderConfiguration].
 */
class IpAddressConfigMapper {
    /**
     * Converts [IpAddressConfig] to [IpAddressInformationProviderConfiguration].
     *
     * @param ipAddressConfig IpAddressConfig model
     * @return IpAddressInformationProviderConfiguration
     */
    fun toIpConfig(ipAddressConfig: IpAddressConfig): IpAddressInformationProviderConfiguration =
        IpAddressInformationProviderConfiguration(
            ipAddressConfig.publicIpAddress,
            ipAddressConfig.mode,
            ipAddressConfig.cacheDuration,
            ipAddressConfig.internetServiceProvider,
            ipAddressConfig.privateIpAddress,
            ipAddressConfig.server,
            ipAddressConfig.roamingMode
        )
}
