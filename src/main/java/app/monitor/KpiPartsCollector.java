/*
 * Takes a snapshot of device state. It asks the KpiProviderService to fill fresh GPS, radio, SIM,
 * Wi-Fi, device and IP-address parts, then copies selected fields into a KpiParts through its
 * builder. Each collect call creates new parts, so nothing is kept between calls.
 */
package app.monitor;

import app.exception.CodedException;
import com.v3d.equalcore.internal.kpi.part.EQDeviceKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQGpsKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQIpAddressKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQRadioKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQSimKpiPart;
import com.v3d.equalcore.internal.kpi.part.EQWiFiKpiPart;
import provider.IpAddressProvider;

final class KpiPartsCollector {

    private final KpiProviderService partProvider;

    KpiPartsCollector(KpiProviderService partProvider) {
        this.partProvider = partProvider;
    }

    KpiParts collect() {
        EQGpsKpiPart gpsPart = (EQGpsKpiPart) partProvider.fillKpi2(new EQGpsKpiPart());
        EQRadioKpiPart radioPart = (EQRadioKpiPart) partProvider.fillKpi2(new EQRadioKpiPart());
        EQSimKpiPart simPart = (EQSimKpiPart) partProvider.fillKpi2(new EQSimKpiPart());
        EQWiFiKpiPart wifiPart = (EQWiFiKpiPart) partProvider.fillKpi2(new EQWiFiKpiPart());
        EQDeviceKpiPart devicePart = (EQDeviceKpiPart) partProvider.fillKpi2(new EQDeviceKpiPart());

        EQIpAddressKpiPart addrPart = new EQIpAddressKpiPart();
        // A CodedException from looking up or running the IP provider leaves addrPart as the new,
        // unfilled part. The private IP is then whatever an empty part returns.
        try {
            addrPart = ((IpAddressProvider)
                    partProvider.getProviderFor(addrPart)
            ).fillIpAddress(addrPart);
        } catch(CodedException e) {
            // keep the empty IP address part
        }

        KpiParts.Builder builder = new KpiParts.Builder();
        builder.setGps(gpsPart);
        builder.setRadio(radioPart);
        builder.setWifi(wifiPart);
        builder.setPrivateIpAddress(addrPart.getPrivateIpAddress());
        // Only the SDK version and IMEI come from the device part, and only the IMSI from the SIM
        // part. The GPS, radio and Wi-Fi parts are passed whole.
        builder.setSdkVersion(devicePart.getSdkVersion());
        builder.setImei(devicePart.getDeviceIMEI());
        builder.setImsi(simPart.getImsi());
        return builder.build();
    }

}
