package deviceapi;

import apiservice.Endpoint;

import endpoints.RootEndpoint;

import okhttp3.OkHttpClient;

public final class DeviceUrlResolver extends UrlResolver {
    public DeviceUrlResolver(String scheme, String host, OkHttpClient client) {
        super(scheme, host, client);
    }

    @Override
    public final String buildUrl(Endpoint endpoint) {
        // The root endpoint addresses the host itself, all others live under /api.
        if (endpoint instanceof RootEndpoint) {
            return scheme + "://" + host;
        }
        return scheme + "://" + host + "/api" + endpoint.path();
    }
}
