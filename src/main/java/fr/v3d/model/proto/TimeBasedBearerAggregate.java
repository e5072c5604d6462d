/*
 * Holds the aggregate of time-based bearer periods: a string wrapper at tag 1 and Int32Value
 * wrappers at tags 2, 3 and 4, with leftover unknown fields kept as bytes. An instance is fixed
 * once built. Changes are made through newBuilder, which copies every field and the unknown bytes,
 * and then through build. The nested adapter encodes present fields in ascending tag order
 * followed by the unknown bytes, and computes a matching size for the parent's length prefix. It
 * decodes by dispatching on tag into the Builder. Equality and hashing combine the same four
 * fields with the unknown bytes.
 */
package fr.v3d.model.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * The aggregate of time-based bearer periods (Kpi tag 52, timeBasedBearerAggregate): end message, duration,
 * generation code and data state, as TbmBearerAggPojoAdapter sets them (field numbers in that
 * order).
 */
public final class TimeBasedBearerAggregate extends Message<TimeBasedBearerAggregate, TimeBasedBearerAggregate.Builder> {
    /**
     * The one codec for this type. Message receives it in the constructor and uses it whenever the
     * instance is encoded.
     */
    public static final ProtoAdapter<TimeBasedBearerAggregate> ADAPTER = new ProtoAdapter_TimeBasedBearerAggregate();

    private static final long serialVersionUID = 0L;

