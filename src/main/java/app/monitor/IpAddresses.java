package app.monitor;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.v3d.equalcore.internal.kpi.enums.EQIpProtocol;

import logging.Log2;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * This class provide some utils to find information about IP addresses
 */
public abstract class IpAddresses {

    /**
     * This methods provides a string containing IP address.
     *
     * @param ipAddress IP address to convert to string
     * @return string containing IP address or null.
     */
    public static String getAddressString(InetAddress ipAddress) {
        EQIpProtocol ipProtocol = getIpProtocol(ipAddress);
        return formatAddress(ipAddress, ipProtocol);
    }

    /**
     * This method convert an address as {@link InetAddress} into a {@link String}
     *
     * @param address    to be converted
     * @param ipProtocol type of the address
     * @return {@link String} representation
     */
    public static String formatAddress(InetAddress address, EQIpProtocol ipProtocol) {
        // A null address gives null.
        String result = address != null ? address.getHostAddress() : null;
        // The zone suffix is stripped only when VERSION_6 is passed. For example, "fe80::1%wlan0"
        // becomes "fe80::1". An IPv6 address passed with any other protocol keeps its suffix.
        if (result != null && ipProtocol == EQIpProtocol.VERSION_6) {
            int index = result.indexOf("%");
            if (index >= 0) {
                result = result.substring(0, index);
            }
        }
        return result;
    }

    /**
     * This method finds the mobile data address from the system.
     *
     * @return InetAddress object
     */
    public static InetAddress findMobileAddress() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                if (!networkInterface.isLoopback() && networkInterface.isUp()) {
                    // Only interfaces whose names start with these prefixes are treated as mobile
                    // data.
                    if (networkInterface.getName().startsWith("ccmni")
                            || networkInterface.getName().startsWith("rmnet")
                            || networkInterface.getName().startsWith("wwan")) {
                        Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();

                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();
                            // The first non-loopback address found is returned, IPv4 or IPv6,
                            // whichever is listed first.
                            if (!inetAddress.isLoopbackAddress()) {
                                return inetAddress;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // NOOP
        }

        // This returns null when no interface matches and after any exception, including a null
        // interface enumeration.
        return null;
    }

    /**
     * This method converts integer an {@link InetAddress} object.
     *
     * @param addr to convert
     * @return InetAddress object or give null
     */
    public static InetAddress intToInetAddress(int addr) {
        // The lowest byte becomes the first octet. For example, 0x0100A8C0 gives the bytes C0 A8
        // 00 01, which is 192.168.0.1. This is the byte order WifiInfo.getIpAddress uses.
        byte[] bytes = new byte[]{
                (byte) (addr & 0xff),
                (byte) ((addr >> 8) & 0xff),
                (byte) ((addr >> 16) & 0xff),
                (byte) ((addr >> 24) & 0xff)};

        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    private static InetAddress getWifiAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        InetAddress inetAddress = null;
        try {
            // Any failure while reading connection info is logged and leaves the result null.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                inetAddress = intToInetAddress(wifiInfo.getIpAddress());
            }
        } catch (SecurityException | ExceptionInInitializerError e) {
            Log2.error("V3D-EQ-PDP-SLM", "" + e);
        } catch (Exception e) {
            Log2.error("V3D-EQ-PDP-SLM", "" + e);
        }
        return inetAddress;
    }

    /**
     * This static method fetches the local address: the Wi-Fi address when ipVersion is 1,
     * otherwise the address of the given interface name
     *
     * @param context   Context used to read the Wi-Fi address
     * @param ipVersion IP version to listen to
     * @param ipiName   Interface name to listen to
     * @return IP address
     */
    public static InetAddress getLocalAddress(Context context, int ipVersion, String ipiName) {

        InetAddress localAddress = null;

        // Only the value 1 selects Wi-Fi. Every other value reads the named interface.
        if (ipVersion == 1) {
            localAddress = getWifiAddress(context);
        } else {
            localAddress = getInterfaceAddress(ipiName);
        }

        return localAddress;
    }

    private static InetAddress getInterfaceAddress(String ipiName) {
        InetAddress localAddress = null;

        // A null interface name gives null without scanning.
        if (ipiName == null) {
            return null;
        }
        try {

            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nextElement = networkInterfaces.nextElement();
                Log2.debug("V3D-EQ-PDP-SLM", "Interface name: " + nextElement.getName() + ", displayname: " + nextElement.getDisplayName());
                if (ipiName.equals(nextElement.getName())) {
                    Enumeration<InetAddress> inetAddresses = nextElement.getInetAddresses();
                    // The last non-loopback address of the matching interface wins, unlike
                    // findMobileAddress, which takes the first.
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress tmp = inetAddresses.nextElement();
                        if (!tmp.isLoopbackAddress()) {
                            localAddress = tmp;
                        }
                    }
                }

            }
        } catch (Exception e) {
            Log2.debugWithThrowable("V3D-EQ-PDP-SLM", e, "");
        }

        return localAddress;
    }

    /**
     * @param ipAddress IP address to find IP version
     * @return IP protocol version
     */
    public static EQIpProtocol getIpProtocol(InetAddress ipAddress) {
        if (ipAddress == null) {
            return EQIpProtocol.UNKNOWN;
        }
        // Subclasses other than the IPv4 and IPv6 ones fall through to UNKNOWN.
        if (ipAddress instanceof Inet4Address)
            return EQIpProtocol.VERSION_4;
        else if (ipAddress instanceof Inet6Address)
            return EQIpProtocol.VERSION_6;
        return EQIpProtocol.UNKNOWN;
    }
}
