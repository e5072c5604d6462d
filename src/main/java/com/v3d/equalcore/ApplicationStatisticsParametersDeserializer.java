/*
 * Builds an ApplicationStatisticsParameters from a Gson JSON object by copying three optional
 * integer fields and turning "application_statistics_regex" into a list. That key may hold a
 * single object or an array of objects. Each regex entry goes back through the Gson context, so
 * whatever adapter is registered for ApplicationStatisticsRegex handles it.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsParameters;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsRegex;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class allows to deserialize a ApplicationStatisticsParameters object.
 * We deserialize manually because of field that can be a element or a array.
 */
public class ApplicationStatisticsParametersDeserializer implements JsonDeserializer<ApplicationStatisticsParameters> {

    @Override
    public ApplicationStatisticsParameters deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        ApplicationStatisticsParameters applicationStatisticsParameters = new ApplicationStatisticsParameters();

        // A JSON null or primitive here makes the cast throw ClassCastException, because nothing
        // checks the type first.
        JsonObject jsonObject = (JsonObject) json;

        // When a key is absent its setter is not called, so the field keeps the default set by the
        // constructor.
        if (jsonObject.has("interval")) {
            applicationStatisticsParameters.setInterval(jsonObject.get("interval").getAsInt());
        }

        if (jsonObject.has("technology_detail")) {
            applicationStatisticsParameters.setTechnologyDetail(jsonObject.get("technology_detail").getAsInt());
        }

        if (jsonObject.has("monitoring_conditions")) {
            applicationStatisticsParameters.setMonitoringConditions(jsonObject.get("monitoring_conditions").getAsInt());
        }

        // The list is always passed to the setter. It is empty when the key is missing or holds a
        // value that is neither an object nor an array, such as a string.
        ArrayList<ApplicationStatisticsRegex> list = new ArrayList<>();

        JsonElement element = jsonObject.get("application_statistics_regex");

        // It's a element
        if (element instanceof JsonObject) {

            // A lone object becomes a one-element list, so callers handle one shape whatever the
            // JSON sent.
            list.add((ApplicationStatisticsRegex) context.deserialize(element, ApplicationStatisticsRegex.class));

        } else if (element instanceof JsonArray) { // It's a array
            JsonArray array = (JsonArray) element;

            for (int i = 0; i < array.size(); i++) {
                list.add((ApplicationStatisticsRegex) context.deserialize(array.get(i), ApplicationStatisticsRegex.class));
            }
        }

        applicationStatisticsParameters.setApplicationStatisticsRegex(list);

        return applicationStatisticsParameters;
    }
}
