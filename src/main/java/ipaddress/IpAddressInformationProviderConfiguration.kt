/*
 * Holds read-only settings for an IP-address information provider: a server string, three flags, a
 * cache duration and a RoamingMode. The enabled flag goes to ProviderConfiguration and is not kept
 * as a property here.
 */
package ipaddress

import com.v3d.android.library.core.configuration.RoamingMode
import com.v3d.android.library.core.provider.ProviderConfiguration

/**
 * IpAddressInformationProviderConfiguration
 *
 *
 * Class for IpAddressInformationProvider configuration
 */
class IpAddressInformationProviderConfiguration constructor(
        isEnabled: Boolean,
        val server: String,
        val isPublicIpAddress: Boolean,
        val isInternetServiceProvider: Boolean,
        val isPrivateIpAddress: Boolean,
        val cacheDuration: Long,
        val roamingMode: RoamingMode
) : ProviderConfiguration(isEnabled) {
    /**
     * isEnabled is missing from this text because it is a plain constructor parameter here, not a
     * property. Only server is quoted.
     */
    override fun toString(): String {
        return "IpAddressInformationProviderConfiguration(server='$server', publicIpAddress=$isPublicIpAddress, internetServiceProvider=$isInternetServiceProvider, privateIpAddress=$isPrivateIpAddress, cacheDuration=$cacheDuration, roamingMode=$roamingMode)"
    }
}
