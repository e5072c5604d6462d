package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.internal.configuration.server.model.steps.MscoreServer;
import com.v3d.equalcore.internal.configuration.server.model.steps.MscoreServers;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * This class allows to deserialize a MscoreServers object.
 * We deserialize manually because of field that can be a element or a array.
 */
public class MscoreServersDeserializer implements JsonDeserializer<MscoreServers> {

    @Override
    public MscoreServers deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        MscoreServers server = new MscoreServers();
        ArrayList<MscoreServer> serversList = new ArrayList<>();
        JsonObject jsonObject = (JsonObject) json;

        JsonElement element = jsonObject.get("mscoreserver");

        // It's a element
        if (element instanceof JsonObject) {
            serversList.add((MscoreServer) context.deserialize(element, MscoreServer.class));

        } else { // It's a array
            JsonArray array = (JsonArray) element;

            for (int i = 0; i < array.size(); i++) {
                serversList.add((MscoreServer) context.deserialize(array.get(i), MscoreServer.class));
            }
        }

        server.setServers(serversList);

        return server;
    }
}
