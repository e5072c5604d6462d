package app.monitor;

import android.net.wifi.WifiInfo;
import android.os.Build;

import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;

import java.util.Set;

import app.wifi2.WifiInformation;
import net.IpUtils;
import wifi.channels.JalveTia;

/**
 * Fills a Wi-Fi part from the Wi-Fi provider's information on the connection: its state (which
 * the snapshot reads to choose the bearer), SSID, BSSID, RSSI, frequency and channel, link speeds,
 * standard, hidden flag, gateway and local address. KpiProviderService gives it the Wi-Fi section's
 * RSSI and SINR thresholds and channels, or null for each when there is no section; no file tells
 * what they change in the part, so they are kept and the fill does not read them.
 */
public class WifiKpiFiller {
    private Integer rssiThreshold;
    private Integer sinrThreshold;
    private Set channels;

    public void setRssiThreshold(Integer rssiThreshold) {
        this.rssiThreshold = rssiThreshold;
    }

    public void setSinrThreshold(Integer sinrThreshold) {
        this.sinrThreshold = sinrThreshold;
    }

    public void setChannels(Set channels) {
        this.channels = channels;
    }

    /**
     * A null information leaves the part untouched; the same part is returned.
     */
    public EQWiFiKpiPart fillKpi(EQWiFiKpiPart part, WifiInformation information) {
        if (information == null) {
            return part;
        }
        part.setStatus(information.getConnectionState());
        part.setSsid(information.getSsid());
        part.setBssid(information.getBssid());
        WifiInfo wifiInfo = information.getWifiInfo();
        if (wifiInfo != null) {
            part.setRssi(wifiInfo.getRssi());
            int frequency = wifiInfo.getFrequency();
            if (frequency > 0) {
                part.setFrequency(frequency);
                part.setChannel(JalveTia.frequencyToChannel(frequency));
            }
            part.setSpeed(wifiInfo.getLinkSpeed());
            part.setHiddenSSID(wifiInfo.getHiddenSSID());
            part.setPrivateIp(IpUtils.intToInetAddress(wifiInfo.getIpAddress()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                part.setRxPhySpeed(wifiInfo.getRxLinkSpeedMbps());
                part.setTxPhySpeed(wifiInfo.getTxLinkSpeedMbps());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                part.setWifiStandard(wifiInfo.getWifiStandard());
            }
        }
        if (information.getDhcpInfo() != null) {
            part.setGatewayAddress(IpUtils.intToIpString(information.getDhcpInfo().gateway));
        }
        return part;
    }
}
