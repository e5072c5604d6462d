package api;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the chat SDK's base API request: a Volley request that carries the headers added to
 * it and hands its parsed result to a
 * listener.
 */
public abstract class ApiRequest extends Request<Object> {

    private final Map<String, String> headers = new HashMap<>();
    private final Response.Listener listener;

    protected ApiRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(Object response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
