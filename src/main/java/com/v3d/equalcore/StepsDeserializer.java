/*
 * Turns the "step" value of a configuration object into a Steps list. For each entry it picks a
 * concrete Step class from the "steptype" string and lets the Gson context map the entry to that
 * class. deserialize hands each object to parseStep, which forwards to dispatchStep. The list
 * therefore keeps the input order and holds one entry per input object, including null for types
 * with no case. createStepTypeMap exposes the STEP_TYPES names, each tied to the "step" key.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.Steps;
import com.v3d.equalcore.internal.configuration.server.model.steps.Coveragetest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Mscoretest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Pause;
import com.v3d.equalcore.internal.configuration.server.model.steps.Pingtest;
import com.v3d.equalcore.internal.configuration.server.model.steps.ScoringTest;
import com.v3d.equalcore.internal.configuration.server.model.steps.ShooterUdpTest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Step;
import com.v3d.equalcore.internal.configuration.server.model.steps.Throughputtest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Videotest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Voicetest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Webtest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class StepsDeserializer implements JsonDeserializer<Steps> {
    /**
     * Thirteen names; dispatchStep has cases for eleven of them, so "mmstest" and "smstest" appear
     * in the map but produce null steps.
     */
    private static final String[] STEP_TYPES = {"coveragetest", "throughputtest", "ftptest", "mmstest", "shooterstep", "udpstep", "scoringstep", "pingtest", "smstest", "videotest", "voicetest", "webtest", "pause"};

    private Step parseStep(JsonDeserializationContext context, JsonObject jsonObject) {
        Step dispatchStep = dispatchStep(context, jsonObject);
        // Both arms of the conditional return dispatchStep, so the result is exactly what
        // dispatchStep gave, null included.
        return dispatchStep == null ? dispatchStep : dispatchStep;
    }

    /**
     * Example: createStepTypeMap().get("pingtest") is "step", and each of the thirteen names maps
     * to that same value.
     */
    public static HashMap createStepTypeMap() {
        HashMap typeMap = new HashMap();
        for (String stepType : STEP_TYPES) {
            typeMap.put(stepType, "step");
        }
        return typeMap;
    }

    // Picks the step class from "steptype"; unsupported types give null
    private Step dispatchStep(JsonDeserializationContext context, JsonObject jsonObject) {
        // A step without "steptype" makes get return null and getAsString throw, so every step
        // object needs the key.
        String stepType = jsonObject.get("steptype").getAsString();
        switch (stepType) {
            case "coveragetest":
                return (Step) context.deserialize(jsonObject, Coveragetest.class);
            case "throughputtest":
                return (Step) context.deserialize(jsonObject, Throughputtest.class);
            case "voicetest":
                return (Step) context.deserialize(jsonObject, Voicetest.class);
            // Some names differ from their classes: "udpstep" maps to ShooterUdpTest,
            // "shooterstep" to Mscoretest and "scoringstep" to ScoringTest.
            case "udpstep":
                return (Step) context.deserialize(jsonObject, ShooterUdpTest.class);
            case "ftptest":
                return (Step) context.deserialize(jsonObject, Ftptest.class);
            case "pingtest":
                return (Step) context.deserialize(jsonObject, Pingtest.class);
            case "pause":
                return (Step) context.deserialize(jsonObject, Pause.class);
            case "shooterstep":
                return (Step) context.deserialize(jsonObject, Mscoretest.class);
            case "webtest":
                return (Step) context.deserialize(jsonObject, Webtest.class);
            case "videotest":
                return (Step) context.deserialize(jsonObject, Videotest.class);
            case "scoringstep":
                return (Step) context.deserialize(jsonObject, ScoringTest.class);
            default:
                return null;
        }
    }

    @Override
    public Steps deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Steps steps = new Steps();
        ArrayList stepList = new ArrayList();
        // "step" must be an object or an array. A missing key or any other value gives an empty
        // list.
        JsonElement element = ((JsonObject) json).get("step");
        if (element instanceof JsonObject) {
            stepList.add(parseStep(context, (JsonObject) element));
        } else if (element instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) element;
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each array entry is cast to JsonObject, and an unsupported type still adds a
                // null entry, so code reading the list may meet nulls.
                stepList.add(parseStep(context, (JsonObject) jsonArray.get(i)));
            }
        }
        steps.setSteps(stepList);
        return steps;
    }
}
