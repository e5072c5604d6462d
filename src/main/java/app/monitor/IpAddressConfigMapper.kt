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
            ipAddressConfig.isEnabled,
            ipAddressConfig.server,
            ipAddressConfig.publicIpAddress,
            ipAddressConfig.internetServiceProvider,
            ipAddressConfig.privateIpAddress,
            ipAddressConfig.cacheDuration,
            ipAddressConfig.roamingMode
        )
}
