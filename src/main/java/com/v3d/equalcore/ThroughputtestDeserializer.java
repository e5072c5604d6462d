/*
 * Turns a Gson JsonObject into a Throughputtest whose URL list comes from "throughputtesturl" and
 * whose user-activity flag comes from "useractivity". The Gson context maps each URL entry as
 * Throughputtesturl.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtesturl;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ThroughputtestDeserializer implements JsonDeserializer<Throughputtest> {
    @Override
    public Throughputtest deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Throughputtest throughputtest = new Throughputtest();
        ArrayList throughputtestUrls = new ArrayList();
        JsonObject jsonObject = (JsonObject) json;
        JsonElement element = jsonObject.get("throughputtesturl");
        // A missing "useractivity" key yields false.
        boolean userActivity = jsonObject.has("useractivity") ? jsonObject.get("useractivity").getAsBoolean() : false;
        if (element instanceof JsonObject) {
            throughputtestUrls.add((Throughputtesturl) context.deserialize(element, Throughputtesturl.class));
        } else {
            JsonArray jsonArray = (JsonArray) element;
            for (int i = 0; i < jsonArray.size(); i++) {
                throughputtestUrls.add(context.deserialize(jsonArray.get(i), Throughputtesturl.class));
            }
        }
        // The list and the flag are set on every successful path.
        throughputtest.setThroughputtesturl(throughputtestUrls);
        throughputtest.setUseractivity(userActivity);
        return throughputtest;
    }
}
