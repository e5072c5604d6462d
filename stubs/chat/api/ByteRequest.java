package api;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Stand-in for the chat SDK's raw request: the response body is
 * handed on as bytes.
 */
public class ByteRequest extends ApiRequest {

    public ByteRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        return Response.success((Object) response.data, HttpHeaderParser.parseCacheHeaders(response));
    }
}
