package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Rule;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Rules;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class allows to deserialize a Rules object.
 * We deserialize manually because of field that can be a element or a array.
 */
public class RulesDeserializer implements JsonDeserializer<Rules> {
    @Override
    public Rules deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Rules rules = new Rules();
        JsonObject jsonObject = (JsonObject) json;
        ArrayList<Rule> rulesList = new ArrayList<>();

        JsonElement element = jsonObject.get("rule");

        // It's a element
        if (element instanceof JsonObject) {
            rulesList.add((Rule) context.deserialize(element, Rule.class));

        } else if (element instanceof JsonArray) { // It's a array
            JsonArray array = (JsonArray) element;

            for (int i = 0; i < array.size(); i++) {
                rulesList.add((Rule) context.deserialize(array.get(i), Rule.class));
            }
        }

        // Always set; empty when "rule" is null or neither an object nor an array.
        rules.setRule(rulesList);

        return rules;
    }
}
