/*
 * Copies the public and private IP addresses, their protocol versions and the service provider
 * from an IpAddressInformation into an EQIpAddressKpiPart, translating IP versions to EQIpProtocol
 * values.
 */
package app.monitor

import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformation
import com.priledex.eyeson.connectivity.ipaddress.IpAddressInformation.IpVersion
import com.v3d.equalcore.internal.kpi.enums.EQIpProtocol
import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart

internal class IpAddressKpiMapper {
    /**
     * A missing version maps to UNKNOWN; as a when expression over the enum it must cover every
     * IpVersion value to compile.
     */
    private fun toProtocol(version: IpVersion?): EQIpProtocol {
        return when (version) {
            null -> EQIpProtocol.UNKNOWN
            IpVersion.IPv4 -> EQIpProtocol.VERSION_4
            IpVersion.IPv6 -> EQIpProtocol.VERSION_6
        }
    }

    /**
     * Fills the IP address part from the given address information
     */
    fun fillKpi(output: EQIpAddressKpiPart, information: IpAddressInformation?): EQIpAddressKpiPart {
        // Null information leaves the output untouched, and the same instance is returned either
        // way so the call can be chained.
        if (information != null) {
            output.publicIpAddress = information.publicIpAddress
            output.protocolPublicIpAddress = toProtocol(information.publicIpVersion)
            output.privateIpAddress = information.privateIpAddress
            output.protocolPrivateIpAddress = toProtocol(information.privateIpVersion)
            output.internetServiceProvider = information.internetServiceProvider
        }
        return output
    }
}
