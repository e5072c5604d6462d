/*
 * Collects the "transition" value of a JsonObject, given as an array or a single object, into a
 * Transitions holder, mapping each item through the Gson context as Transition. Non-object input,
 * a missing key or any other kind of value yields a Transitions wrapping an empty list.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.Transition;
import com.v3d.equalcore.internal.configuration.server.model.Transitions;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TransitionsDeserializer implements JsonDeserializer<Transitions> {
    @Override
    public Transitions deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        ArrayList transitions = new ArrayList();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            if (jsonObject.has("transition")) {
                JsonElement element = jsonObject.get("transition");
                if (element instanceof JsonArray) {
                    JsonArray jsonArray = (JsonArray) element;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // context.deserialize routes each item to whatever adapter Gson has
                        // registered for Transition.
                        transitions.add(context.deserialize(jsonArray.get(i), Transition.class));
                    }
                } else if (element instanceof JsonObject) {
                    transitions.add(context.deserialize((JsonObject) element, Transition.class));
                }
            }
        }
        return new Transitions(transitions);
    }
}
