/*
 * Builds a TimeBasedMonitoring from a JSON object by collecting "service" entries into a list. The
 * entries may arrive as one object or as an array, and each Service is deserialized through the
 * Gson context.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.tbm.Service;
import com.v3d.equalcore.internal.configuration.server.model.tbm.TimeBasedMonitoring;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class allows to deserialize a TimeBasedMonitoring object.
 * We deserialize manually because of field that can be a element or a array.
 */
public class TimeBasedMonitoringDeserializer implements JsonDeserializer<TimeBasedMonitoring> {


    @Override
    public TimeBasedMonitoring deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        TimeBasedMonitoring tbm = new TimeBasedMonitoring();
        // A non-object element makes this cast throw ClassCastException, and nothing here catches
        // it.
        JsonObject jsonObject = (JsonObject) json;
        // Created up front so setService always gets a list. The list is empty when "service" is
        // absent, JSON null or a primitive.
        ArrayList<Service> servicesList = new ArrayList<>();

        if (jsonObject.has("service")) {

            JsonElement element = jsonObject.get("service");

            // It's a array
            if (element instanceof JsonArray) {
                JsonArray array = (JsonArray) element;

                for (int i = 0; i < array.size(); i++) {

                    // Elements are added in the order they appear in the JSON array.
                    servicesList.add((Service) context.deserialize(array.get(i), Service.class));
                }

            } else if (element instanceof JsonObject) { // It's a element

                // A single object becomes a one-element list.
                servicesList.add((Service) context.deserialize((JsonObject) element, Service.class));
            }

        }

        tbm.setService(servicesList);

        return tbm;
    }
}
