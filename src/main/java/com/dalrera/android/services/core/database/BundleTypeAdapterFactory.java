/*
 * A Gson factory that supplies an adapter for Bundle and its subclasses and returns null for every
 * other type. Reading parses JSON into an intermediate tree of strings, booleans, numbers, lists,
 * and lists of name/value Pairs for objects. toBundle and toList then turn that tree into a
 * Bundle, with nested objects as Bundles and arrays as ArrayLists. Writing emits each Bundle key
 * and serializes its value with the enclosing Gson by runtime class. An empty object reads back as
 * null.
 */
package com.dalrera.android.services.core.database;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

public class BundleTypeAdapterFactory  implements TypeAdapterFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(BundleTypeAdapterFactory.class);

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // isAssignableFrom also matches Bundle subclasses; returning null at the end tells Gson to
        // ask its other factories.
        if (Bundle.class.isAssignableFrom(type.getRawType())) {

            TypeAdapter<Bundle> adapter = new TypeAdapter<Bundle>() {

                // Dispatches on the next token. A NAME or an END token where a value is expected
                // raises IOException carrying the JSON path.
                private Object readValue(JsonReader reader) throws IOException {

                    switch (reader.peek()) {

                        case STRING: {
                            return reader.nextString();
                        }

                        case BOOLEAN: {
                            return reader.nextBoolean();
                        }
                        case NUMBER: {
                            return readNumber(reader);
                        }
                        case BEGIN_ARRAY: {
                            return readArray(reader);
                        }
                        case BEGIN_OBJECT: {
                            return readObject(reader);
                        }
                        case NULL: {
                            reader.nextNull();
                            return null;
                        }
                    }

                    throw new IOException("expecting value: " + reader.getPath());
                }

                // Whole numbers become Integer or Long, others stay Double
                private Object readNumber(JsonReader reader) throws IOException {

                    // Values go through double first, so integers beyond 2^53 lose precision, for
                    // example 9007199254740993 reads as 9007199254740992.
                    double val = reader.nextDouble();

                    // A value is whole when it equals its ceiling: 42 and 1.0 both become Integer,
                    // 3000000000 becomes Long, and 2.5 stays Double.
                    if (val - Math.ceil(val) == 0.0) {

                        long lvalue = (long) val;

                        if (lvalue >= Integer.MIN_VALUE && lvalue <= Integer.MAX_VALUE) {
                            return (int) lvalue;
                        } else {
                            return lvalue;
                        }
                    }

                    return val;
                }

                // Elements may be of mixed types and may include null; objects inside the array
                // stay as Pair lists here.
                private List readArray(JsonReader reader) throws IOException {

                    List res = new ArrayList<>();

                    reader.beginArray();

                    while (reader.peek() != JsonToken.END_ARRAY) {
                        res.add(readValue(reader));
                    }

                    reader.endArray();

                    return res;
                }

                // Keeps pairs in source order, duplicates included; toBundle then stores each in
                // turn, so a repeated key ends up with its last value.
                private List<Pair<String, Object>> readObject(JsonReader reader) throws IOException {

                    List<Pair<String, Object>> entries = new ArrayList<>();

                    reader.beginObject();

                    while (reader.peek() != JsonToken.END_OBJECT) {

                        switch (reader.peek()) {

                            case NAME: {

                                String name = reader.nextName();
                                Object value = readValue(reader);
                                entries.add(Pair.create(name, value));
                            }
                            break;

                            case END_OBJECT:
                                break;

                            default:
                                throw new IOException("expecting object: " + reader.getPath());
                        }
                    }

                    reader.endObject();

                    return entries;
                }

                // Values that are null, or of a type not tested here, are skipped, so a JSON null
                // leaves its key out. An empty result returns null, so {} or an object holding
                // only nulls reads as null. A nested object of that kind is stored as a null
                // Parcelable under its key.
                private Bundle toBundle(List<Pair<String, Object>> entries) {

                    Bundle bundle = new Bundle();

                    for (Pair<String, Object> entry : entries) {

                        String name = entry.first;
                        Object value = entry.second;

                        if (value instanceof String) {

                            bundle.putString(name, (String) value);

                        } else if (value instanceof Integer) {

                            bundle.putInt(name, (Integer) value);

                        } else if (value instanceof Long) {

                            bundle.putLong(name, (Long) value);

                        } else if (value instanceof Double) {

                            bundle.putDouble(name, (Double) value);

                        } else if (value instanceof Boolean) {

                            bundle.putBoolean(name, (Boolean) value);

                        } else if (value instanceof Parcelable) {

                            bundle.putParcelable(name, (Parcelable) value);

                        } else if (value instanceof List) {

                            if (isObject((List<?>) value)) {
                                bundle.putParcelable(name, toBundle((List<Pair<String, Object>>) value));
                            } else {
                                // Arrays are stored as lists, with nested objects as Bundles.
                                bundle.putSerializable(name, toList((List<?>) value));
                            }
                        }
                    }

                    if (bundle.isEmpty()) {
                        return null;
                    }

                    return bundle;
                }

                // readValue never returns a bare Pair, so a non-empty JSON array never counts as
                // an object. An empty one does, so "a": [] is stored as a null Parcelable.
                private boolean isObject(List<?> list) {
                    return list.isEmpty() || list.get(0) instanceof Pair;
                }

                // Recurses through nested arrays, turns nested objects into Bundles (or null when
                // empty), and keeps scalars and nulls as they are.
                private ArrayList<Object> toList(List<?> values) {
                    ArrayList<Object> res = new ArrayList<>();
                    for (Object item : values) {
                        if (item instanceof List) {
                            List<?> list = (List<?>) item;
                            res.add(isObject(list) ? toBundle((List<Pair<String, Object>>) item) : toList(list));
                        } else {
                            res.add(item);
                        }
                    }
                    return res;
                }

                // The top level must be an object or null; an array or scalar raises IOException.
                @Override
                public Bundle read(JsonReader reader) throws IOException {

                    switch (reader.peek()) {
                        case BEGIN_OBJECT: {
                            return toBundle(readObject(reader));
                        }

                        case NULL: {
                            reader.nextNull();
                            return null;
                        }
                    }

                    throw new IOException("expecting object: " + reader.getPath());
                }

                @Override
                public void write(JsonWriter out, Bundle value) throws IOException {

                    if (value == null) {
                        out.nullValue();
                        return;
                    }

                    out.beginObject();

                    Set<String> keys = value.keySet();

                    for (String key : keys) {

                        out.name(key);

                        Object obj = value.get(key);

                        if (obj == null) {
                            out.nullValue();
                        } else {
                            gson.toJson(obj, obj.getClass(), out);
                        }
                    }

                    out.endObject();
                }
            };
            // The cast is unchecked; the adapter always builds a plain Bundle, even when a
            // subclass was requested.
            return (TypeAdapter<T>) adapter;
        }

        return null;
    }
}
