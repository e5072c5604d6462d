/*
 * Builds a Rule from a JSON object with optional integer "id" and "priority" fields. "rulearg" may
 * be one object or an array, and either way it becomes a list of RuleArg, each deserialized
 * through the Gson context.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.Rule;
import com.v3d.equalcore.internal.configuration.server.model.slm.voice.RuleArg;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class allows to deserialize a Rule object.
 * We deserialize manually because of field that can be a element or a array.
 */
public class RuleDeserializer implements JsonDeserializer<Rule> {
    @Override
    public Rule deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Rule rule = new Rule();
        // Input that is not a JSON object makes this cast throw ClassCastException.
        JsonObject jsonObject = (JsonObject) json;

        if (jsonObject.has("id")) {
            rule.setId(jsonObject.get("id").getAsInt());
        }

        if (jsonObject.has("priority")) {
            rule.setPriority(jsonObject.get("priority").getAsInt());
        }

        // setRuleArg always receives a non-null list. The list is empty if "rulearg" is absent,
        // JSON null or a primitive.
        ArrayList<RuleArg> listRuleArg = new ArrayList<>();

        JsonElement element = jsonObject.get("rulearg");

        // It's a element
        if (element instanceof JsonObject) {

            listRuleArg.add((RuleArg) context.deserialize(element, RuleArg.class));

        } else if (element instanceof JsonArray) { // It's a array
            JsonArray array = (JsonArray) element;

            for (int i = 0; i < array.size(); i++) {
                // Entries are added in array order, so index i in the list matches index i in the
                // JSON.
                listRuleArg.add((RuleArg) context.deserialize(array.get(i), RuleArg.class));
            }
        }

        rule.setRuleArg(listRuleArg);

        return rule;
    }
}
