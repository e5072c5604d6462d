/*
 * Builds a Surveys object from JSON, normalizing "survey" to a list whether it holds one object or
 * an array. Each Survey is deserialized through the Gson context. A ClassCastException anywhere
 * inside the try, including one from nested Survey deserialization, is logged and not rethrown.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.survey.Survey;
import com.v3d.equalcore.internal.configuration.server.model.survey.Surveys;

import java.lang.reflect.Type;
import java.util.ArrayList;

import logging.Log2;

/**
 * This class allows to deserialize a Surveys object.
 * We deserialize manually because of field that can be a element or a array.
 */

public class SurveysDeserializer implements JsonDeserializer<Surveys> {

    @Override
    public Surveys deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        Surveys surveys = new Surveys();
        ArrayList<Survey> surveyList;
        try {
            // Input that is not a JSON object (for example a primitive) fails this cast. Control
            // then jumps to the catch, setSurvey is skipped, and the Surveys keeps its constructor
            // default.
            JsonObject jsonObject = (JsonObject) json;
            surveyList = new ArrayList<>();

            if (jsonObject.has("survey")) {

                JsonElement element = jsonObject.get("survey");

                // It's a array
                if (element instanceof JsonArray) {
                    JsonArray array = (JsonArray) element;

                    for (int i = 0; i < array.size(); i++) {

                        surveyList.add((Survey) context.deserialize(array.get(i), Survey.class));
                    }

                } else if (element instanceof JsonObject) { // It's a element

                    surveyList.add((Survey) context.deserialize((JsonObject) element, Survey.class));
                }
            }

            // This line runs only if no cast failed. After a failure the partly filled list is
            // dropped.
            surveys.setSurvey(surveyList);
        } catch (ClassCastException e) {
            // Logs a warning under the "survey" tag and carries on, so the caller still gets a
            // Surveys instance.
            Log2.warning("survey", "survey balise is empty");
        }

        return surveys;
    }
}
