/*
 * Extracts a code and message from a web-service error body by trying several known shapes in a
 * fixed order. It returns a WebServiceError for the first shape that matches, or null when none
 * does or the input is null.
 */
package app.json.parser;

import org.json.JSONArray;
import org.json.JSONObject;

import app.webservice2.WebServiceError;

public abstract class ErrorJsonParser {

    protected static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(ErrorJsonParser.class);

    public static WebServiceError parseError(JSONObject jsonError) {
        if (jsonError == null) {
            return null;
        }
        // A nested erreur object is used only if it carries a code; otherwise the checks fall
        // through, so {"code":"E1","erreur":{"message":"x"}} yields code E1 with an empty message
        // taken from the top level.
        if (jsonError.has("erreur")) {
            JSONObject erreur = jsonError.optJSONObject("erreur");
            if (erreur != null && erreur.has("code")) {
                WebServiceError error = new WebServiceError();
                error.setErrorCode(erreur.optString("code"));
                error.setErrorMessage(erreur.optString("message"));
                return error;
            }
        }
        if (jsonError.has("code")) {
            WebServiceError error = new WebServiceError();
            error.setErrorCode(jsonError.optString("code"));
            error.setErrorMessage(jsonError.optString("message"));
            return error;
        }
        if (jsonError.has("codeErreur")) {
            WebServiceError error = new WebServiceError();
            error.setErrorCode(jsonError.optString("codeErreur"));
            error.setErrorMessage(jsonError.optString("libelleErreur"));
            return error;
        }
        if (jsonError.has("appExceptionId")) {
            WebServiceError error = new WebServiceError();
            error.setErrorCode(jsonError.optString("appExceptionId"));
            error.setErrorMessage(jsonError.optString("exceptionMessage"));
            return error;
        }
        // Only the first element of errors is read, and only when it is an object with errorCode;
        // later errors are ignored.
        if (jsonError.has("errors")) {
            JSONArray errorsArray = jsonError.optJSONArray("errors");
            if (errorsArray != null) {
                JSONObject erreur = errorsArray.optJSONObject(0);
                if (erreur != null && erreur.has("errorCode")) {
                    WebServiceError error = new WebServiceError();
                    error.setErrorCode(erreur.optString("errorCode"));
                    error.setErrorMessage(erreur.optString("developerMessage"));
                    return error;
                }
            }
        }
        // Unlike the other shapes, reponse needs no code key: any reponse object yields an error,
        // with an empty code if codeRetour is absent.
        if (jsonError.has("reponse")) {
            JSONObject erreur = jsonError.optJSONObject("reponse");
            if (erreur != null) {
                WebServiceError error = new WebServiceError();
                error.setErrorCode(erreur.optString("codeRetour"));
                error.setErrorMessage(erreur.optString("libelleErreur"));
                return error;
            }
        }
        return null;
    }
}
