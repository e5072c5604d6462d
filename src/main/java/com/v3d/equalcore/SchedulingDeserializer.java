/*
 * Builds a Scheduling from a JsonObject. The optional "enabled" flag is copied, and "period" is
 * accepted as one object or an array, each item mapped by the Gson context as Period. A missing
 * "period", or one of another shape, gives an empty list, and setPeriod is always called.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.Period;
import com.v3d.equalcore.internal.configuration.server.model.Scheduling;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SchedulingDeserializer implements JsonDeserializer<Scheduling> {
    @Override
    public Scheduling deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Scheduling scheduling = new Scheduling();
        JsonObject jsonObject = (JsonObject) json;
        // An absent "enabled" key leaves the Scheduling's own default in place.
        if (jsonObject.has("enabled")) {
            scheduling.setEnabled(jsonObject.get("enabled").getAsBoolean());
        }
        ArrayList periods = new ArrayList();
        if (jsonObject.has("period")) {
            JsonElement element = jsonObject.get("period");
            if (element instanceof JsonObject) {
                periods.add(context.deserialize(element, Period.class));
            } else if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    periods.add(context.deserialize(jsonArray.get(i), Period.class));
                }
            }
        }
        // The list is set in every case, so the result never keeps an unset period list from this
        // path.
        scheduling.setPeriod(periods);
        return scheduling;
    }
}
