package api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the chat SDK's JSON request: the parameters go as a JSON
 * body (a request without them is a GET) and the answer is handed on as a JSONObject (an empty
 * body gives an empty object).
 */
public class JsonRequest extends ApiRequest {

    private final JSONObject params;

    public JsonRequest(String url, JSONObject params, Response.Listener listener, Response.ErrorListener errorListener) {
        this(params == null ? Request.Method.GET : Request.Method.POST, url, params, listener, errorListener);
    }

    public JsonRequest(int method, String url, JSONObject params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return params == null ? null : params.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            JSONObject json = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            return Response.success((Object) json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
