/*
 * Builds a Transition from a JsonObject. The optional id and priority are copied, and "filter" (an
 * array or a single object) becomes a list of TransitionFilter built by parseFilter. parseFilter
 * reads an optional operator, a required type, an optional value list and an optional
 * reverseFilter flag. Input that is not a JsonObject yields a bare Transition on which no setter
 * has run.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.v3d.equalcore.internal.configuration.server.model.Transition;
import com.v3d.equalcore.internal.configuration.server.model.TransitionFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class TransitionDeserializer implements JsonDeserializer<Transition> {
    private TransitionFilter parseFilter(JsonObject jsonObject) {
        TransitionFilter transitionFilter = new TransitionFilter();
        if (jsonObject.has("operator")) {
            transitionFilter.setOperator(jsonObject.get("operator").getAsString());
        }
        // type is required: without it get returns null and getAsString throws.
        transitionFilter.setType(jsonObject.get("type").getAsString());
        LinkedList linkedList = new LinkedList();
        // Example: "value": "LTE" becomes [LTE], and "value": ["a","b"] becomes [a, b]. A value of
        // another kind, such as an object, sets an empty list, and a missing key leaves the
        // filter's own value untouched.
        if (jsonObject.has("value")) {
            JsonElement element = jsonObject.get("value");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    linkedList.add(jsonArray.get(i).getAsString());
                }
            } else if (element instanceof JsonPrimitive) {
                linkedList.add(((JsonPrimitive) element).getAsString());
            }
            transitionFilter.setValue(linkedList);
        }
        if (jsonObject.has("reverseFilter")) {
            transitionFilter.setReverseFilter(jsonObject.get("reverseFilter").getAsBoolean());
        }
        return transitionFilter;
    }

    @Override
    public Transition deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Transition transition = new Transition();
        if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            if (jsonObject.has("id")) {
                transition.setId(jsonObject.get("id").getAsInt());
            }
            if (jsonObject.has("priority")) {
                transition.setPriority(jsonObject.get("priority").getAsInt());
            }
            ArrayList filters = new ArrayList();
            if (jsonObject.has("filter")) {
                JsonElement element = jsonObject.get("filter");
                if (element instanceof JsonArray) {
                    JsonArray jsonArray = (JsonArray) element;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each array entry is cast to JsonObject, so every filter must be an
                        // object.
                        filters.add(parseFilter((JsonObject) jsonArray.get(i)));
                    }
                } else if (element instanceof JsonObject) {
                    filters.add(parseFilter((JsonObject) element));
                }
            }
            // Set for any object input, and empty when "filter" is absent.
            transition.setTransitionFilters(filters);
        }
        return transition;
    }
}
