/*
 * Builds an OcmFieldTest from a JsonObject by reading "fieldtest" as an array or a single object
 * of scenarios. The Gson context maps each one as OcmFieldtestScenario.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.OcmFieldTest;
import com.v3d.equalcore.internal.configuration.server.model.OcmFieldtestScenario;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OcmFieldTestDeserializer implements JsonDeserializer<OcmFieldTest> {
    @Override
    public OcmFieldTest deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        OcmFieldTest ocmFieldTest = new OcmFieldTest();
        JsonObject jsonObject = (JsonObject) json;
        ArrayList scenarios = new ArrayList();
        if (jsonObject.has("fieldtest")) {
            JsonElement element = jsonObject.get("fieldtest");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    scenarios.add(context.deserialize(jsonArray.get(i), OcmFieldtestScenario.class));
                }
            } else if (element instanceof JsonObject) {
                scenarios.add(context.deserialize((JsonObject) element, OcmFieldtestScenario.class));
            }
        }
        // The list is set even when "fieldtest" is absent or of another kind, so the result then
        // holds an empty list.
        ocmFieldTest.setOcmFieldtestScenario(scenarios);
        return ocmFieldTest;
    }
}
