/*
 * Wraps an OkHttp Response and reads its status code, its body and two error headers.
 */
package app.monitor;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class HttpResponseWrapper {
    private final Response response;

    public HttpResponseWrapper(Response response) {
        this.response = response;
    }

    /**
     * OkHttp reads the whole body and closes it here, and a body can be consumed only once.
     */
    public String getBodyString() throws IOException {
        return this.response.body().string();
    }

    public InputStream getBodyStream() {
        return this.response.body().byteStream();
    }

    /**
     * A missing header (parseInt of null) or a non-numeric one gives -1.
     */
    public int getErrorCode() {
        try {
            return Integer.parseInt(this.response.header("X-V3D-Error-Code"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getErrorMessage() {
        return this.response.header("X-V3D-Error-Message");
    }

    public int getStatusCode() {
        return this.response.code();
    }

    public boolean isError() {
        // For example, 404 counts as an error and 302 does not.
        return this.response.code() >= 400;
    }
}
