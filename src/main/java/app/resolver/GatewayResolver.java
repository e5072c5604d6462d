package app.resolver;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import app.api.ApiFactoryBase;
import app.api.ApiUrlBuilder;
import app.api.SpeedTestMapper;
import app.api.SpeedTestResultMapper;
import app.api2.ApiClient;
import app.callback.GatewayCallback;
import app.gateway.GatewayDataFetcherConfiguration;
import app.monitor.IpAddresses;
import okhttp3.OkHttpClient;
import session.SessionApiFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the home gateway: tries the queries in their order (type, protocol, host; a query without
 * a host asks the Wi-Fi's gateway address) and tells the callback, on the handler, the first
 * gateway whose API answers, or null when none does.
 */
public class GatewayResolver {

    private final Context context;
    private final Handler handler;
    private final OkHttpClient httpClient = new OkHttpClient();

    public GatewayResolver(Context context, ResolverOptions options, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void resolve(List<GatewayDataFetcherConfiguration> queries, GatewayCallback callback) {
        tryFrom(new ArrayList<>(queries), 0, callback);
    }

    private void tryFrom(final List<GatewayDataFetcherConfiguration> queries, final int index, final GatewayCallback callback) {
        for (int i = index; i < queries.size(); i++) {
            final ApiFactoryBase gateway = create(queries.get(i));
            if (gateway != null) {
                final int next = i + 1;
                gateway.whenReady(ready -> {
                    if (ready) {
                        handler.post(() -> callback.onGatewayResolved(gateway));
                    } else {
                        tryFrom(queries, next, callback);
                    }
                });
                return;
            }
        }
        handler.post(() -> callback.onGatewayResolved(null));
    }

    /**
     * The API of a query's gateway type: the Elbedex web services, or the speed-test API of BBOX
     * gateways (app/api's SpeedTestMapper); BBOX_DIGEST queries find none.
     */
    private ApiFactoryBase create(GatewayDataFetcherConfiguration query) {
        String host = query.getAddress() != null ? query.getAddress() : wifiGatewayAddress();
        if (host == null) {
            return null;
        }
        if (query.getType() == GatewayDataFetcherConfiguration.GatewayType.BBOX) {
            return new SpeedTestMapper(new ApiUrlBuilder(query.getProtocol().value, host, httpClient), new SpeedTestResultMapper());
        }
        if (query.getType() != GatewayDataFetcherConfiguration.GatewayType.ELBEDEX) {
            return null;
        }
        return new SessionApiFactory(new ApiClient(query.getProtocol().value, host, httpClient));
    }

    private String wifiGatewayAddress() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return null;
        }
        return IpAddresses.getAddressString(IpAddresses.intToInetAddress(dhcpInfo.gateway));
    }
}
