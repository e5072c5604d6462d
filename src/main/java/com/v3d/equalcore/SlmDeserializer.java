/*
 * Builds an Slm from a JSON object. The booleans "enable" and "rawdata" are optional, and so is
 * the "gps" object, which is handed to the Gson context. "surveytest" becomes a list of SurveyTest
 * whether the JSON holds one object or an array.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.SurveyTest;
import com.v3d.equalcore.internal.configuration.server.model.slm.Slm;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class allows to deserialize a Slm object.
 * We deserialize manually because of field that can be a element or a array.
 */
public class SlmDeserializer implements JsonDeserializer<Slm> {
    @Override
    public Slm deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        Slm slm = new Slm();
        JsonObject jsonObject = (JsonObject) json;

        if (jsonObject.has("enable")) {
            slm.setEnable(jsonObject.get("enable").getAsBoolean());
        }

        if (jsonObject.has("gps")) {
            // The Gps object goes through the context rather than being read field by field, so
            // any adapter registered for Gps applies.
            slm.setGps((Gps) context.deserialize(jsonObject.get("gps"), (Gps.class)));
        }

        if (jsonObject.has("rawdata")) {
            slm.setRawdata(jsonObject.get("rawdata").getAsBoolean());
        }

        // The list is created before the key check, so setSurveyTest gets an empty list rather
        // than null when "surveytest" is missing.
        ArrayList<SurveyTest> list = new ArrayList<>();

        if (jsonObject.has("surveytest")) {

            JsonElement element = jsonObject.get("surveytest");

            // It's a array
            if (element instanceof JsonArray) {
                JsonArray array = (JsonArray) element;

                // Array elements are added in JSON order. An empty array yields an empty list.
                for (int i = 0; i < array.size(); i++) {
                    list.add((SurveyTest) context.deserialize(array.get(i), SurveyTest.class));
                }

            } else if (element instanceof JsonObject) { // It's a element

                // A single object becomes a one-element list, the same shape the array branch
                // produces.
                list.add((SurveyTest) context.deserialize(element, SurveyTest.class));
            }

        }

        slm.setSurveyTest(list);

        return slm;
    }
}
