package com.v3d.equalcore.internal.kpi.proto;

import fr.v3d.model.proto.BoolValue;
import fr.v3d.model.proto.DoubleValue;
import fr.v3d.model.proto.FloatValue;
import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.Int64Value;
import fr.v3d.model.proto.StringValue;

/**
 * Between a KPI part's nullable values and the Wire value wrappers of its message: a null value
 * gives no wrapper (the field stays absent), and an absent wrapper gives null.
 */
public final class ProtocolBufferWrapper {

    private ProtocolBufferWrapper() {
    }

    public static Integer getValue(Int32Value wrapper) {
        return wrapper == null ? null : wrapper.value;
    }

    public static Int32Value getValue(Integer value) {
        return value == null ? null : new Int32Value(value);
    }

    public static Long getValue(Int64Value wrapper) {
        return wrapper == null ? null : wrapper.value;
    }

    public static Int64Value getValue(Long value) {
        return value == null ? null : new Int64Value(value);
    }

    public static Float getValue(FloatValue wrapper) {
        return wrapper == null ? null : wrapper.value;
    }

    public static FloatValue getValue(Float value) {
        return value == null ? null : new FloatValue(value);
    }

    public static Double getValue(DoubleValue wrapper) {
        return wrapper == null ? null : wrapper.value;
    }

    public static DoubleValue getValue(Double value) {
        return value == null ? null : new DoubleValue(value);
    }

    public static Boolean getValue(BoolValue wrapper) {
        return wrapper == null ? null : wrapper.value;
    }

    public static BoolValue getValue(Boolean value) {
        return value == null ? null : new BoolValue(value);
    }

    public static String getValue(StringValue wrapper) {
        return wrapper == null ? null : wrapper.value;
    }

    public static StringValue getValue(String value) {
        return value == null ? null : new StringValue(value);
    }

    /** A 32-bit wrapper read as a long (durations kept as long in the parts). */
    public static Long getLongValueFromInt32(Int32Value wrapper) {
        Integer value = getValue(wrapper);
        return value == null ? null : value.longValue();
    }
}
