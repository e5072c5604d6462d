/*
 * Holds three optional numeric fields as an immutable protobuf message and converts it through the
 * Wire runtime. ADAPTER.decode fills a Builder tag by tag and build() makes the message, while
 * encode writes each non-null field under its tag and then any unknown tags it was decoded with.
 * newBuilder() copies a message back into a Builder so it can be changed. The field list must stay
 * in step across the constructor, newBuilder, equals, hashCode, toString, Builder and the
 * adapter's size, encode and decode methods.
 */
package tracker;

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
 * How a KPI's position is turned into an address after the KPI (ReverseGeocodingPostProcessor):
 * the tries made and allowed, and the time (epoch ms) after which it is no longer tried.
 */
public final class ReverseGeocodingConfiguration extends Message<ReverseGeocodingConfiguration, ReverseGeocodingConfiguration.Builder> {
    /**
     * Shared adapter that each constructor passes to Message, which encodes and serializes through
     * it.
     */
    public static final ProtoAdapter<ReverseGeocodingConfiguration> ADAPTER = new ProtoAdapter_ReverseGeocodingConfiguration();

    private static final long serialVersionUID = 0L;

    /**
     * Null means tag 1 is absent; a 0 set here is still written, since encode skips only null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer retry_count;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer max_retries;

    /**
     * INT64 varint: a value of 1000000 takes three bytes plus one byte of key, while any negative
     * value takes ten.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long expiration_date;

    /**
     * For callers with no unknown bytes to carry; passes ByteString.EMPTY.
     */
    public ReverseGeocodingConfiguration(Integer retry_count, Integer max_retries, Long expiration_date) {
        this(retry_count, max_retries, expiration_date, ByteString.EMPTY);
    }

    /**
     * Stores the three values unchecked, so any of them may be null.
     */
    public ReverseGeocodingConfiguration(Integer retry_count, Integer max_retries, Long expiration_date, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retry_count = retry_count;
        this.max_retries = max_retries;
        this.expiration_date = expiration_date;
    }

    /**
     * Copies the three fields and the unknown bytes, so an immediate build() gives an equal
     * message; redact() starts from this copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retry_count = retry_count;
        builder.max_retries = max_retries;
        builder.expiration_date = expiration_date;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown bytes take part, so identical known fields with different unknown tags compare
     * unequal; two nulls count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ReverseGeocodingConfiguration)) return false;
        ReverseGeocodingConfiguration o = (ReverseGeocodingConfiguration) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retry_count, o.retry_count)
                && Internal.equals(max_retries, o.max_retries)
                && Internal.equals(expiration_date, o.expiration_date);
    }

    /**
     * Cached in the hashCode field of Message, 0 meaning not yet computed; fields are mixed in the
     * same order as equals, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retry_count != null ? retry_count.hashCode() : 0);
            result = result * 37 + (max_retries != null ? max_retries.hashCode() : 0);
            result = result * 37 + (expiration_date != null ? expiration_date.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    /**
     * With only max_retries=3 set this yields ReverseGeocodingConfiguration{max_retries=3}; with
     * none set, the replace on the empty buffer yields ReverseGeocodingConfiguration{}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retry_count != null) builder.append(", retry_count=").append(retry_count);
        if (max_retries != null) builder.append(", max_retries=").append(max_retries);
        if (expiration_date != null) builder.append(", expiration_date=").append(expiration_date);
        return builder.replace(0, 2, "ReverseGeocodingConfiguration{").append('}').toString();
    }

    /**
     * Public fields plus setters that return the builder for chaining; nothing is checked, and all
     * three may stay null.
     */
    public static final class Builder extends Message.Builder<ReverseGeocodingConfiguration, Builder> {
        public Integer retry_count;
        public Integer max_retries;
        public Long expiration_date;

        public Builder retry_count(Integer retry_count) {
            this.retry_count = retry_count;
            return this;
        }

        public Builder max_retries(Integer max_retries) {
            this.max_retries = max_retries;
            return this;
        }

        public Builder expiration_date(Long expiration_date) {
            this.expiration_date = expiration_date;
            return this;
        }

        @Override
        public ReverseGeocodingConfiguration build() {
            return new ReverseGeocodingConfiguration(retry_count, max_retries, expiration_date, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ReverseGeocodingConfiguration extends ProtoAdapter<ReverseGeocodingConfiguration> {
        ProtoAdapter_ReverseGeocodingConfiguration() {
            super(FieldEncoding.LENGTH_DELIMITED, ReverseGeocodingConfiguration.class);
        }

        /**
         * Must equal what encode() writes, since a parent message uses it as the length prefix:
         * retry_count=2 and max_retries=5 alone give 2 + 2 = 4 bytes, one key byte and one value
         * byte each.
         */
        @Override
        public int encodedSize(ReverseGeocodingConfiguration value) {
            return (value.retry_count != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.retry_count) : 0)
                    + (value.max_retries != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.max_retries) : 0)
                    + (value.expiration_date != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.expiration_date) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Fields go out in ascending tag order, followed by the unknown bytes verbatim, so a
         * decode of this output is equal to the value.
         */
        @Override
        public void encode(ProtoWriter writer, ReverseGeocodingConfiguration value) throws IOException {
            if (value.retry_count != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retry_count);
            if (value.max_retries != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.max_retries);
            if (value.expiration_date != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.expiration_date);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ReverseGeocodingConfiguration decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage; nextTag returns -1 once
            // the message's length is consumed.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    case 1: builder.retry_count(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.max_retries(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.expiration_date(ProtoAdapter.INT64.decode(reader)); break;
                    // Unrecognized tags are read raw in their own wire encoding and kept, to be
                    // written again after the known fields.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field here is a nested message, so redaction only drops unknown tags; the three
         * numbers come through as they were.
         */
        @Override
        public ReverseGeocodingConfiguration redact(ReverseGeocodingConfiguration value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
