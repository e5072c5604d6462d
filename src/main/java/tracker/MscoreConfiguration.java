/*
 * Holds one immutable protobuf message of twelve optional fields and moves it to and from the wire
 * format through the Wire runtime. Instances come from the constructors, from Builder.build(), or
 * from ADAPTER.decode, which fills a Builder tag by tag. newBuilder() goes the other way, so a
 * copy can be changed and rebuilt. ADAPTER writes each non-null field under its tag in ascending
 * order and then the bytes of any unknown tags, so fields this class does not know survive a
 * decode and re-encode. When a field is added, the field lists in the constructor, newBuilder,
 * equals, hashCode, toString, Builder, build and the adapter's size, encode and decode methods
 * must all change together.
 */
package tracker;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import fr.v3d.model.proto.BoolValue;
import fr.v3d.model.proto.StringValue;

import java.io.IOException;

import okio.ByteString;

/**
 * How a KPI's mSCORE is computed after its test (ScoringPostProcessor): the tries made and allowed,
 * the expiry, the server's URL, port and API version, the timeout, the test's samples and
 * configuration, its session id, whether location is collected, and the shooter mode (0 or none:
 * the result is read from the server's record).
 */
public final class MscoreConfiguration extends Message<MscoreConfiguration, MscoreConfiguration.Builder> {
    /**
     * Single adapter shared by all instances; each constructor passes it to Message, whose
     * encoding and serialization go through it.
     */
    public static final ProtoAdapter<MscoreConfiguration> ADAPTER = new ProtoAdapter_MscoreConfiguration();

