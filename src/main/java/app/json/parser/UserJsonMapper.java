/*
 * Converts between the locally stored extended-user list and JSON, and maps an account-info
 * response onto a line summary. toJson writes the keys that parseExtendedUsers, parseExtendedUser
 * and parseExtendedLine read back, but users or lines without an id are dropped on the way in.
 * parseAccountInfo uses Gson on the ficheMonCompte object and rethrows its checked failures
 * through sneakyThrow without declaring them.
 */
package app.json.parser;

import com.google.gson.Gson;
import com.welvelia.android.selfcare.webservice.WebServiceException;
import com.welvelia.android.selfcare.webservice.ResponseBodyParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.model.LineGroup;
import app.telecom.ExtendedLine;
import app.telecom.ExtendedUser;
import app.telecom.ExtendedUserList;
import app.telecom.UserCogere;

public abstract class UserJsonMapper {

    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(UserJsonMapper.class);

    /**
     * A null list gives an empty object with no extendedUsers key, which parseExtendedUsers reads
     * back as an empty list. extendedUsers is put only after the whole user loop, so if a put
     * throws JSONException, the object returned lacks it.
     */
    public static JSONObject toJson(ExtendedUserList users) {
        JSONObject result = new JSONObject();
        try {
            JSONArray usersArray = new JSONArray();
            if (users != null) {
                for (ExtendedUser user : users.getUsers()) {
                    JSONObject userObject = new JSONObject();
                    userObject.put("userId", user.getUserId());
                    userObject.put("badge", user.getBadge());
                    userObject.put("shortcut", user.getShortcut());
                    userObject.put("chatLastUsedDate", user.getChatLastUsedDate());
                    JSONArray linesArray = new JSONArray();
                    for (ExtendedLine line : user.getExtendedLines()) {
                        JSONObject lineObject = new JSONObject();
                        lineObject.put("lineId", line.getLineId());
                        lineObject.put("pictureUri", line.getPictureUri());
                        lineObject.put("alias", line.getAlias());
                        lineObject.put("cguAccepted", line.isCguAccepted());
                        JSONArray shortcutsArray = new JSONArray();
                        // A null shortcut list is written as an empty array, so it reads back as
                        // an empty list rather than null.
                        if (line.getDashboardShortcutIds() != null) {
                            for (String shortcutId : line.getDashboardShortcutIds()) {
                                shortcutsArray.put(shortcutId);
                            }
                        }
                        lineObject.put("dashboardShortcutIds", shortcutsArray);
                        lineObject.put("isJalsaRel", line.isJalsaRel());
                        lineObject.put("boxSerialNumber", line.getBoxSerialNumber());
                        lineObject.put("boxModelName", line.getBoxModelName());
                        lineObject.put("idur", line.getIdur());
                        lineObject.put("isRepeaterEnabled", line.isRepeaterEnabled());
                        linesArray.put(lineObject);
                    }
                    userObject.put("extendedLines", linesArray);
                    usersArray.put(userObject);
                }
                result.put("extendedUsers", usersArray);
            }
        } catch (JSONException e) {}
        return result;
    }

    /**
     * Returns null when lineId is missing, because optString then yields the null fallback; all
     * other fields default to empty strings or false.
     */
    private static ExtendedLine parseExtendedLine(JSONObject jsonLine) {
        if (jsonLine != null) {
            String id = jsonLine.optString("lineId", null);
            if (id == null) {
                return null;
            }
            ExtendedLine extendedLine = new ExtendedLine(id);
            extendedLine.setPictureUri(jsonLine.optString("pictureUri"));
            extendedLine.setAlias(jsonLine.optString("alias"));
            extendedLine.setCguAccepted(jsonLine.optBoolean("cguAccepted"));
            List<String> shortcutIds = new ArrayList<>();
            JSONArray shortcutsArray = jsonLine.optJSONArray("dashboardShortcutIds");
            if (shortcutsArray != null) {
                for (int i = 0; i < shortcutsArray.length(); i++) {
                    // Elements that getString rejects are skipped one at a time, so one bad
                    // element does not discard the rest.
                    try {
                        shortcutIds.add(shortcutsArray.getString(i));
                    } catch (JSONException e) {}
                }
            }
            extendedLine.setDashboardShortcutIds(shortcutIds);
            extendedLine.setJalsaRel(jsonLine.optBoolean("isJalsaRel"));
            extendedLine.setBoxSerialNumber(jsonLine.optString("boxSerialNumber"));
            extendedLine.setBoxModelName(jsonLine.optString("boxModelName"));
            extendedLine.setIdur(jsonLine.optString("idur"));
            extendedLine.setRepeaterEnabled(jsonLine.optBoolean("isRepeaterEnabled"));
            return extendedLine;
        }
        return null;
    }

