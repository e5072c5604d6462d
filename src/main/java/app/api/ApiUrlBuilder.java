package app.api;

import app.api2.ApiClient;
import app.api2.ApiRequest;
import okhttp3.OkHttpClient;

public class ApiUrlBuilder extends ApiClient {

    public ApiUrlBuilder(String scheme, String endpoint, OkHttpClient adapter) {
        super(scheme, endpoint, adapter);
    }

    @Override
    public String buildUrl(ApiRequest request) {
        // The result is the scheme, "://", host, "/api", then the request path, so the path must
        // start with a slash.
        return new StringBuilder()
                .append(getScheme())
                .append("://")
                .append(getHost())
                .append("/api")
                .append(request.getEndpoint())
                .toString();
    }
}
