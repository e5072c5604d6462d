package app.monitor;

import java.io.File;
import java.io.IOException;

/**
 * Sends one spooled file to the portal (the spool loader's request): the file, its key and what
 * the portal needs to read it, and the record it names when it names one.
 */
public interface SpoolRequestSender {

    HttpResponseWrapper execute(Builder builder) throws IOException;

    class Builder extends RequestParamsBuilder {

        public Builder withFile(File file) {
            return (Builder) addPostFile("file", file);
        }

        public Builder withFileKey(String fileKey) {
            return (Builder) addHeader("fileKey", fileKey);
        }

        public Builder withPayload(String payload) {
            return (Builder) addHeader("payload", payload);
        }

        public Builder withName(String name) {
            return (Builder) addHeader("name", name);
        }

        public Builder withKey(String key) {
            return (Builder) addHeader("key", key);
        }

        public Builder withTimestamp(long timestamp) {
            return (Builder) addHeader("timestamp", String.valueOf(timestamp));
        }
    }
}