    /**
     * A null value means the field is absent on the wire. encode and encodedSize both skip a null,
     * and each of the four fields follows the same rule.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue code_msg;

    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value duration_time_ms;

    /**
     * In this type, tag 3 is aggr_bearer and tag 4 is data_state, which swaps the order used by
     * TimeBasedBearer's netstat and aggr_bearer_radio.
     */
    @WireField(
            tag = 3,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value aggr_bearer;

    @WireField(
            tag = 4,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value data_state;

    /**
     * Starts with empty unknown fields; null arguments leave those fields absent.
     */
    public TimeBasedBearerAggregate(StringValue code_msg, Int32Value duration_time_ms, Int32Value aggr_bearer, Int32Value data_state) {
        this(code_msg, duration_time_ms, aggr_bearer, data_state, ByteString.EMPTY);
    }

    public TimeBasedBearerAggregate(StringValue code_msg, Int32Value duration_time_ms, Int32Value aggr_bearer, Int32Value data_state, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code_msg = code_msg;
        this.duration_time_ms = duration_time_ms;
        this.aggr_bearer = aggr_bearer;
        this.data_state = data_state;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code_msg = code_msg;
        builder.duration_time_ms = duration_time_ms;
        builder.aggr_bearer = aggr_bearer;
        builder.data_state = data_state;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TimeBasedBearerAggregate)) return false;
        TimeBasedBearerAggregate o = (TimeBasedBearerAggregate) other;
        // The raw unknown bytes must match first. The four fields are then compared null-aware
        // through Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code_msg, o.code_msg)
                && Internal.equals(duration_time_ms, o.duration_time_ms)
                && Internal.equals(aggr_bearer, o.aggr_bearer)
                && Internal.equals(data_state, o.data_state);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null. For example,
            // with empty unknown bytes (hash h) and only data_state set (hash d), the result is
            // h·37⁴ + d.
            result = result * 37 + (code_msg != null ? code_msg.hashCode() : 0);
            result = result * 37 + (duration_time_ms != null ? duration_time_ms.hashCode() : 0);
            result = result * 37 + (aggr_bearer != null ? aggr_bearer.hashCode() : 0);
            result = result * 37 + (data_state != null ? data_state.hashCode() : 0);
            // The cache uses 0 for "not computed", so a result of 0 is recomputed on later calls.
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only present fields are listed, each preceded by ", ".
        StringBuilder builder = new StringBuilder();
        if (code_msg != null) builder.append(", code_msg=").append(code_msg);
        if (duration_time_ms != null) builder.append(", duration_time_ms=").append(duration_time_ms);
        if (aggr_bearer != null) builder.append(", aggr_bearer=").append(aggr_bearer);
        if (data_state != null) builder.append(", data_state=").append(data_state);
        // The leading ", " is overwritten by the prefix. With only data_state set, ",
        // data_state=V" becomes "TimeBasedBearerAggregate{data_state=V}". With no field set, the
        // replace on the empty buffer still gives "TimeBasedBearerAggregate{}".
        return builder.replace(0, 2, "TimeBasedBearerAggregate{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TimeBasedBearerAggregate, Builder> {
        public StringValue code_msg;

        public Int32Value duration_time_ms;

        public Int32Value aggr_bearer;

        public Int32Value data_state;

        /**
         * This is a chainable setter. null clears the field, so it is not written.
         */
        public Builder code_msg(StringValue code_msg) {
            this.code_msg = code_msg;
            return this;
        }

        public Builder duration_time_ms(Int32Value duration_time_ms) {
            this.duration_time_ms = duration_time_ms;
            return this;
        }

        public Builder aggr_bearer(Int32Value aggr_bearer) {
            this.aggr_bearer = aggr_bearer;
            return this;
        }

        public Builder data_state(Int32Value data_state) {
            this.data_state = data_state;
            return this;
        }

        @Override
        public TimeBasedBearerAggregate build() {
            // Nothing is validated here; any field may be null. The unknown bytes gathered so far
            // become the message's ByteString.
            return new TimeBasedBearerAggregate(code_msg, duration_time_ms, aggr_bearer, data_state, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TimeBasedBearerAggregate extends ProtoAdapter<TimeBasedBearerAggregate> {
        ProtoAdapter_TimeBasedBearerAggregate() {
            super(FieldEncoding.LENGTH_DELIMITED, TimeBasedBearerAggregate.class);
        }

        @Override
        public int encodedSize(TimeBasedBearerAggregate value) {
            // Every term must mirror a branch in encode, because the total becomes the length
            // prefix that a parent writes before this body.
            return (value.code_msg != null ? StringValue.ADAPTER.encodedSizeWithTag(1, value.code_msg) : 0)
                    + (value.duration_time_ms != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.duration_time_ms) : 0)
                    + (value.aggr_bearer != null ? Int32Value.ADAPTER.encodedSizeWithTag(3, value.aggr_bearer) : 0)
                    + (value.data_state != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.data_state) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TimeBasedBearerAggregate value) throws IOException {
            if (value.code_msg != null) StringValue.ADAPTER.encodeWithTag(writer, 1, value.code_msg);
            if (value.duration_time_ms != null) Int32Value.ADAPTER.encodeWithTag(writer, 2, value.duration_time_ms);
            if (value.aggr_bearer != null) Int32Value.ADAPTER.encodeWithTag(writer, 3, value.aggr_bearer);
            if (value.data_state != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.data_state);
            // Unknown bytes are written last, after tags 1 to 4, whatever position they had in the
            // input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TimeBasedBearerAggregate decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                // If a known tag appears twice, the later value replaces the earlier one through
                // the setter. Any other tag is stored raw, wire type included.
                switch (tag) {
                    case 1: builder.code_msg(StringValue.ADAPTER.decode(reader)); break;
                    case 2: builder.duration_time_ms(Int32Value.ADAPTER.decode(reader)); break;
                    case 3: builder.aggr_bearer(Int32Value.ADAPTER.decode(reader)); break;
                    case 4: builder.data_state(Int32Value.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TimeBasedBearerAggregate redact(TimeBasedBearerAggregate value) {
            // Present fields are passed through their adapters' redact, and the unknown bytes are
            // then cleared, so nothing outside the four fields survives.
            Builder builder = value.newBuilder();
            if (builder.code_msg != null) builder.code_msg = StringValue.ADAPTER.redact(builder.code_msg);
            if (builder.duration_time_ms != null) builder.duration_time_ms = Int32Value.ADAPTER.redact(builder.duration_time_ms);
            if (builder.aggr_bearer != null) builder.aggr_bearer = Int32Value.ADAPTER.redact(builder.aggr_bearer);
            if (builder.data_state != null) builder.data_state = Int32Value.ADAPTER.redact(builder.data_state);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
