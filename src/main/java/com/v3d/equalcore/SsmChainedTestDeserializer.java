/*
 * Builds an SsmChainedTest from a JsonObject. The Gson context maps each scenario of "chainedtest"
 * (an array or a single object), and the scenario's triggers and filters are then replaced with
 * lists parsed here. Triggers and filters sit one level deeper, under "triggers"→"trigger" and
 * "filters"→"filter", and each inner value may again be an array or one object. The optional
 * "enable" flag is copied, and the scenario list is always set, empty when "chainedtest" is
 * missing.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.SsmChainedTest;
import com.v3d.equalcore.internal.configuration.server.model.SsmChainedtestScenario;
import com.v3d.equalcore.internal.configuration.server.model.steps.TestFilter;
import com.v3d.equalcore.internal.configuration.server.model.steps.TestTrigger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SsmChainedTestDeserializer implements JsonDeserializer<SsmChainedTest> {
    /**
     * Reads jsonObject.filters.filter. For example, {"filters":{"filter":{...}}} gives a
     * one-element list, and a missing "filters" key gives an empty list. A "filters" value that is
     * not an object throws from getAsJsonObject.
     */
    private List<TestFilter> parseFilters(JsonDeserializationContext context, JsonObject jsonObject) {
        ArrayList filters = new ArrayList();
        if (jsonObject.has("filters")) {
            // An object under "filters" without an inner "filter" key gives null here, which
            // matches neither branch and yields an empty list.
            JsonElement element = jsonObject.get("filters").getAsJsonObject().get("filter");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    filters.add(context.deserialize(jsonArray.get(i), TestFilter.class));
                }
            } else if (element instanceof JsonObject) {
                filters.add((TestFilter) context.deserialize(element, TestFilter.class));
            }
        }
        return filters;
    }

    /**
     * Same shape as parseFilters, but reads "triggers"→"trigger" and maps each item as
     * TestTrigger.
     */
    private List<TestTrigger> parseTriggers(JsonDeserializationContext context, JsonObject jsonObject) {
        ArrayList triggers = new ArrayList();
        if (jsonObject.has("triggers")) {
            JsonElement element = jsonObject.get("triggers").getAsJsonObject().get("trigger");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    triggers.add(context.deserialize(jsonArray.get(i), TestTrigger.class));
                }
            } else if (element instanceof JsonObject) {
                triggers.add((TestTrigger) context.deserialize(element, TestTrigger.class));
            }
        }
        return triggers;
    }

    @Override
    public SsmChainedTest deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        SsmChainedTest ssmChainedTest = new SsmChainedTest();
        JsonObject jsonObject = (JsonObject) json;
        ArrayList scenarios = new ArrayList();
        if (jsonObject.has("enable")) {
            ssmChainedTest.setEnable(jsonObject.get("enable").getAsBoolean());
        }
        if (jsonObject.has("chainedtest")) {
            JsonElement element = jsonObject.get("chainedtest");
            if (element instanceof JsonArray) {
                JsonArray jsonArray = (JsonArray) element;
                for (int i = 0; i < jsonArray.size(); i++) {
                    // The default mapping runs first, and the two setters after it overwrite
                    // whatever it put in triggers and filters, so the lists built here win.
                    SsmChainedtestScenario ssmChainedtestScenario = (SsmChainedtestScenario) context.deserialize(jsonArray.get(i), SsmChainedtestScenario.class);
                    // getAsJsonObject requires each array entry to be an object; the same entry is
                    // read twice, once by the context and once here.
                    JsonObject scenarioObject = jsonArray.get(i).getAsJsonObject();
                    ssmChainedtestScenario.setTriggers(parseTriggers(context, scenarioObject));
                    ssmChainedtestScenario.setFilters(parseFilters(context, scenarioObject));
                    scenarios.add(ssmChainedtestScenario);
                }
            } else if (element instanceof JsonObject) {
                JsonObject scenarioObject = (JsonObject) element;
                // A single scenario object goes through the same map-then-overwrite order as array
                // entries.
                SsmChainedtestScenario ssmChainedtestScenario = (SsmChainedtestScenario) context.deserialize(scenarioObject, SsmChainedtestScenario.class);
                ssmChainedtestScenario.setTriggers(parseTriggers(context, scenarioObject));
                ssmChainedtestScenario.setFilters(parseFilters(context, scenarioObject));
                scenarios.add(ssmChainedtestScenario);
            }
        }
        // Set in every case, empty when "chainedtest" is absent or neither an array nor an object.
        ssmChainedTest.setSsmChainedtestScenarios(scenarios);
        return ssmChainedTest;
    }
}
