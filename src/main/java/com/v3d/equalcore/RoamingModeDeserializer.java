package com.v3d.equalcore;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.v3d.android.library.core.configuration.RoamingMode;

import java.lang.reflect.Type;

/**
 * The "roaming" value is the mode's ordinal: 0 OFF, 1 ON, 2 WIFI_ONLY. Any other value reads as
 * OFF, the mode of a configuration that gives none.
 */
public class RoamingModeDeserializer implements JsonDeserializer<RoamingMode> {
    @Override
    public RoamingMode deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        if (json instanceof JsonPrimitive && ((JsonPrimitive) json).isNumber()) {
            int ordinal = json.getAsInt();
            RoamingMode[] values = RoamingMode.values();
            if (ordinal >= 0 && ordinal < values.length) {
                return values[ordinal];
            }
        }
        return RoamingMode.OFF;
    }
}
