/*
 * Reads the "custom_information" value of a configuration object into an Informations holder,
 * accepting either one entry object or an array of them. Each entry goes through parseInformation,
 * which turns its type name into an Information.Type and collects the id, label and optional
 * regex. Entries that yield null are dropped rather than stored. createInformationTypeMap exposes
 * the same three type names, each tied to the "custom_information" key.
 */
package com.v3d.equalcore;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.v3d.equalcore.external.manager.information.Information;
import com.v3d.equalcore.internal.configuration.server.model.Informations;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class InformationsDeserializer implements JsonDeserializer<Informations> {
    /**
     * Holds the same three names that toInformationType accepts; createInformationTypeMap iterates
     * over it.
     */
    private static final String[] INFORMATION_TYPES = {"integer", "double", "string"};

    /**
     * Unknown names give null. A null name makes the switch throw NullPointerException, which
     * parseInformation catches.
     */
    private Information.Type toInformationType(String name) {
        switch (name) {
            case "double":
                return Information.Type.DOUBLE;
            case "string":
                return Information.Type.STRING;
            case "integer":
                return Information.Type.INTEGER;
            default:
                return null;
        }
    }

    // Returns null for an unknown type or a malformed entry
    private Information parseInformation(JsonObject jsonObject) {
        try {
            // A missing key makes get return null and the following getAsString throw, which the
            // catch turns into a null result.
            Information.Type informationType = toInformationType(jsonObject.get("custom_informationtype").getAsString());
            String id = jsonObject.get("id").getAsString();
            String label = jsonObject.get("label").getAsString();
            JsonElement regexElement = jsonObject.get("regex");
            // regex is optional; when it is absent, the Information is built with a null regex.
            String regex = regexElement != null ? regexElement.getAsString() : null;
            if (informationType != null) {
                return new Information(id, label, informationType, regex);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Example result: "integer", "double" and "string" each map to "custom_information".
     */
    public static HashMap createInformationTypeMap() {
        HashMap typeMap = new HashMap();
        for (String type : INFORMATION_TYPES) {
            typeMap.put(type, "custom_information");
        }
        return typeMap;
    }

    @Override
    public Informations deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        ArrayList informations = new ArrayList();
        JsonElement element = ((JsonObject) json).get("custom_information");
        ArrayList jsonObjects = new ArrayList();
        // A single object is wrapped in a one-element list so it passes through the same null
        // filtering as array entries.
        if (element instanceof JsonObject) {
            jsonObjects.add(element.getAsJsonObject());
            Iterator it = jsonObjects.iterator();
            while (it.hasNext()) {
                Information information = parseInformation((JsonObject) it.next());
                if (information != null) {
                    informations.add(information);
                }
            }
        } else {
            // Anything that is not an object is cast to JsonArray, so "custom_information" must be
            // present as an object or an array.
            JsonArray jsonArray = (JsonArray) element;
            for (int i = 0; i < jsonArray.size(); i++) {
                Information information = parseInformation((JsonObject) jsonArray.get(i));
                if (information != null) {
                    informations.add(information);
                }
            }
        }
        return new Informations(informations);
    }
}
