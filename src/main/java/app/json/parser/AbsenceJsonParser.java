/*
 * Static checks and parsing for absence-status JSON responses. A missing response becomes
 * WebServiceException code 3, and any failure while parsing becomes code 6 carrying the cause's
 * message.
 */
package app.json.parser;

import com.welvelia.android.selfcare.webservice.WebServiceException;

import link.LinkItem;

import org.json.JSONObject;

public abstract class AbsenceJsonParser {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AbsenceJsonParser.class);

    /**
     * Returns true or throws; it never returns false, so callers can rely on the exception alone.
     */
    public static boolean validateResponse(JSONObject jsonObject) throws WebServiceException {
        if (jsonObject == null) {
            throw new WebServiceException(3);
        }
        return true;
    }

    public static LinkItem parseAbsenceStatus(JSONObject jsonObject) throws WebServiceException {
        if (jsonObject != null) {
            try {
                LinkItem linkItem = new LinkItem();
                linkItem.enabled = jsonObject.optBoolean("status");
                linkItem.label = jsonObject.optString("absenceMessage");
                // selected is true exactly when the response has no requestError object; e.g.
                // {"status":true} gives enabled true, an empty label and selected true.
                linkItem.selected = jsonObject.optJSONObject("requestError") == null;
                return linkItem;
            } catch (Exception e) {
                throw new WebServiceException(6, e.getMessage());
            }
        }
        throw new WebServiceException(3);
    }
}
