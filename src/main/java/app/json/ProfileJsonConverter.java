/*
 * Converts a TimedToken to and from JSON with a fresh Gson instance on each call. Null input in
 * either direction yields null without calling Gson.
 */
package app.json;

import app.ws2.TimedToken;

import com.google.gson.Gson;

public final class ProfileJsonConverter {
    public final String fromProfile(TimedToken jsonData) {
        if (jsonData != null) {
            return new Gson().toJson(jsonData);
        }
        return null;
    }

    public final TimedToken toProfile(String stringData) {
        if (stringData != null) {
            return (TimedToken)new Gson().fromJson(stringData, TimedToken.class);
        }
        return null;
    }
}