    /**
     * Requires userId the same way lines require lineId. badge, shortcut and chatLastUsedDate
     * default to 0 when absent, and lines that are not objects or lack lineId are left out.
     */
    public static ExtendedUser parseExtendedUser(JSONObject jsonUser) {
        if (jsonUser != null) {
            String userId = jsonUser.optString("userId", null);
            if (userId == null) {
                return null;
            }
            ExtendedUser extendedUser = new ExtendedUser(userId);
            extendedUser.setBadge(jsonUser.optInt("badge"));
            extendedUser.setShortcut(jsonUser.optInt("shortcut"));
            extendedUser.setChatLastUsedDate(jsonUser.optLong("chatLastUsedDate"));
            JSONArray linesArray = jsonUser.optJSONArray("extendedLines");
            if (linesArray != null) {
                for (int i = 0; i < linesArray.length(); i++) {
                    JSONObject jsonLine = linesArray.optJSONObject(i);
                    if (jsonLine != null) {
                        ExtendedLine extendedLine = parseExtendedLine(jsonLine);
                        if (extendedLine != null) {
                            extendedUser.getExtendedLines().add(extendedLine);
                        }
                    }
                }
            }
            return extendedUser;
        }
        return null;
    }

    /**
     * Returns null only for a null object; users that are not objects or lack a userId are
     * skipped, so {"extendedUsers":[{"userId":"u1"},{}]} yields one user.
     */
    public static ExtendedUserList parseExtendedUsers(JSONObject jsonResponse) {
        if (jsonResponse != null) {
            ExtendedUserList extendedUserList = new ExtendedUserList();
            JSONArray usersArray = jsonResponse.optJSONArray("extendedUsers");
            if (usersArray != null) {
                for (int i = 0; i < usersArray.length(); i++) {
                    JSONObject jsonUser = usersArray.optJSONObject(i);
                    if (jsonUser != null) {
                        ExtendedUser extendedUser = parseExtendedUser(jsonUser);
                        if (extendedUser != null) {
                            extendedUserList.getUsers().add(extendedUser);
                        }
                    }
                }
            }
            return extendedUserList;
        }
        return null;
    }

    /**
     * A null string gives null without parsing; otherwise the text goes through
     * ResponseBodyParser.parseJsonObject, and the result is handled as in parseAccountInfo.
     */
    public static UserCogere parseAccountInfoFromString(String jsonResponse) {
        if (jsonResponse != null) {
            return parseAccountInfo(ResponseBodyParser.parseJsonObject(jsonResponse));
        }
        return null;
    }

    /**
     * Three outcomes: a null object throws WebServiceException code 3, a response without a
     * ficheMonCompte object returns null, and a Gson failure is rethrown as code 6 with the
     * cause's message. Otherwise the LineGroup is converted with toLineSummary.
     */
    public static UserCogere parseAccountInfo(JSONObject jsonResponse) {
        try {
            if (jsonResponse == null) {
                throw new WebServiceException(3, "No info perso found!");
            }
            LineGroup result;
            try {
                JSONObject ficheMonCompte = jsonResponse.optJSONObject("ficheMonCompte");
                if (ficheMonCompte == null) {
                    return null;
                }
                // Gson reads the serialized text of the nested object, not the whole response, so
                // LineGroup fields map to keys inside ficheMonCompte.
                result = (LineGroup) new Gson().fromJson(ficheMonCompte.toString(), LineGroup.class);
            } catch (Exception e) {
                throw new WebServiceException(6, e.getMessage());
            }
            return result.toLineSummary();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the same object is thrown as is; the
        // RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
