/*
 * Static helpers that check a Retrofit Response and turn its body into bytes, a string or a
 * JSONObject. Every reader first calls checkHttpStatus, which returns only for 200, 201, 202 and
 * 204 and otherwise throws a WebServiceException; for several error codes the error body is parsed
 * into an error code and message. An optional Content-Type prefix check comes next, then the body
 * is read once. Read failures become kind 3, unusable JSON kind 6 and parsed HTTP errors kind 100.
 */
package com.welvelia.android.selfcare.webservice;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Iterator;

import lombok.SneakyThrows;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import accounts.DateFormats;

import app.json.parser.ErrorJsonParser;

import app.webservice2.WebServiceError;

/**
 * Holds only static members and is declared abstract, so callers use it through the class name.
 */
@SuppressWarnings("unused")
public abstract class ResponseBodyParser {

    protected static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(ResponseBodyParser.class);

    /**
     * Status is checked before the header, so a failing status wins over a wrong content type; a
     * null contentType skips the header check entirely.
     */
    public static void validateResponse(Response httpResponse, String contentType) throws WebServiceException {
        checkHttpStatus(httpResponse);
        if (contentType != null) {
            checkContentType(httpResponse, contentType);
        }
    }

    /**
     * Reads in 1024-byte chunks. An IOException while reading gives null. The input stream is
     * always closed.
     */
    private static byte[] readAllBytes(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        try {
            int bytesRead;
            // read returns -1 at end of stream, and only bytesRead bytes are copied each time, so
            // a 2500-byte body is written as 1024, 1024 and 452 bytes with no padding.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStream.close();
                outputStream.close();
            } catch (IOException ignored) {
            }
        }

