/*
 * Converts a Tag into a JSON object for Gson, passing each of its five fields through the
 * serialization context so that any adapters registered for those field types are applied. The
 * tag's kvStore field is written under the shorter key "kv"; the other keys match the field names.
 */
package com.dalrera.android.services.core.remote.gson;

import com.dalrera.android.services.core.internal.data.Tag;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

public class TagSerializer implements JsonSerializer<Tag> {

    private static final Logger LOGGER = LoggerFactory.getLogger(TagSerializer.class);

    @Override
    public JsonElement serialize(Tag tag, Type type, JsonSerializationContext context) {

        JsonObject jsonObject = new JsonObject();

        jsonObject.add("ts", context.serialize(tag.ts));
        jsonObject.add("type", context.serialize(tag.type));
        jsonObject.add("key", context.serialize(tag.key));
        jsonObject.add("value", context.serialize(tag.value));
        jsonObject.add("kv", context.serialize(tag.kvStore));

        return jsonObject;
    }
}
