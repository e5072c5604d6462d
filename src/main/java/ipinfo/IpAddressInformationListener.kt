package ipinfo

import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformation
import com.v3d.android.library.core.provider.ProviderListener

/**
 * Told the device's IP addresses before and after each change (IpAddressInformationProvider).
 */
interface IpAddressInformationListener : ProviderListener {
    fun onIpAddressesChanged(
        previousIpAddressInformation: List<IpAddressInformation>,
        currentIpAddressInformation: List<IpAddressInformation>
    )
}
