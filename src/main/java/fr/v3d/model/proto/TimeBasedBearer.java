/*
 * Carries one time-based bearer record: a string wrapper at tag 1 and three Int32Value wrappers at
 * tags 2 to 4, plus any unknown fields met while decoding. Instances are immutable, so a change
 * goes through newBuilder, which copies all four fields and the unknown bytes, then the setters,
 * then build. The nested adapter is the only codec. encode writes each non-null field in tag order
 * and appends the unknown bytes, and encodedSize applies the same null checks so that a parent's
 * length prefix matches. decode fills a Builder tag by tag. equals and hashCode cover the same
 * five parts.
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
 * One bearer period of time-based monitoring (Kpi tag 51, timeBasedBearer): its end message, duration,
 * data state and radio generation code, as TbmBearerPojoAdapter sets them (field numbers in
 * that order).
 */
public final class TimeBasedBearer extends Message<TimeBasedBearer, TimeBasedBearer.Builder> {
    public static final ProtoAdapter<TimeBasedBearer> ADAPTER = new ProtoAdapter_TimeBasedBearer();

    private static final long serialVersionUID = 0L;

    /**
     * A null field means absent: encode skips it and encodedSize counts 0 for it. The same rule
     * holds for all four fields.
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

    @WireField(
            tag = 3,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value netstat;

    @WireField(
            tag = 4,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value aggr_bearer_radio;

    /**
     * Builds a new value with no unknown fields; any argument may be null.
     */
    public TimeBasedBearer(StringValue code_msg, Int32Value duration_time_ms, Int32Value netstat, Int32Value aggr_bearer_radio) {
        this(code_msg, duration_time_ms, netstat, aggr_bearer_radio, ByteString.EMPTY);
    }

