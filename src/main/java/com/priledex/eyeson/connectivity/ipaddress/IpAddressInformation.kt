/*
 * Holds the transport type, public and private addresses and provider of one connection, and
 * derives the IP version of each address once, when the object is built, through the companion's
 * detectIpVersion.
 */
package com.priledex.eyeson.connectivity.ipaddress

import com.priledex.eyeson.connectivity.connectivity.TransportType
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

data class IpAddressInformation(
    val transportType: TransportType,
    val publicIpAddress: String?,
    val privateIpAddress: String?,
    val internetServiceProvider: String?
) {
    /**
     * Evaluated at construction, so each address string is parsed once; a null address gives a
     * null version.
     */
    val publicIpVersion = detectIpVersion(publicIpAddress)
    val privateIpVersion = detectIpVersion(privateIpAddress)

    companion object {
        // Resolves the literal address to tell IPv4 from IPv6; null when no address is given.
        fun detectIpVersion(ip: String?): IpVersion? {
            if (ip == null) return null
            val address = InetAddress.getByName(ip)
            return if (address is Inet4Address) {
                IpVersion.IPv4
            } else if (address is Inet6Address) {
                IpVersion.IPv6
            } else {
                null
            }
        }
    }

    enum class IpVersion {
        IPv4,
        IPv6
    }
}
