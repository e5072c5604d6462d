/*
 * Turns a precheck web-service reply into a PrecheckResponse: parse reads the JSON text and
 * parseObject pulls four fields from its nested precheck object, with each failure raised as a
 * WebServiceException carrying a numeric code.
 */
package response;

import com.welvelia.android.selfcare.webservice.WebServiceException;

import org.json.JSONException;
import org.json.JSONObject;

import model.PrecheckResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ResponseParser {

	private static final Logger LOG = LoggerFactory.getLogger(ResponseParser.class);

	public static PrecheckResponse parse(final String response) throws WebServiceException {
		PrecheckResponse parsedResponse = null;
		try {
			parsedResponse = parseObject(new JSONObject(response));
		} catch (JSONException e) {
			// Malformed JSON is reported with this code instead of the JSONException.
			throw new WebServiceException(6);
		}
		return parsedResponse;
	}

	public static PrecheckResponse parseObject(final JSONObject responseObject) throws WebServiceException {

		if(responseObject == null) {
			throw new WebServiceException(3, "Empty response");
		}

		JSONObject precheckObject = responseObject.optJSONObject("precheck");
		if(precheckObject == null) {
			// A reply without a precheck object fails with the full reply text as the message.
			throw new WebServiceException(100, responseObject.toString());
		}

		// The response wraps the whole reply; missing precheck fields fall back to the opt
		// defaults, e.g. an absent actionCode becomes 0.
		PrecheckResponse response = new PrecheckResponse(responseObject);
		response.setActionCode(precheckObject.optInt("actionCode"));
		response.setMessage(precheckObject.optString("message"));
		response.setSupportNumber(precheckObject.optString("supportNum"));
		response.setGamme(precheckObject.optString("gamme"));

		return response;
	}


}
