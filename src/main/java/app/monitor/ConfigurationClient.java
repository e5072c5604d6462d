/*
 * Sends the agent's configuration request. The nested Builder collects named fields and skips null
 * ones. fetch posts them through the base client's executePost to the "configuration" service at
 * the given server address, first dropping configurationId when the fetch is forced.
 */
package app.monitor;

import com.v3d.equalcore.internal.plugin.ConfigurationPlugin;

import java.io.IOException;
import java.net.URL;

/**
 * Asks the portal for the agent's XML configuration (a form post to
 * {@code <portal>/ws/6/configuration}) with what the request builder holds. The portal answers the
 * configuration, or 304 when the configuration the request names is its current one; a forced
 * fetch names none, so the portal answers it whole.
 */
public class ConfigurationClient extends HttpClientBase {

    /**
     * Hands the service name "configuration", the server address, the configuration and the
     * licence to the base client.
     */
    public ConfigurationClient(URL serverAddress, DefaultConfig config, LicenceSettings licence, ConfigurationPlugin plugin) {
        super("configuration", serverAddress, config, licence);
    }

    public HttpResponseWrapper fetch(boolean force, Builder request) throws IOException {
        // The removal acts on the builder passed in, so that builder no longer carries
        // configurationId after this call, even if it is reused later.
        if (force) {
            request.getValues().remove("configurationId");
        }
        return executePost(request);
    }

    /** The configuration request's fields; a null value is not sent. */
    public static class Builder extends RequestParamsBuilder {

        /**
         * Each field is added through addHeader as its String.valueOf text. A null is skipped, so
         * the field is left out rather than sent as "null". Returning this lets the setters chain.
         */
        private Builder put(String name, Object value) {
            if (value != null) {
                addHeader(name, String.valueOf(value));
            }
            return this;
        }

        public Builder deviceId(String value) {
            return put("deviceId", value);
        }

        /**
         * The long is boxed and so never null, which means configurationId is always put. For
         * example, -1 for no configuration is sent as "-1".
         */
        public Builder configurationId(long value) {
            return put("configurationId", value);
        }

        public Builder applicationVersion(String value) {
            return put("applicationVersion", value);
        }

        public Builder libraryVersion(String value) {
            return put("libraryVersion", value);
        }

        public Builder language(String value) {
            return put("language", value);
        }

        public Builder osVersion(String value) {
            return put("osVersion", value);
        }

        public Builder deviceModel(String value) {
            return put("deviceModel", value);
        }

        public Builder manufacturer(String value) {
            return put("manufacturer", value);
        }

        public Builder sessionId(String value) {
            return put("sessionId", value);
        }

        /**
         * A double is never null, so latitude is always sent, for example 48.5 as "48.5";
         * longitude works the same way.
         */
        public Builder latitude(double value) {
            return put("latitude", value);
        }

        public Builder longitude(double value) {
            return put("longitude", value);
        }

        /**
         * Sent as the number of seconds passed in, always present since a long is never null.
         */
        public Builder gpsTime(long seconds) {
            return put("gpsTime", seconds);
        }

        public Builder wifiLocation(String value) {
            return put("wifiLocation", value);
        }

        public Builder wifiDigest(String value) {
            return put("wifiDigest", value);
        }

        public Builder advertisingId(String value) {
            return put("advertisingId", value);
        }

        /**
         * An Integer parameter, so a null cell count leaves the field out of the request; cellId
         * and cellLevel behave the same.
         */
        public Builder cellCount(Integer value) {
            return put("cellCount", value);
        }

        public Builder token(String value) {
            return put("token", value);
        }

        public Builder name(String value) {
            return put("name", value);
        }

        public Builder cellId(Integer value) {
            return put("cellId", value);
        }

        public Builder cellLevel(Integer value) {
            return put("cellLevel", value);
        }
    }
}
