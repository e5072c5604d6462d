package cpe;

import java.util.ArrayList;
import java.util.List;

import app.gateway.GatewayDataFetcherConfiguration;

/**
 * Reads a shooter, scoring or UDP shooter step's "cpelist" parameter (already URL-decoded by the
 * step's configuration) into the home gateways (CPE) the step's gateway scan asks, in their order.
 * The list is comma-separated like the channel list beside it. An entry is
 * "type:protocol:address" (for example "mib4:https:192.168.1.1"), in the order of
 * GatewayDataFetcherConfiguration's constructor; the address may hold a port and may be left out
 * ("mib4:http"), and the gateway resolver then asks the Wi-Fi's DHCP gateway. An entry whose type
 * or protocol is unknown is dropped, as the gateway provider drops unknown types.
 */
public class CpeListParser {

    public List<GatewayDataFetcherConfiguration> parse(String cpeList) {
        List<GatewayDataFetcherConfiguration> gateways = new ArrayList<>();
        for (String entry : cpeList.split(",")) {
            String[] fields = entry.trim().split(":", 3);
            if (fields.length < 2) {
                continue;
            }
            GatewayDataFetcherConfiguration.Builder builder = new GatewayDataFetcherConfiguration.Builder();
            builder.setTypeValue(fields[0].trim());
            builder.setProtocol(GatewayDataFetcherConfiguration.Protocol.fromValue(fields[1].trim()));
            if (fields.length == 3 && !fields[2].trim().isEmpty()) {
                builder.setAddress(fields[2].trim());
            }
            GatewayDataFetcherConfiguration gateway = builder.build();
            if (gateway != null) {
                gateways.add(gateway);
            }
        }
        return gateways;
    }
}
