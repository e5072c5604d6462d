/*
 * Converts a StringPair to and from JSON with a fresh Gson instance on each call. Null input in
 * either direction yields null without calling Gson.
 */
package app.json;

import app.ws2.StringPair;

import com.google.gson.Gson;

public final class AccountJsonConverter {
    public final String fromAccount(StringPair jsonData) {
        if (jsonData != null) {
            return new Gson().toJson(jsonData);
        }
        return null;
    }

    public final StringPair toAccount(String stringData) {
        if (stringData != null) {
            return (StringPair)new Gson().fromJson(stringData, StringPair.class);
        }
        return null;
    }
}
