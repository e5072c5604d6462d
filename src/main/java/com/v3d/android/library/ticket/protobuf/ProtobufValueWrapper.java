/*
 * Wraps nullable Java values in protobuf well-known wrapper messages (Int64Value, Int32Value,
 * DoubleValue, FloatValue, StringValue) or in a ByteString. Each method returns null for null
 * input rather than a message holding the default, so a caller can tell an absent value from a
 * zero or default one.
 */
package com.v3d.android.library.ticket.protobuf;

import com.google.protobuf.DoubleValue;
import com.google.protobuf.FloatValue;
import com.google.protobuf.Int32Value;
import com.google.protobuf.Int64Value;
import com.google.protobuf.StringValue;
import com.google.protobuf.ByteString;

public final class ProtobufValueWrapper {
    public static final ProtobufValueWrapper INSTANCE = new ProtobufValueWrapper();

    private ProtobufValueWrapper() {
    }

    /**
     * The Integer is widened to long for Int64Value, so every int value fits unchanged.
     */
    public static Int64Value wrapInt64(Integer num) {
        if (num != null) {
            return Int64Value.newBuilder().setValue(num.intValue()).build();
        }
        return null;
    }

    /**
     * ByteString.copyFrom copies the array, so later changes to bytes do not reach the returned
     * ByteString.
     */
    public static ByteString wrapBytes(byte[] bytes) {
        if (bytes != null) {
            return ByteString.copyFrom(bytes);
        }
        return null;
    }

    public static DoubleValue wrapDouble(Double d) {
        if (d != null) {
            return DoubleValue.newBuilder().setValue(d).build();
        }
        return null;
    }

    public static FloatValue wrapFloat(Float f) {
        if (f != null) {
            return FloatValue.newBuilder().setValue(f).build();
        }
        return null;
    }

    public static Int32Value wrapInt32(Integer num) {
        if (num != null) {
            return Int32Value.newBuilder().setValue(num).build();
        }
        return null;
    }

    public static StringValue wrapString(String str) {
        if (str != null) {
            return StringValue.newBuilder().setValue(str).build();
        }
        return null;
    }
}
