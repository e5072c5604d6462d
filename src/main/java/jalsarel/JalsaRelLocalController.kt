package jalsarel

import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Reads the answer of the box reached on the local network ("system.getInfo" through
 * RouterWebService): its JSON, then the box's idur, which the wifi screen compares with the line
 * box's account id. The idur is read as the "idur" field of the method call's result, or of the
 * answer itself.
 */
object JalsaRelLocalController {

    /** The answer's JSON, or null when the body is no JSON object. */
    fun parseResponse(body: ResponseBody): JSONObject? = try {
        JSONObject(body.string())
    } catch (e: JSONException) {
        null
    }

    /** The box's idur, or null when the answer has none. */
    fun extractIdur(response: JSONObject?): String? {
        val source = response?.optJSONObject("result") ?: response
        return source?.optString("idur")?.takeIf { it.isNotEmpty() }
    }
}
