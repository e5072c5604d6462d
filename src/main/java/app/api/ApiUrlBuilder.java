package app.api;

import core.ApiRequest;
import core.UrlBuilder;
import okhttp3.OkHttpClient;

public class ApiUrlBuilder extends UrlBuilder {

    public ApiUrlBuilder(String scheme, String endpoint, OkHttpClient adapter) {
        super(scheme, endpoint, adapter);
    }

    @Override
    public String buildUrl(ApiRequest request) {
        // The result is target, "://", host, "/api", then the request path, so the path must start
        // with a slash.
        return new StringBuilder()
                .append(target)
                .append("://")
                .append(host)
                .append("/api")
                .append(request.path())
                .toString();
    }
}
