/*
 * Converts IPv4 addresses stored in an int into InetAddress objects and dotted-decimal text. A
 * null int, a non-IPv4 address or rejected bytes give null.
 */
package net

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException

object IpUtils {
    @JvmStatic
    fun intToIpString(value: Int?): String? {
        return inetAddressToString(intToInetAddress(value))
    }

    @JvmStatic
    fun inetAddressToString(address: InetAddress?): String? {
        if(address is Inet4Address) {
            // Address bytes are signed, so each one is masked to 0..255 first. For example, -64
            // becomes 192.
            return address.address.joinToString(separator = ".") { unsignedByteToString(it) }
        } else {
            return null
        }
    }

    @JvmStatic
    private fun unsignedByteToString(b: Byte): CharSequence {
        return (b.toInt() and 0xFF).toString()
    }

    // The int holds the IPv4 address with its first octet in the lowest byte
    @JvmStatic
    fun intToInetAddress(value: Int?): InetAddress? {
        if(value != null) {
            val intValue = value
            val bs = byteArrayOf((intValue and 0xFF).toByte(), (intValue shr 8 and 0xFF).toByte(), (intValue shr 16 and 0xFF).toByte(), (intValue shr 24 and 0xFF).toByte())
            return try {
                // Four bytes give an Inet4Address without any name lookup.
                InetAddress.getByAddress(bs)
            } catch (e: UnknownHostException) {
                null
            }
        }
        return null
    }
}
