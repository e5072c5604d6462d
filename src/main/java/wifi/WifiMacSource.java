package wifi;

import java.net.NetworkInterface;

/**
 * The device's Wi-Fi MAC address, as the device KPI reports it (DeviceKpiService): the hardware
 * address of the Wi-Fi interface, "wlan0", as six colon-separated hex bytes; null when the
 * interface or its address can't be read.
 */
public class WifiMacSource {

    public String getMac() {
        try {
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] address = wifi == null ? null : wifi.getHardwareAddress();
            if (address == null) {
                return null;
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
