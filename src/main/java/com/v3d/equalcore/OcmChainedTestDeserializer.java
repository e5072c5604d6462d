/*
 * Builds an OcmChainedTest from a JsonObject. The optional "enabled" flag is copied, and
 * "chainedtest" is read as an array or a single object of scenarios, each mapped by the Gson
 * context as OcmChainedtestScenario. A missing key or any other kind of value leaves the scenario
 * list empty, and the setter is called in every case.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.OcmChainedTest;
import com.v3d.equalcore.internal.configuration.server.model.OcmChainedtestScenario;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OcmChainedTestDeserializer implements JsonDeserializer<OcmChainedTest> {
    @Override
    public OcmChainedTest deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        OcmChainedTest ocmChainedTest = new OcmChainedTest();
        JsonObject jsonObject = (JsonObject) json;
        ArrayList scenarios = new ArrayList();
        // Without the key, the OcmChainedTest keeps its own default enabled state.
        if (jsonObject.has("enabled")) {
            ocmChainedTest.setEnabled(jsonObject.get("enabled").getAsBoolean());
        }
        if (jsonObject.has("chainedtest")) {
            JsonElement element = jsonObject.get("chainedtest");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    scenarios.add(context.deserialize(jsonArray.get(i), OcmChainedtestScenario.class));
                }
            } else if (element instanceof JsonObject) {
                scenarios.add(context.deserialize((JsonObject) element, OcmChainedtestScenario.class));
            }
        }
        ocmChainedTest.setOcmChainedtestScenario(scenarios);
        return ocmChainedTest;
    }
}
