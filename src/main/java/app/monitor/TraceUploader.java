/*
 * Uploads trace files as multipart form POSTs through HttpClientBase. The constructor hands the
 * trace name and settings to the base and, when given an endpoint, replaces the inherited
 * endpoint, which uploadTrace later sends as the server header. Callers fill a
 * TraceRequestBuilder, uploadTrace adds device and platform headers and executePost sends the
 * request, with buildFormBody turning String values into text parts and File values into zip
 * parts.
 */
package app.monitor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class TraceUploader extends HttpClientBase {
    private static final MediaType ZIP_TYPE = MediaType.parse("application/zip");

    public TraceUploader(URL baseUrl, DefaultConfig settings, LicenceSettings licenceSettings, URL endpoint) {
        super("trace", baseUrl, 60L, settings, licenceSettings);

        // A null endpoint keeps whatever endpoint the base class set.
        if (endpoint != null) {
            this.endpoint = endpoint.toString();
        }
    }

    @Override
    protected void customizeClient(OkHttpClient.Builder builder) {
        // No specific client settings required for trace upload
    }

    @Override
    protected RequestBody buildFormBody(RequestParams params) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Entries that are neither String nor File are skipped without error.
        for (Map.Entry<String, Object> entry : params.getValues().entrySet()) {
            Object value = entry.getValue();

            if (value instanceof String) {
                String rawValue = String.valueOf(value);
                builder.addFormDataPart((String) entry.getKey(), rawValue);
            } else if (value instanceof File) {
                File file = (File) value;
                // The part uses the file's own name and is always typed application/zip, whatever
                // the file's extension.
                builder.addFormDataPart((String) entry.getKey(), file.getName(), RequestBody.create(file, ZIP_TYPE));
            }
        }

        return builder.build();
    }

    public HttpResponseWrapper uploadTrace(TraceRequestBuilder requestBuilder) throws IOException {
        // The device ID is read from the ThemeDefaults singleton on each upload.
        requestBuilder.addHeader("device", ThemeDefaults.getInstance().getDeviceId());
        requestBuilder.addHeader("platform", "android");
        requestBuilder.addHeader("server", endpoint);

        return executePost(requestBuilder);
    }

    public static class TraceRequestBuilder extends RequestParamsBuilder {
        public TraceRequestBuilder addFile(File traceFile) {
            return (TraceRequestBuilder)addPostFile("file", traceFile);
        }

        public TraceRequestBuilder setApplication(String application) {
            return (TraceRequestBuilder)addHeader("application", application);
        }

        public TraceRequestBuilder setVersion(String version) {
            return (TraceRequestBuilder)addHeader("version", version);
        }
    }
}
