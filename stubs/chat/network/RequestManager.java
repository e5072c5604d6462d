package network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import util.DiskCache;

/**
 * Stand-in for the chat SDK's download manager: fetches a URL's bytes through the request queue
 * with the provider's headers, keeps them
 * in the disk cache, and answers from that cache when the URL was fetched before.
 */
public class RequestManager {

    public interface RequestCallback {
        void onError(VolleyError exception);

        void onSuccess(AttachmentData attachmentData, boolean cached);
    }

    public static class Builder {
        public RequestHeaders.HeaderProvider headerProvider;
    }

    private final RequestHeaders.HeaderProvider headerProvider;
    private final RequestQueue requestQueue;
    private final DiskCache diskCache;

    public RequestManager(Builder builder, RequestQueue requestQueue, DiskCache diskCache) {
        this.headerProvider = builder.headerProvider;
        this.requestQueue = requestQueue;
        this.diskCache = diskCache;
    }

    public void fetch(final String url, final RequestCallback callback) {
        byte[] cached = diskCache.get(url);
        if (cached != null) {
            callback.onSuccess(AttachmentData.fromBytes(url, cached), true);
            return;
        }
        Request<byte[]> request = new Request<byte[]>(Request.Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (headerProvider != null && headerProvider.getHeaders() != null) {
                    for (Object e : headerProvider.getHeaders().entrySet()) {
                        Map.Entry entry = (Map.Entry) e;
                        headers.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                return headers;
            }

            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {
                diskCache.put(url, response);
                callback.onSuccess(AttachmentData.fromBytes(url, response), false);
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