    /**
     * Fixed serialization id for the Serializable Message base; changing it makes instances
     * serialized earlier unreadable.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Null means tag 1 is absent, which differs from 0: encode skips only null, so a 0 set here is
     * still written.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer retryCount;

    /**
     * Under INT32 encoding a negative value costs ten bytes on the wire, while small non-negative
     * values take one.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer maxRetries;

    /**
     * INT64 so values beyond the int range fit; nothing in this class compares it with the clock.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long expiration;

    /**
     * Written length-delimited as UTF-8; an empty string is not null and is still emitted under
     * tag 4 with length 0.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    /**
     * Passed through untouched; no range is enforced, so 0 or negative values reach readers as
     * set.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer timeoutMs;

    /**
     * A nested message encoded as its own length-delimited block under tag 6; redact() replaces
     * it, like configString and gpsEnabled, with the redacted form its own adapter gives.
     */
    @WireField(
            tag = 6,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue samples;

    @WireField(
            tag = 7,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue configString;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sid;

    /**
     * A nested BoolValue rather than a bare boolean, so absence (null) stays apart from an
     * explicit false.
     */
    @WireField(
            tag = 9,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue gpsEnabled;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer apiVersion;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer port;

    /**
     * Decoded as whatever int arrives; no check limits it to known modes.
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer shooterMode;

    /**
     * For callers with no unknown fields to carry: passes ByteString.EMPTY, so the message holds
     * no unknown bytes.
     */
    public MscoreConfiguration(Integer retryCount, Integer maxRetries, Long expiration, String url, Integer timeoutMs, StringValue samples, StringValue configString, String sid, BoolValue gpsEnabled, Integer apiVersion, Integer port, Integer shooterMode) {
        this(retryCount, maxRetries, expiration, url, timeoutMs, samples, configString, sid, gpsEnabled, apiVersion, port, shooterMode, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given without checks, so any of the twelve may be null; decode and
     * Builder.build() come through here with the unknown bytes they collected.
     */
    public MscoreConfiguration(Integer retryCount, Integer maxRetries, Long expiration, String url, Integer timeoutMs, StringValue samples, StringValue configString, String sid, BoolValue gpsEnabled, Integer apiVersion, Integer port, Integer shooterMode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
        this.expiration = expiration;
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.samples = samples;
        this.configString = configString;
        this.sid = sid;
        this.gpsEnabled = gpsEnabled;
        this.apiVersion = apiVersion;
        this.port = port;
        this.shooterMode = shooterMode;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so calling build() on it
     * right away yields a message equal to this one; redact() starts from this full copy.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retryCount = retryCount;
        builder.maxRetries = maxRetries;
        builder.expiration = expiration;
        builder.url = url;
        builder.timeoutMs = timeoutMs;
        builder.samples = samples;
        builder.configString = configString;
        builder.sid = sid;
        builder.gpsEnabled = gpsEnabled;
        builder.apiVersion = apiVersion;
        builder.port = port;
        builder.shooterMode = shooterMode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares unknown bytes first, so two messages with the same known fields but different
     * unknown tags are unequal; Internal.equals treats two nulls as equal, and the nested
     * StringValue and BoolValue compare through their own equals.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MscoreConfiguration)) return false;
        MscoreConfiguration o = (MscoreConfiguration) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retryCount, o.retryCount)
                && Internal.equals(maxRetries, o.maxRetries)
                && Internal.equals(expiration, o.expiration)
                && Internal.equals(url, o.url)
                && Internal.equals(timeoutMs, o.timeoutMs)
                && Internal.equals(samples, o.samples)
                && Internal.equals(configString, o.configString)
                && Internal.equals(sid, o.sid)
                && Internal.equals(gpsEnabled, o.gpsEnabled)
                && Internal.equals(apiVersion, o.apiVersion)
                && Internal.equals(port, o.port)
                && Internal.equals(shooterMode, o.shooterMode);
    }

    /**
     * Caches the result in the hashCode field of Message, where 0 means not yet computed, so a
     * message whose hash really comes out 0 is recomputed on each call with the same result. Each
     * step multiplies by 37 and adds a field's hash, or 0 for null, in the same order as equals,
     * so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retryCount != null ? retryCount.hashCode() : 0);
            result = result * 37 + (maxRetries != null ? maxRetries.hashCode() : 0);
            result = result * 37 + (expiration != null ? expiration.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (timeoutMs != null ? timeoutMs.hashCode() : 0);
            result = result * 37 + (samples != null ? samples.hashCode() : 0);
            result = result * 37 + (configString != null ? configString.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (gpsEnabled != null ? gpsEnabled.hashCode() : 0);
            result = result * 37 + (apiVersion != null ? apiVersion.hashCode() : 0);
            result = result * 37 + (port != null ? port.hashCode() : 0);
            result = result * 37 + (shooterMode != null ? shooterMode.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    /**
     * Appends ", name=value" for each non-null field, then replaces the first two characters with
     * the class name and brace: with only port=80 set this gives MscoreConfiguration{port=80}, and
     * with nothing set the replace on the empty buffer gives MscoreConfiguration{}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retryCount != null) builder.append(", retryCount=").append(retryCount);
        if (maxRetries != null) builder.append(", maxRetries=").append(maxRetries);
        if (expiration != null) builder.append(", expiration=").append(expiration);
        if (url != null) builder.append(", url=").append(url);
        if (timeoutMs != null) builder.append(", timeoutMs=").append(timeoutMs);
        if (samples != null) builder.append(", samples=").append(samples);
        if (configString != null) builder.append(", configString=").append(configString);
        if (sid != null) builder.append(", sid=").append(sid);
        if (gpsEnabled != null) builder.append(", gpsEnabled=").append(gpsEnabled);
        if (apiVersion != null) builder.append(", apiVersion=").append(apiVersion);
        if (port != null) builder.append(", port=").append(port);
        if (shooterMode != null) builder.append(", shooterMode=").append(shooterMode);
        return builder.replace(0, 2, "MscoreConfiguration{").append('}').toString();
    }

    /**
     * Mutable counterpart with public fields and setters that return the builder for chaining;
     * nothing is validated, and build() may run with every field still null.
     */
    public static final class Builder extends Message.Builder<MscoreConfiguration, Builder> {
        public Integer retryCount;
        public Integer maxRetries;
        public Long expiration;
        public String url;
        public Integer timeoutMs;
        public StringValue samples;
        public StringValue configString;
        public String sid;
        public BoolValue gpsEnabled;
        public Integer apiVersion;
        public Integer port;
        public Integer shooterMode;

        public Builder retryCount(Integer retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder maxRetries(Integer maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder expiration(Long expiration) {
            this.expiration = expiration;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder timeoutMs(Integer timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder samples(StringValue samples) {
            this.samples = samples;
            return this;
        }

        public Builder configString(StringValue configString) {
            this.configString = configString;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder gpsEnabled(BoolValue gpsEnabled) {
            this.gpsEnabled = gpsEnabled;
            return this;
        }

        public Builder apiVersion(Integer apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public Builder port(Integer port) {
            this.port = port;
            return this;
        }

        public Builder shooterMode(Integer shooterMode) {
            this.shooterMode = shooterMode;
            return this;
        }

        /**
         * Hands the unknown bytes gathered by addUnknownField or addUnknownFields to the full
         * constructor along with the twelve values.
         */
        @Override
        public MscoreConfiguration build() {
            return new MscoreConfiguration(retryCount, maxRetries, expiration, url, timeoutMs, samples, configString, sid, gpsEnabled, apiVersion, port, shooterMode, super.buildUnknownFields());
        }
    }

    /**
     * Length-delimited because a message nests inside other messages as a block prefixed by its
     * size.
     */
    private static final class ProtoAdapter_MscoreConfiguration extends ProtoAdapter<MscoreConfiguration> {
        ProtoAdapter_MscoreConfiguration() {
            super(FieldEncoding.LENGTH_DELIMITED, MscoreConfiguration.class);
        }

        /**
         * Must match the bytes encode() writes, because a parent message uses this count as the
         * block's length prefix. Each non-null field adds its key plus its payload: port=8080
         * costs one key byte (tag 11, varint type) and two varint bytes (8080 is below 16384),
         * three in all, and a 10-character ASCII url costs 1 + 1 + 10 = 12.
         */
        @Override
        public int encodedSize(MscoreConfiguration value) {
            return (value.retryCount != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.retryCount) : 0)
                    + (value.maxRetries != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.maxRetries) : 0)
                    + (value.expiration != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.expiration) : 0)
                    + (value.url != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) : 0)
                    + (value.timeoutMs != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.timeoutMs) : 0)
                    + (value.samples != null ? StringValue.ADAPTER.encodedSizeWithTag(6, value.samples) : 0)
                    + (value.configString != null ? StringValue.ADAPTER.encodedSizeWithTag(7, value.configString) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.sid) : 0)
                    + (value.gpsEnabled != null ? BoolValue.ADAPTER.encodedSizeWithTag(9, value.gpsEnabled) : 0)
                    + (value.apiVersion != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.apiVersion) : 0)
                    + (value.port != null ? ProtoAdapter.INT32.encodedSizeWithTag(11, value.port) : 0)
                    + (value.shooterMode != null ? ProtoAdapter.INT32.encodedSizeWithTag(12, value.shooterMode) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes the non-null fields in ascending tag order and then the unknown bytes verbatim,
         * so decoding this output gives back an equal message, unknown tags included.
         */
        @Override
        public void encode(ProtoWriter writer, MscoreConfiguration value) throws IOException {
            if (value.retryCount != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retryCount);
            if (value.maxRetries != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.maxRetries);
            if (value.expiration != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.expiration);
            if (value.url != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url);
            if (value.timeoutMs != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.timeoutMs);
            if (value.samples != null) StringValue.ADAPTER.encodeWithTag(writer, 6, value.samples);
            if (value.configString != null) StringValue.ADAPTER.encodeWithTag(writer, 7, value.configString);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.sid);
            if (value.gpsEnabled != null) BoolValue.ADAPTER.encodeWithTag(writer, 9, value.gpsEnabled);
            if (value.apiVersion != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.apiVersion);
            if (value.port != null) ProtoAdapter.INT32.encodeWithTag(writer, 11, value.port);
            if (value.shooterMode != null) ProtoAdapter.INT32.encodeWithTag(writer, 12, value.shooterMode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MscoreConfiguration decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage reads the length prefix and returns a token; nextTag returns -1 once
            // that many bytes are consumed, and endMessage(token) closes the same nesting level.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A tag seen twice overwrites the earlier value through the setter, nested
                    // StringValue and BoolValue included, so the last occurrence wins.
                    case 1: builder.retryCount(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.maxRetries(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.expiration(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.url(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.timeoutMs(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.samples(StringValue.ADAPTER.decode(reader)); break;
                    case 7: builder.configString(StringValue.ADAPTER.decode(reader)); break;
                    case 8: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.gpsEnabled(BoolValue.ADAPTER.decode(reader)); break;
                    case 10: builder.apiVersion(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: builder.port(ProtoAdapter.INT32.decode(reader)); break;
                    case 12: builder.shooterMode(ProtoAdapter.INT32.decode(reader)); break;
                    // Any other tag is read raw in its own wire encoding and kept in the builder,
                    // to be re-emitted by encode() after the known fields.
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
         * Starts from a full copy, replaces the three nested message fields with their redacted
         * forms and drops every unknown tag; the scalar and string fields pass through unchanged.
         */
        @Override
        public MscoreConfiguration redact(MscoreConfiguration value) {
            Builder builder = value.newBuilder();
            if (builder.samples != null) builder.samples = StringValue.ADAPTER.redact(builder.samples);
            if (builder.configString != null) builder.configString = StringValue.ADAPTER.redact(builder.configString);
            if (builder.gpsEnabled != null) builder.gpsEnabled = BoolValue.ADAPTER.redact(builder.gpsEnabled);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
