/*
 * Parses an address-normalization response into a SecurityCheckResponse whose status fields come
 * from parseResponseStatus and whose extra holds the normalized address. Address fields are read
 * through NullAwareJsonObject, so a value whose text is "null" becomes a Java null. The status
 * fields use the plain object, where missing numbers become 0 and missing strings become empty.
 */
package app.json.parser;

import com.welvelia.android.selfcare.webservice.WebServiceException;

import app.model.contact.SecurityCheckResponse;
import app.telecom.NormalizedAddress;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NormalizedAddressJsonParser {
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(NormalizedAddressJsonParser.class);

    public static SecurityCheckResponse parseNormalizedResponse(JSONObject jsonResponse) throws WebServiceException {
        if (jsonResponse != null) {
            SecurityCheckResponse result = parseResponseStatus(jsonResponse);
            // The extra is set only when the key is present; if its value is not an object,
            // optJSONObject gives null and the extra is set to null.
            if (jsonResponse.has("adresseNormalisee")) {
                result.setExtra(parseNormalizedAddress(jsonResponse.optJSONObject("adresseNormalisee")));
            }
            return result;
        }
        throw new WebServiceException(3, "No response found!");
    }

    public static NormalizedAddress parseNormalizedAddress(JSONObject jsonAddress) {
        if (jsonAddress != null) {
            NullAwareJsonObject address;
            try {
                // The copy re-parses the object's text; if that throws, the method returns null
                // instead of propagating the exception.
                address = new NullAwareJsonObject(jsonAddress);
            } catch (JSONException e) {
                address = null;
            }
            if (address != null) {
                NormalizedAddress normalizedAddress = new NormalizedAddress();
                normalizedAddress.setCity(address.optString("ville"));
                normalizedAddress.setPostalCode(address.optString("codePostal"));
                normalizedAddress.setStreet(address.optString("numeroEtVoie"));
                normalizedAddress.setGeographicComplement(address.optString("complementGeographique"));
                normalizedAddress.setIdentityComplement(address.optString("complementIdentite"));
                normalizedAddress.setLocalityOrPoBox(address.optString("lieuDitBoitePostale"));
                normalizedAddress.setCountry(address.optString("pays"));
                return normalizedAddress;
            }
            return null;
        }
        return null;
    }

    /**
     * Throws code 3 on null. codeRetour and codeErreur are read as ints, so a missing or
     * non-numeric value gives 0, while a string "42" gives 42.
     */
    public static SecurityCheckResponse parseResponseStatus(JSONObject jsonResponse) throws WebServiceException {
        if (jsonResponse != null) {
            SecurityCheckResponse response = new SecurityCheckResponse(jsonResponse);
            response.setReturnCode(jsonResponse.optInt("codeRetour"));
            response.setSecured(jsonResponse.optBoolean("secured"));
            response.setLine(jsonResponse.optString("line"));
            response.setErrorLabel(jsonResponse.optString("libelleErreur"));
            response.setErrorCode(jsonResponse.optInt("codeErreur"));
            return response;
        }
        throw new WebServiceException(3, "No response found!");
    }
}
