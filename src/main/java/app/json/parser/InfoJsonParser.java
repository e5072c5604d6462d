/*
 * Deserializes an info response string into a CockpitResponse with Gson and keeps the raw text on
 * the result. The three public entry points all delegate to the same routine, so they behave
 * identically.
 */
package app.json.parser;

import com.google.gson.Gson;
import com.welvelia.android.selfcare.webservice.WebServiceException;

import app.model.CockpitResponse;

public abstract class InfoJsonParser {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(InfoJsonParser.class);

    public static CockpitResponse parseInfo(String jsonResponse) throws WebServiceException {
        return parseInfoOrThrow(jsonResponse);
    }

    public static CockpitResponse parseInfoFallback(String jsonResponse) throws WebServiceException {
        return parseInfoOrThrow(jsonResponse);
    }

    /**
     * Throws code 3 both for a null string and when Gson returns null, as it does for empty input;
     * malformed JSON surfaces as Gson's own unchecked exception.
     */
    private static CockpitResponse parseInfoOrThrow(String jsonResponse) throws WebServiceException {
        if (jsonResponse == null) {
            throw new WebServiceException(3, "No info found!");
        }
        CockpitResponse result = new Gson().fromJson(jsonResponse, CockpitResponse.class);
        if (result == null) {
            throw new WebServiceException(3, "No info found!");
        }
        result.setRawData(jsonResponse);
        return result;
    }

    public static CockpitResponse parseInfoLegacy(String jsonResponse) throws WebServiceException {
        return parseInfoOrThrow(jsonResponse);
    }
}
