package util;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the chat SDK's JWT helper:
 * builds an HS256-signed token from a JSON payload, reads a token's claims, and tells whether a
 * token is well formed and not expired.
 */
public class JwtUtils {

    private static final int B64 = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private JSONObject payload = new JSONObject();

    public JwtUtils setPayload(JSONObject payload) {
        this.payload = payload == null ? new JSONObject() : payload;
        return this;
    }

    /** Signed with the host app's secret; with a key id, the header names it. */
    public String signWithSecret(byte[] secret, String keyId) {
        return sign(secret, keyId);
    }

    /**
     * Signed for a user token: the token and host go into the claims, the key id into the header,
     * and the JWT secret signs it.
     */
    public String signWithToken(String token, String hostName, String keyId, String secret, String audience) {
        try {
            if (token != null) {
                payload.put("token", token);
            }
            if (hostName != null) {
                payload.put("iss", hostName);
            }
            if (audience != null) {
                payload.put("aud", audience);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return sign(secret == null ? new byte[0] : secret.getBytes(StandardCharsets.UTF_8), keyId);
    }

    private String sign(byte[] secret, String keyId) {
        try {
            JSONObject header = new JSONObject().put("alg", "HS256").put("typ", "JWT");
            if (keyId != null) {
                header.put("kid", keyId);
            }
            String unsigned = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, "HmacSHA256"));
            return unsigned + "." + encode(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, B64);
    }

    /** The token's claims (a JSON object claim stays a JSONObject); empty for a malformed token. */
    public static HashMap decode(String jwt) {
        HashMap claims = new HashMap();
        JSONObject body = body(jwt);
        if (body != null) {
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                claims.put(key, body.opt(key));
            }
        }
        return claims;
    }

    /** Three parts, a readable payload, and an "exp" (seconds) that is not past. */
    public static boolean isValid(String jwt) {
        JSONObject body = body(jwt);
        if (body == null) {
            return false;
        }
        long exp = body.optLong("exp", 0);
        return exp == 0 || exp * 1000 > System.currentTimeMillis();
    }

    private static JSONObject body(String jwt) {
        if (jwt == null) {
            return null;
        }
        String[] parts = jwt.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            return new JSONObject(new String(Base64.decode(parts[1], B64), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }
}
