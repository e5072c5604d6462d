/*
 * Builds an ApplicationParams from a Gson JsonObject. The two refresh integers are copied only
 * when their keys exist. "monitoredapplication" is accepted as a single object or as an array, and
 * each entry is handed back to the Gson context as MonitoredApplication. The list setter is always
 * called, so this path never leaves the list unset.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage.ApplicationParams;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationusage.MonitoredApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ApplicationParamsDeserializer implements JsonDeserializer<ApplicationParams> {
    @Override
    public ApplicationParams deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        ApplicationParams applicationParams = new ApplicationParams();
        JsonObject jsonObject = (JsonObject) json;
        // An absent refresh key leaves the ApplicationParams default in place; a present key with
        // a non-numeric value throws from getAsInt.
        if (jsonObject.has("refreshidle")) {
            applicationParams.setRefreshidle(jsonObject.get("refreshidle").getAsInt());
        }
        if (jsonObject.has("refreshfull")) {
            applicationParams.setRefreshfull(jsonObject.get("refreshfull").getAsInt());
        }
        ArrayList monitoredApplications = new ArrayList();
        JsonElement element = jsonObject.get("monitoredapplication");
        // A missing key gives null, which matches neither branch and yields an empty list; a lone
        // object becomes a one-element list.
        if (element instanceof JsonObject) {
            monitoredApplications.add(context.deserialize(element, MonitoredApplication.class));
        } else if (element instanceof JsonArray) {
            JsonArray jsonArray = (JsonArray) element;
            for (int i = 0; i < jsonArray.size(); i++) {
                monitoredApplications.add(context.deserialize(jsonArray.get(i), MonitoredApplication.class));
            }
        }
        applicationParams.setMonitoredApplication(monitoredApplications);
        return applicationParams;
    }
}