    public TimeBasedBearer(StringValue code_msg, Int32Value duration_time_ms, Int32Value netstat, Int32Value aggr_bearer_radio, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code_msg = code_msg;
        this.duration_time_ms = duration_time_ms;
        this.netstat = netstat;
        this.aggr_bearer_radio = aggr_bearer_radio;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code_msg = code_msg;
        builder.duration_time_ms = duration_time_ms;
        builder.netstat = netstat;
        builder.aggr_bearer_radio = aggr_bearer_radio;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TimeBasedBearer)) return false;
        TimeBasedBearer o = (TimeBasedBearer) other;
        // The unknown bytes are compared first, as raw bytes. Internal.equals treats two nulls as
        // equal and otherwise uses the wrappers' own equals.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code_msg, o.code_msg)
                && Internal.equals(duration_time_ms, o.duration_time_ms)
                && Internal.equals(netstat, o.netstat)
                && Internal.equals(aggr_bearer_radio, o.aggr_bearer_radio);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Starts from the unknown bytes' hash and folds in each field by multiplying by 37 and
            // adding; a null field adds 0. The field order here fixes the result, so reordering
            // these lines changes every hash.
            result = result * 37 + (code_msg != null ? code_msg.hashCode() : 0);
            result = result * 37 + (duration_time_ms != null ? duration_time_ms.hashCode() : 0);
            result = result * 37 + (netstat != null ? netstat.hashCode() : 0);
            result = result * 37 + (aggr_bearer_radio != null ? aggr_bearer_radio.hashCode() : 0);
            // This caches the result in Message's slot, where 0 means not computed yet.
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a ", name=value" piece.
        if (code_msg != null) builder.append(", code_msg=").append(code_msg);
        if (duration_time_ms != null) builder.append(", duration_time_ms=").append(duration_time_ms);
        if (netstat != null) builder.append(", netstat=").append(netstat);
        if (aggr_bearer_radio != null) builder.append(", aggr_bearer_radio=").append(aggr_bearer_radio);
        // Replacing the first two characters swaps the leading ", " for the prefix. With only
        // code_msg set, ", code_msg=X" becomes "TimeBasedBearer{code_msg=X}". With nothing set,
        // the empty buffer's end is clamped and the result is "TimeBasedBearer{}".
        return builder.replace(0, 2, "TimeBasedBearer{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<TimeBasedBearer, Builder> {
        public StringValue code_msg;

        public Int32Value duration_time_ms;

        public Int32Value netstat;

        public Int32Value aggr_bearer_radio;

        /**
         * Each setter returns the Builder so calls can be chained; passing null clears the field.
         */
        public Builder code_msg(StringValue code_msg) {
            this.code_msg = code_msg;
            return this;
        }

        public Builder duration_time_ms(Int32Value duration_time_ms) {
            this.duration_time_ms = duration_time_ms;
            return this;
        }

        public Builder netstat(Int32Value netstat) {
            this.netstat = netstat;
            return this;
        }

        public Builder aggr_bearer_radio(Int32Value aggr_bearer_radio) {
            this.aggr_bearer_radio = aggr_bearer_radio;
            return this;
        }

        @Override
        public TimeBasedBearer build() {
            // No field is required, so build() accepts any mix of nulls. The unknown bytes
            // collected by addUnknownField or addUnknownFields are fixed here.
            return new TimeBasedBearer(code_msg, duration_time_ms, netstat, aggr_bearer_radio, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_TimeBasedBearer extends ProtoAdapter<TimeBasedBearer> {
        ProtoAdapter_TimeBasedBearer() {
            super(FieldEncoding.LENGTH_DELIMITED, TimeBasedBearer.class);
        }

        @Override
        public int encodedSize(TimeBasedBearer value) {
            // encodedSizeWithTag includes each field's tag and length prefix. The sum must match
            // encode exactly, so a field added to encode has to be added here too.
            return (value.code_msg != null ? StringValue.ADAPTER.encodedSizeWithTag(1, value.code_msg) : 0)
                    + (value.duration_time_ms != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.duration_time_ms) : 0)
                    + (value.netstat != null ? Int32Value.ADAPTER.encodedSizeWithTag(3, value.netstat) : 0)
                    + (value.aggr_bearer_radio != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.aggr_bearer_radio) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TimeBasedBearer value) throws IOException {
            if (value.code_msg != null) StringValue.ADAPTER.encodeWithTag(writer, 1, value.code_msg);
            if (value.duration_time_ms != null) Int32Value.ADAPTER.encodeWithTag(writer, 2, value.duration_time_ms);
            if (value.netstat != null) Int32Value.ADAPTER.encodeWithTag(writer, 3, value.netstat);
            if (value.aggr_bearer_radio != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.aggr_bearer_radio);
            // The unknown bytes go after the known fields, so after a decode and encode they
            // follow tags 1 to 4 rather than keeping their first position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public TimeBasedBearer decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                // A repeated known tag calls the setter again, so the last occurrence wins. Tags
                // other than 1 to 4 are kept raw with their wire type.
                switch (tag) {
                    case 1: builder.code_msg(StringValue.ADAPTER.decode(reader)); break;
                    case 2: builder.duration_time_ms(Int32Value.ADAPTER.decode(reader)); break;
                    case 3: builder.netstat(Int32Value.ADAPTER.decode(reader)); break;
                    case 4: builder.aggr_bearer_radio(Int32Value.ADAPTER.decode(reader)); break;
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
        public TimeBasedBearer redact(TimeBasedBearer value) {
            // Each present field goes through its own adapter's redact, and then the unknown bytes
            // are dropped. Null fields stay null.
            Builder builder = value.newBuilder();
            if (builder.code_msg != null) builder.code_msg = StringValue.ADAPTER.redact(builder.code_msg);
            if (builder.duration_time_ms != null) builder.duration_time_ms = Int32Value.ADAPTER.redact(builder.duration_time_ms);
            if (builder.netstat != null) builder.netstat = Int32Value.ADAPTER.redact(builder.netstat);
            if (builder.aggr_bearer_radio != null) builder.aggr_bearer_radio = Int32Value.ADAPTER.redact(builder.aggr_bearer_radio);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
