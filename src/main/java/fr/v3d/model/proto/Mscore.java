/*
 * Holds two optional nested messages, shooter at tag 1 and mscore_server at tag 2, plus unknown
 * fields. decode fills a Builder tag by tag and builds an immutable instance. encode writes the
 * present fields in tag order, then the unknown bytes. newBuilder copies all three back out for
 * edits, and redact recurses into both nested messages.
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
 * The KPI's mscore part (Kpi tag 55): its shooter test and the mSCORE server that ran it, as
 * ScoringPostProcessor, MSCoreKpiPostProcessorConfiguration and UdpShooterScenario read them;
 * other fields are kept as unknown fields and written back as read.
 */
public final class Mscore extends Message<Mscore, Mscore.Builder> {
    /**
     * Shared adapter. LENGTH_DELIMITED makes the parent write this part as a length-prefixed
     * submessage.
     */
    public static final ProtoAdapter<Mscore> ADAPTER = new ProtoAdapter_Mscore();

    private static final long serialVersionUID = 0L;

    /**
     * A null shooter means tag 1 was absent, and in that case nothing is written for it.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.Shooter#ADAPTER"
    )
    public final Shooter shooter;

    /**
     * A null mscore_server means tag 2 was absent. A present but empty wrapper is still written,
     * with length 0.
     */
    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue mscore_server;

    /**
     * The fields are stored as given, with no null checks, so either may be null.
     */
    public Mscore(Shooter shooter, StringValue mscore_server, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.shooter = shooter;
        this.mscore_server = mscore_server;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.shooter = shooter;
        builder.mscore_server = mscore_server;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Mscore)) return false;
        Mscore o = (Mscore) other;
        // Fields are compared null-aware, and unknown bytes must match too, so two instances
        // holding the same fields but different extra bytes are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(shooter, o.shooter)
                && Internal.equals(mscore_server, o.mscore_server);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each absent field adds 0. With h as the unknown-field hash, s as the shooter hash
            // and a null server, the result is (h*37+s)*37.
            result = result * 37 + (shooter != null ? shooter.hashCode() : 0);
            result = result * 37 + (mscore_server != null ? mscore_server.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (shooter != null) builder.append(", shooter=").append(shooter);
        if (mscore_server != null) builder.append(", mscore_server=").append(mscore_server);
        // Every present field is appended with a leading ", ", and the first two characters are
        // then swapped for "Mscore{". With only shooter set, ", shooter=X" becomes
        // "Mscore{shooter=X}". With both fields null, replace on the empty buffer gives
        // "Mscore{}".
        return builder.replace(0, 2, "Mscore{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Mscore, Builder> {
        public Shooter shooter;

        public StringValue mscore_server;

        public Builder shooter(Shooter shooter) {
            this.shooter = shooter;
            return this;
        }

        public Builder mscore_server(StringValue mscore_server) {
            this.mscore_server = mscore_server;
            return this;
        }

        @Override
        public Mscore build() {
            return new Mscore(shooter, mscore_server, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Mscore extends ProtoAdapter<Mscore> {
        ProtoAdapter_Mscore() {
            super(FieldEncoding.LENGTH_DELIMITED, Mscore.class);
        }

        @Override
        public int encodedSize(Mscore value) {
            // encodedSizeWithTag counts the key, the length prefix and the nested body. This sum
            // must equal the bytes encode writes, since a parent uses it to write this message's
            // length.
            return (value.shooter != null ? Shooter.ADAPTER.encodedSizeWithTag(1, value.shooter) : 0)
                + (value.mscore_server != null ? StringValue.ADAPTER.encodedSizeWithTag(2, value.mscore_server) : 0)
                + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Mscore value) throws IOException {
            // Fields go out in tag order, 1 then 2, and the unknown bytes come after them.
            if (value.shooter != null) Shooter.ADAPTER.encodeWithTag(writer, 1, value.shooter);
            if (value.mscore_server != null) StringValue.ADAPTER.encodeWithTag(writer, 2, value.mscore_server);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Mscore decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag 1 replaces the earlier shooter instead of merging with it, so
                    // the last occurrence wins. The same holds for tag 2.
                    case 1: builder.shooter(Shooter.ADAPTER.decode(reader)); break;
                    case 2: builder.mscore_server(StringValue.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw, so fields this class does not declare
                        // survive a decode and encode round trip.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Mscore redact(Mscore value) {
            Builder builder = value.newBuilder();
            // Each present nested message is redacted through its own adapter before this
            // message's unknown fields are cleared.
            if (builder.shooter != null) builder.shooter = Shooter.ADAPTER.redact(builder.shooter);
            if (builder.mscore_server != null) builder.mscore_server = StringValue.ADAPTER.redact(builder.mscore_server);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
