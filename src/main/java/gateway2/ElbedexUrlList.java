package gateway2;

import java.util.ArrayList;
import java.util.List;

import app.gateway.GatewayDataFetcherConfiguration;

/**
 * a {@link ArrayList} of {@link GatewayDataFetcherConfiguration}, one HTTP configuration per default ELBEDEX host
 */

public final class ElbedexUrlList extends ArrayList<GatewayDataFetcherConfiguration> {

    /**
     * One HTTP configuration per default ELBEDEX host, in the order getDefaultHosts returns them;
     * no hosts gives an empty list.
     */
    public ElbedexUrlList() {

        final List<String> elbedexHosts = GatewayDataFetcherConfiguration.GatewayType.getDefaultHosts(GatewayDataFetcherConfiguration.GatewayType.ELBEDEX);
        for (String elbedexHost : elbedexHosts) {
            add(new GatewayDataFetcherConfiguration(
                    GatewayDataFetcherConfiguration.GatewayType.ELBEDEX,
                    GatewayDataFetcherConfiguration.Protocol.HTTP,
                    elbedexHost));
        }
    }
}
