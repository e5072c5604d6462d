/*
 * Turns a Gson JsonObject into an Ftptest whose URL list comes from "ftptesturl" and whose
 * user-activity flag comes from "useractivity". The Gson context maps each URL entry as
 * Ftptesturl.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptest;
import com.v3d.equalcore.internal.configuration.server.model.steps.Ftptesturl;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FtptestDeserializer implements JsonDeserializer<Ftptest> {
    @Override
    public Ftptest deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        Ftptest ftptest = new Ftptest();
        ArrayList ftptestUrls = new ArrayList();
        JsonObject jsonObject = (JsonObject) json;
        JsonElement element = jsonObject.get("ftptesturl");
        // A missing "useractivity" key yields false.
        boolean userActivity = jsonObject.has("useractivity") ? jsonObject.get("useractivity").getAsBoolean() : false;
        if (element instanceof JsonObject) {
            ftptestUrls.add((Ftptesturl) context.deserialize(element, Ftptesturl.class));
        } else {
            JsonArray jsonArray = (JsonArray) element;
            for (int i = 0; i < jsonArray.size(); i++) {
                ftptestUrls.add(context.deserialize(jsonArray.get(i), Ftptesturl.class));
            }
        }
        ftptest.setFtptesturl(ftptestUrls);
        ftptest.setUseractivity(userActivity);
        return ftptest;
    }
}