        // Closing a ByteArrayOutputStream has no effect, so its collected bytes are still
        // available here.
        return outputStream.toByteArray();
    }

    @SneakyThrows
    public static JSONObject parseJsonObject(String result) {
        // verifyJson does nothing and is reached even for null or empty input, before the
        // emptiness check below.
        verifyJson(result);
        if (result != null && result.length() > 0) {
            // Line breaks are removed before the braces are located; "\r\n" is replaced first, and
            // a lone "\r" stays in the text.
            result = result.replace("\r\n", "");
            result = result.replace("\n", "");
            // Only the span from the first '{' to the last '}' is kept, so wrapping text is
            // dropped: for callback({"a":1}); pos is 9, pos2 is 15 and the substring is {"a":1}.
            int pos = result.indexOf('{');
            int pos2 = result.lastIndexOf('}');
            // Missing braces, or a last '}' before the first '{', give kind 6 without any attempt
            // to parse.
            if (pos < 0 || pos2 < 0 || pos2 < pos) {
                throw new WebServiceException(6);
            }
            result = result.substring(pos, pos2 + 1);
            try {
                return new JSONObject(result);
            } catch (JSONException e) {
                throw new WebServiceException(6);
            }
        } else {
            // Null and empty strings both end here with kind 6 and the message "Empty JSON".
            throw new WebServiceException(6, "Empty JSON");
        }
    }

    public static byte[] readBytes(Response httpResponse) throws WebServiceException {
        checkHttpStatus(httpResponse);
        // readAllBytes signals a read failure by returning null, which becomes kind 3; the stream
        // is closed either way.
        byte[] bytes = readAllBytes(((ResponseBody) httpResponse.body()).byteStream());
        if (bytes == null) {
            throw new WebServiceException(3);
        }
        return bytes;
    }

    public static JSONObject parseJsonBody(Response httpResponse) throws WebServiceException {
        checkHttpStatus(httpResponse);
        // A missing or empty Content-Type header passes; otherwise it must begin with
        // application/json, so a charset suffix is accepted.
        checkContentType(httpResponse, "application/json");
        try {
            // A null body becomes "", which parseJsonObject rejects as "Empty JSON" with kind 6.
            String content = (httpResponse.body() != null ? ((ResponseBody) httpResponse.body()).string() : "");
            return parseJsonObject(content);
        } catch (IOException e) {
            throw new WebServiceException(3);
        }
    }

    public static final String formatCurrentDate() {
        return DateFormats.dateTimeShortFormat.format(new Date());
    }

    public static String readBody(Response httpResponse) throws WebServiceException {
        return readBodyWithType(httpResponse, null);
    }

    public static String readBodyWithType(Response httpResponse, String expectedContentType) throws WebServiceException {
        checkHttpStatus(httpResponse);
        if (expectedContentType != null) {
            checkContentType(httpResponse, expectedContentType);
        }
        try {
            // string() reads the whole body into memory; an IOException while reading becomes kind
            // 3.
            return ((ResponseBody) httpResponse.body()).string();
        } catch (IOException e) {
            throw new WebServiceException(3);
        }
    }

    /**
     * True only for a kind-100 error on a 404 with a non-empty error code; a 404 whose body is not
     * JSON gets an empty code from buildHttpError and so gives false.
     */
    public static boolean isNotFoundWithMessage(WebServiceException e) {
        return (e.getKind() == 100
                && e.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND
                && !TextUtils.isEmpty(e.getErrorCode()));
    }

    /**
     * Point de vérification du JSON reçu, sans effet.
     */
    @SuppressWarnings("UnusedParameters")
    public static void verifyJson(String readBody) {
    }

    public static void checkHttpStatus(Response httpResponse) throws WebServiceException {
        // A null response is rejected with kind 3 before any status code is read.
        if (httpResponse == null) {
            throw new WebServiceException(3, "empty response");
        }
        int code = httpResponse.code();
        try {
            // 401, 304 and 206 are thrown with the status itself as the kind, and their body is
            // never read.
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new WebServiceException(401);
            } else if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                throw new WebServiceException(304);
            } else if (code == HttpURLConnection.HTTP_PARTIAL) {
                throw new WebServiceException(206);
            } else {
                String errorBody;
                // Only a 500 goes through buildErrorFromBody, which can search nested JSON for the
                // code and message; 403, 404, 405, 400 and 409 use buildHttpError. A missing error
                // body is treated as "", which takes the non-JSON path.
                if (code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    errorBody = httpResponse.errorBody() != null ? httpResponse.errorBody().string() : "";
                    throw buildErrorFromBody(code, errorBody);
                } else if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                    errorBody = httpResponse.errorBody() != null ? httpResponse.errorBody().string() : "";
                    throw buildHttpError(code, errorBody);
                } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    errorBody = httpResponse.errorBody() != null ? httpResponse.errorBody().string() : "";
                    throw buildHttpError(code, errorBody);
                } else if (code == HttpURLConnection.HTTP_BAD_METHOD) {
                    errorBody = httpResponse.errorBody() != null ? httpResponse.errorBody().string() : "";
                    throw buildHttpError(code, errorBody);
                } else if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                    errorBody = httpResponse.errorBody() != null ? httpResponse.errorBody().string() : "";
                    throw buildHttpError(code, errorBody);
                } else if (code == HttpURLConnection.HTTP_CONFLICT) {
                    errorBody = httpResponse.errorBody() != null ? httpResponse.errorBody().string() : "";
                    throw buildHttpError(code, errorBody);
                } else if (code != HttpURLConnection.HTTP_OK
                        && code != HttpURLConnection.HTTP_CREATED
                        && code != HttpURLConnection.HTTP_ACCEPTED
                        && code != HttpURLConnection.HTTP_NO_CONTENT) {
                    throw new WebServiceException(2, String.valueOf(code));
                }
            }
        } catch (IOException e) {
            // Reached when reading an error body fails.
            throw new WebServiceException(3, "wrong http code");
        }
    }

    public static void checkContentType(Response httpResponse, String expectedContentType) throws WebServiceException {
        if (httpResponse == null) {
            throw new WebServiceException(3, "empty response");
        }
        // startsWith is case-sensitive, so a header of "Application/JSON" fails against
        // "application/json".
        String contentType = httpResponse.headers() != null ? httpResponse.headers().get("Content-Type") : null;
        if (!TextUtils.isEmpty(contentType) && expectedContentType != null) {
            if (!contentType.startsWith(expectedContentType)) {
                throw new WebServiceException(499, contentType);
            }
        }
    }

    /**
     * Fields come from ErrorJsonParser.parseError; if it returns null, both code and message are
     * null. A body that is not a JSON object, including "", gives an empty code and the raw body
     * as message.
     */
    private static final WebServiceException buildHttpError(int httpCode, String body) {
        try {
            JSONObject json = new JSONObject(body);
            WebServiceError error = ErrorJsonParser.parseError(json);
            return new WebServiceException(100, httpCode, (error != null ? error.getErrorCode() : null), (error != null ? error.getErrorMessage() : null));
        } catch (JSONException e) {
            // ignored. not json
            return new WebServiceException(100, httpCode, "", body);
        }
    }

    /**
     * Unlike buildHttpError, a null result from the parser starts a recursive search of the JSON
     * for known keys, so a code nested deep in the body can still be found.
     */
    private static final WebServiceException buildErrorFromBody(int httpResponseCode, String body) {
        try {
            JSONObject jsonError = new JSONObject(body);
            WebServiceError error = ErrorJsonParser.parseError(jsonError);
            if (error == null) {
                error = new WebServiceError();
                collectErrorFields(jsonError, error);
            }
            return new WebServiceException(100, httpResponseCode, error.getErrorCode(), error.getErrorMessage());
        } catch (JSONException e) {
            // ignored. not json
            return new WebServiceException(100, httpResponseCode, "", body);
        }
    }

    /**
     * Walks the object depth first, descending into nested objects and into object items of
     * arrays; arrays of other values are skipped. "code", "erreur" and "codeRetour" set the code,
     * "message" and "libelleRetour" set the message, and a later match overwrites an earlier one.
     * Example: {"result":{"codeRetour":"E1","libelleRetour":"Oops"}} leaves code E1 and message
     * Oops.
     */
    private static final void collectErrorFields(JSONObject jsonObject, WebServiceError error) {
        Iterator<String> keys = jsonObject.keys();
        if (keys != null) {
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals("code")) {
                    error.setErrorCode(jsonObject.optString("code"));
                } else if (key.equals("erreur")) {
                    error.setErrorCode(jsonObject.optString("erreur"));
                } else if (key.equals("message")) {
                    error.setErrorMessage(jsonObject.optString("message"));
                } else if (key.equals("codeRetour")) {
                    error.setErrorCode(jsonObject.optString("codeRetour"));
                } else if (key.equals("libelleRetour")) {
                    error.setErrorMessage(jsonObject.optString("libelleRetour"));
                } else {
                    JSONObject nestedObject = jsonObject.optJSONObject(key);
                    if (nestedObject != null) {
                        collectErrorFields(nestedObject, error);
                    } else {
                        JSONArray nestedArray = jsonObject.optJSONArray(key);
                        if (nestedArray != null) {
                            for (int i = 0; i < nestedArray.length(); i++) {
                                JSONObject item = nestedArray.optJSONObject(i);
                                if (item != null) {
                                    collectErrorFields(item, error);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


}
