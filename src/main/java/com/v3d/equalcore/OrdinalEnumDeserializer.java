/*
 * Maps a JSON number to the NodeRole constant at that position in NodeRole.values(), so the wire
 * value follows the enum's declaration order.
 */
package com.v3d.equalcore;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import measurement.NodeRole;

public class OrdinalEnumDeserializer implements JsonDeserializer<NodeRole> {
    // Maps a numeric ordinal to the enum constant, null when out of range
    @Override
    public NodeRole deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        if (json instanceof JsonPrimitive) {
            int ordinal = ((JsonPrimitive) json).getAsInt();
            NodeRole[] values = NodeRole.values();
            // With n constants, only 0 to n-1 pass; -1 or n give null. Non-primitive inputs, such
            // as objects or JSON null, also give null.
            if (ordinal >= 0 && ordinal < values.length) {
                return values[ordinal];
            }
        }
        return null;
    }
}
