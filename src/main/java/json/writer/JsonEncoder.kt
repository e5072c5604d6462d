/*
 * Serializes a value into a JsonWriter by building a streaming encoder in object mode, with one
 * initially empty slot per WriteMode entry.
 */
package json.writer

import json.Json
import json.writer.JsonEncoder
import serialization.SerializationStrategy

internal fun <T> encodeToWriter(json: Json, writer: JsonWriter, serializer: SerializationStrategy<T>, value: T) {
    val encoder = StreamingJsonEncoder(
        writer,
        json,
        WriteMode.OBJ,
        arrayOfNulls<JsonEncoder>(WriteMode.entries.size)
    )

    encoder.encodeSerializableValue(serializer, value)
}
