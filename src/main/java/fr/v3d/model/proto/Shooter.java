/*
 * Holds seventeen optional wrapper-typed fields of one test result and converts them to and from
 * protobuf bytes with the Wire runtime. Decoding sends tags 1 to 17 to the Builder's setters and
 * keeps any other tag as an unknown field, then build() passes every builder field and the
 * collected unknown bytes to the constructor. Encoding and encodedSize walk the same tags in
 * ascending order, skip nulls and put the unknown bytes last. equals, hashCode and toString treat
 * null as unset, and a changed copy is made with newBuilder, setters and build.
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
 * The mscore part's shooter test (Mscore tag 1): the results the mSCORE engine computes (date,
 * version, process, TCP congestion control, jitter buffer, root causes, throughputs, servers),
 * which MSCoreKpiPostProcessorConfiguration checks, its termination as the post-processing marks
 * it and the session id UdpShooterScenario reads (field numbers in that order).
 */
public final class Shooter extends Message<Shooter, Shooter.Builder> {
    /**
     * Codec handed to the Message base by the constructor; the nested adapters below use each
     * field's own type's ADAPTER.
     */
    public static final ProtoAdapter<Shooter> ADAPTER = new ProtoAdapter_Shooter();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue date_iso8601_with_timezone;

    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue mscore_version;

    @WireField(
            tag = 3,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue process_identifier;

    @WireField(
            tag = 4,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue tcp_congestion_control_machine;

    /**
     * Int32Value is a wrapper message, so null (tag not written) is distinct from a present value
     * of zero; tags 5, 6, 13, 14 and 15 follow this pattern.
     */
    @WireField(
            tag = 5,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value jitter_buffer_overflow;

    @WireField(
            tag = 6,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value jitter_buffer_underrun;

    @WireField(
            tag = 7,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue root_cause_analysis_1;

    @WireField(
            tag = 8,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue root_cause_analysis_2;

    @WireField(
            tag = 9,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue root_cause_analysis_3;

    /**
     * Tags 10 to 12 carry DoubleValue wrappers, so an absent value stays null rather than reading
     * back as 0.0.
     */
    @WireField(
            tag = 10,
            adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
    )
    public final DoubleValue th;

    @WireField(
            tag = 11,
            adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
    )
    public final DoubleValue th_max;

    @WireField(
            tag = 12,
            adapter = "fr.v3d.model.proto.DoubleValue#ADAPTER"
    )
    public final DoubleValue max_theoretical_throughput;

    @WireField(
            tag = 13,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value number_of_selected_servers;

    @WireField(
            tag = 14,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value number_of_servers;

    /**
     * Tags 15 and 16 are a pair set together by whatever marks the termination, but each is
     * encoded, compared and hashed on its own like any other field.
     */
    @WireField(
            tag = 15,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value terminaison_id;

    @WireField(
            tag = 16,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue terminaison_codemsg;

    /**
     * The last declared tag; a decoded tag above 17 falls through to the unknown fields.
     */
    @WireField(
            tag = 17,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue sid;

    /**
     * Stores each argument exactly as given, with no null check and no default value, so a field
     * left unset in the Builder stays null here.
     */
    public Shooter(StringValue date_iso8601_with_timezone, StringValue mscore_version, StringValue process_identifier, StringValue tcp_congestion_control_machine, Int32Value jitter_buffer_overflow, Int32Value jitter_buffer_underrun, StringValue root_cause_analysis_1, StringValue root_cause_analysis_2, StringValue root_cause_analysis_3, DoubleValue th, DoubleValue th_max, DoubleValue max_theoretical_throughput, Int32Value number_of_selected_servers, Int32Value number_of_servers, Int32Value terminaison_id, StringValue terminaison_codemsg, StringValue sid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.date_iso8601_with_timezone = date_iso8601_with_timezone;
        this.mscore_version = mscore_version;
        this.process_identifier = process_identifier;
        this.tcp_congestion_control_machine = tcp_congestion_control_machine;
        this.jitter_buffer_overflow = jitter_buffer_overflow;
        this.jitter_buffer_underrun = jitter_buffer_underrun;
        this.root_cause_analysis_1 = root_cause_analysis_1;
        this.root_cause_analysis_2 = root_cause_analysis_2;
        this.root_cause_analysis_3 = root_cause_analysis_3;
        this.th = th;
        this.th_max = th_max;
        this.max_theoretical_throughput = max_theoretical_throughput;
        this.number_of_selected_servers = number_of_selected_servers;
        this.number_of_servers = number_of_servers;
        this.terminaison_id = terminaison_id;
        this.terminaison_codemsg = terminaison_codemsg;
        this.sid = sid;
    }

    /**
     * Copies all seventeen references and the unknown bytes into a fresh Builder, so setters on it
     * leave this instance unchanged and build() makes a new Shooter.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.date_iso8601_with_timezone = date_iso8601_with_timezone;
        builder.mscore_version = mscore_version;
        builder.process_identifier = process_identifier;
        builder.tcp_congestion_control_machine = tcp_congestion_control_machine;
        builder.jitter_buffer_overflow = jitter_buffer_overflow;
        builder.jitter_buffer_underrun = jitter_buffer_underrun;
        builder.root_cause_analysis_1 = root_cause_analysis_1;
        builder.root_cause_analysis_2 = root_cause_analysis_2;
        builder.root_cause_analysis_3 = root_cause_analysis_3;
        builder.th = th;
        builder.th_max = th_max;
        builder.max_theoretical_throughput = max_theoretical_throughput;
        builder.number_of_selected_servers = number_of_selected_servers;
        builder.number_of_servers = number_of_servers;
        builder.terminaison_id = terminaison_id;
        builder.terminaison_codemsg = terminaison_codemsg;
        builder.sid = sid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields are compared first, then each field with Internal.equals, which is null-safe,
     * so two unset fields match while set against unset does not.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Shooter)) return false;
        Shooter o = (Shooter) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(date_iso8601_with_timezone, o.date_iso8601_with_timezone)
                && Internal.equals(mscore_version, o.mscore_version)
                && Internal.equals(process_identifier, o.process_identifier)
                && Internal.equals(tcp_congestion_control_machine, o.tcp_congestion_control_machine)
                && Internal.equals(jitter_buffer_overflow, o.jitter_buffer_overflow)
                && Internal.equals(jitter_buffer_underrun, o.jitter_buffer_underrun)
                && Internal.equals(root_cause_analysis_1, o.root_cause_analysis_1)
                && Internal.equals(root_cause_analysis_2, o.root_cause_analysis_2)
                && Internal.equals(root_cause_analysis_3, o.root_cause_analysis_3)
                && Internal.equals(th, o.th)
                && Internal.equals(th_max, o.th_max)
                && Internal.equals(max_theoretical_throughput, o.max_theoretical_throughput)
                && Internal.equals(number_of_selected_servers, o.number_of_selected_servers)
                && Internal.equals(number_of_servers, o.number_of_servers)
                && Internal.equals(terminaison_id, o.terminaison_id)
                && Internal.equals(terminaison_codemsg, o.terminaison_codemsg)
                && Internal.equals(sid, o.sid);
    }

    /**
     * Folds the unknown-field hash and each field hash in tag order as result * 37 + h, with 0 for
     * null; with only sid set (hash S) and unknown hash U this gives U * 37^17 + S in wrapping int
     * arithmetic. The result is cached in super.hashCode, where 0 means not computed.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (date_iso8601_with_timezone != null ? date_iso8601_with_timezone.hashCode() : 0);
            result = result * 37 + (mscore_version != null ? mscore_version.hashCode() : 0);
            result = result * 37 + (process_identifier != null ? process_identifier.hashCode() : 0);
            result = result * 37 + (tcp_congestion_control_machine != null ? tcp_congestion_control_machine.hashCode() : 0);
            result = result * 37 + (jitter_buffer_overflow != null ? jitter_buffer_overflow.hashCode() : 0);
            result = result * 37 + (jitter_buffer_underrun != null ? jitter_buffer_underrun.hashCode() : 0);
            result = result * 37 + (root_cause_analysis_1 != null ? root_cause_analysis_1.hashCode() : 0);
            result = result * 37 + (root_cause_analysis_2 != null ? root_cause_analysis_2.hashCode() : 0);
            result = result * 37 + (root_cause_analysis_3 != null ? root_cause_analysis_3.hashCode() : 0);
            result = result * 37 + (th != null ? th.hashCode() : 0);
            result = result * 37 + (th_max != null ? th_max.hashCode() : 0);
            result = result * 37 + (max_theoretical_throughput != null ? max_theoretical_throughput.hashCode() : 0);
            result = result * 37 + (number_of_selected_servers != null ? number_of_selected_servers.hashCode() : 0);
            result = result * 37 + (number_of_servers != null ? number_of_servers.hashCode() : 0);
            result = result * 37 + (terminaison_id != null ? terminaison_id.hashCode() : 0);
            result = result * 37 + (terminaison_codemsg != null ? terminaison_codemsg.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    /**
     * Each set field adds ", name=value"; with mscore_version and sid set, the buffer is ",
     * mscore_version=X, sid=Y" before the replace below.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (date_iso8601_with_timezone != null) builder.append(", date_iso8601_with_timezone=").append(date_iso8601_with_timezone);
        if (mscore_version != null) builder.append(", mscore_version=").append(mscore_version);
        if (process_identifier != null) builder.append(", process_identifier=").append(process_identifier);
        if (tcp_congestion_control_machine != null) builder.append(", tcp_congestion_control_machine=").append(tcp_congestion_control_machine);
        if (jitter_buffer_overflow != null) builder.append(", jitter_buffer_overflow=").append(jitter_buffer_overflow);
        if (jitter_buffer_underrun != null) builder.append(", jitter_buffer_underrun=").append(jitter_buffer_underrun);
        if (root_cause_analysis_1 != null) builder.append(", root_cause_analysis_1=").append(root_cause_analysis_1);
        if (root_cause_analysis_2 != null) builder.append(", root_cause_analysis_2=").append(root_cause_analysis_2);
        if (root_cause_analysis_3 != null) builder.append(", root_cause_analysis_3=").append(root_cause_analysis_3);
        if (th != null) builder.append(", th=").append(th);
        if (th_max != null) builder.append(", th_max=").append(th_max);
        if (max_theoretical_throughput != null) builder.append(", max_theoretical_throughput=").append(max_theoretical_throughput);
        if (number_of_selected_servers != null) builder.append(", number_of_selected_servers=").append(number_of_selected_servers);
        if (number_of_servers != null) builder.append(", number_of_servers=").append(number_of_servers);
        if (terminaison_id != null) builder.append(", terminaison_id=").append(terminaison_id);
        if (terminaison_codemsg != null) builder.append(", terminaison_codemsg=").append(terminaison_codemsg);
        if (sid != null) builder.append(", sid=").append(sid);
        // Swaps the leading ", " for "Shooter{", giving "Shooter{mscore_version=X, sid=Y}"; with
        // no field set the buffer is empty, replace clamps its end to 0, and the output is
        // "Shooter{}".
        return builder.replace(0, 2, "Shooter{").append('}').toString();
    }

    /**
     * Mutable staging object filled by decode or by callers; its public fields can also be
     * assigned directly, which redact does, and build() reads them as they stand.
     */
    public static final class Builder extends Message.Builder<Shooter, Builder> {
        /**
         * Every builder field starts as null, meaning unset; build() passes null through, and the
         * built Shooter then omits that tag when encoded.
         */
        public StringValue date_iso8601_with_timezone;

        public StringValue mscore_version;

        public StringValue process_identifier;

        public StringValue tcp_congestion_control_machine;

        public Int32Value jitter_buffer_overflow;

        public Int32Value jitter_buffer_underrun;

        public StringValue root_cause_analysis_1;

        public StringValue root_cause_analysis_2;

        public StringValue root_cause_analysis_3;

        public DoubleValue th;

        public DoubleValue th_max;

        public DoubleValue max_theoretical_throughput;

        public Int32Value number_of_selected_servers;

        public Int32Value number_of_servers;

        public Int32Value terminaison_id;

        public StringValue terminaison_codemsg;

        public StringValue sid;

        /**
         * Each setter overwrites the previous value and returns this for chaining; passing null
         * unsets the field.
         */
        public Builder date_iso8601_with_timezone(StringValue date_iso8601_with_timezone) {
            this.date_iso8601_with_timezone = date_iso8601_with_timezone;
            return this;
        }

        public Builder mscore_version(StringValue mscore_version) {
            this.mscore_version = mscore_version;
            return this;
        }

        public Builder process_identifier(StringValue process_identifier) {
            this.process_identifier = process_identifier;
            return this;
        }

        public Builder tcp_congestion_control_machine(StringValue tcp_congestion_control_machine) {
            this.tcp_congestion_control_machine = tcp_congestion_control_machine;
            return this;
        }

        public Builder jitter_buffer_overflow(Int32Value jitter_buffer_overflow) {
            this.jitter_buffer_overflow = jitter_buffer_overflow;
            return this;
        }

        public Builder jitter_buffer_underrun(Int32Value jitter_buffer_underrun) {
            this.jitter_buffer_underrun = jitter_buffer_underrun;
            return this;
        }

        public Builder root_cause_analysis_1(StringValue root_cause_analysis_1) {
            this.root_cause_analysis_1 = root_cause_analysis_1;
            return this;
        }

        public Builder root_cause_analysis_2(StringValue root_cause_analysis_2) {
            this.root_cause_analysis_2 = root_cause_analysis_2;
            return this;
        }

        public Builder root_cause_analysis_3(StringValue root_cause_analysis_3) {
            this.root_cause_analysis_3 = root_cause_analysis_3;
            return this;
        }

        public Builder th(DoubleValue th) {
            this.th = th;
            return this;
        }

        public Builder th_max(DoubleValue th_max) {
            this.th_max = th_max;
            return this;
        }

        public Builder max_theoretical_throughput(DoubleValue max_theoretical_throughput) {
            this.max_theoretical_throughput = max_theoretical_throughput;
            return this;
        }

        public Builder number_of_selected_servers(Int32Value number_of_selected_servers) {
            this.number_of_selected_servers = number_of_selected_servers;
            return this;
        }

        public Builder number_of_servers(Int32Value number_of_servers) {
            this.number_of_servers = number_of_servers;
            return this;
        }

        public Builder terminaison_id(Int32Value terminaison_id) {
            this.terminaison_id = terminaison_id;
            return this;
        }

        public Builder terminaison_codemsg(StringValue terminaison_codemsg) {
            this.terminaison_codemsg = terminaison_codemsg;
            return this;
        }

        public Builder sid(StringValue sid) {
            this.sid = sid;
            return this;
        }

        /**
         * Creates a new Shooter from the current field values and the unknown bytes collected so
         * far; the builder keeps its values, so calling build() again gives an equal message.
         */
        @Override
        public Shooter build() {
            return new Shooter(date_iso8601_with_timezone, mscore_version, process_identifier, tcp_congestion_control_machine, jitter_buffer_overflow, jitter_buffer_underrun, root_cause_analysis_1, root_cause_analysis_2, root_cause_analysis_3, th, th_max, max_theoretical_throughput, number_of_selected_servers, number_of_servers, terminaison_id, terminaison_codemsg, sid, super.buildUnknownFields());
        }
    }

    /**
     * Registered as LENGTH_DELIMITED, so a parent writes this message behind its tag with the byte
     * count from encodedSize as the length prefix.
     */
    private static final class ProtoAdapter_Shooter extends ProtoAdapter<Shooter> {
        ProtoAdapter_Shooter() {
            super(FieldEncoding.LENGTH_DELIMITED, Shooter.class);
        }

        /**
         * Must equal the exact number of bytes encode writes, because that number becomes the
         * length prefix in the parent; each set field counts its tag, length and wrapped body
         * through encodedSizeWithTag, a null adds 0, and the unknown bytes are added at the end.
         */
        @Override
        public int encodedSize(Shooter value) {
            return (value.date_iso8601_with_timezone != null ? StringValue.ADAPTER.encodedSizeWithTag(1, value.date_iso8601_with_timezone) : 0)
                + (value.mscore_version != null ? StringValue.ADAPTER.encodedSizeWithTag(2, value.mscore_version) : 0)
                + (value.process_identifier != null ? StringValue.ADAPTER.encodedSizeWithTag(3, value.process_identifier) : 0)
                + (value.tcp_congestion_control_machine != null ? StringValue.ADAPTER.encodedSizeWithTag(4, value.tcp_congestion_control_machine) : 0)
                + (value.jitter_buffer_overflow != null ? Int32Value.ADAPTER.encodedSizeWithTag(5, value.jitter_buffer_overflow) : 0)
                + (value.jitter_buffer_underrun != null ? Int32Value.ADAPTER.encodedSizeWithTag(6, value.jitter_buffer_underrun) : 0)
                + (value.root_cause_analysis_1 != null ? StringValue.ADAPTER.encodedSizeWithTag(7, value.root_cause_analysis_1) : 0)
                + (value.root_cause_analysis_2 != null ? StringValue.ADAPTER.encodedSizeWithTag(8, value.root_cause_analysis_2) : 0)
                + (value.root_cause_analysis_3 != null ? StringValue.ADAPTER.encodedSizeWithTag(9, value.root_cause_analysis_3) : 0)
                + (value.th != null ? DoubleValue.ADAPTER.encodedSizeWithTag(10, value.th) : 0)
                + (value.th_max != null ? DoubleValue.ADAPTER.encodedSizeWithTag(11, value.th_max) : 0)
                + (value.max_theoretical_throughput != null ? DoubleValue.ADAPTER.encodedSizeWithTag(12, value.max_theoretical_throughput) : 0)
                + (value.number_of_selected_servers != null ? Int32Value.ADAPTER.encodedSizeWithTag(13, value.number_of_selected_servers) : 0)
                + (value.number_of_servers != null ? Int32Value.ADAPTER.encodedSizeWithTag(14, value.number_of_servers) : 0)
                + (value.terminaison_id != null ? Int32Value.ADAPTER.encodedSizeWithTag(15, value.terminaison_id) : 0)
                + (value.terminaison_codemsg != null ? StringValue.ADAPTER.encodedSizeWithTag(16, value.terminaison_codemsg) : 0)
                + (value.sid != null ? StringValue.ADAPTER.encodedSizeWithTag(17, value.sid) : 0)
                + value.unknownFields().size();
        }

        /**
         * Writes the set fields in ascending tag order, skipping nulls, with the same tags and
         * adapters that encodedSize counts.
         */
        @Override
        public void encode(ProtoWriter writer, Shooter value) throws IOException {
            if (value.date_iso8601_with_timezone != null) StringValue.ADAPTER.encodeWithTag(writer, 1, value.date_iso8601_with_timezone);
            if (value.mscore_version != null) StringValue.ADAPTER.encodeWithTag(writer, 2, value.mscore_version);
            if (value.process_identifier != null) StringValue.ADAPTER.encodeWithTag(writer, 3, value.process_identifier);
            if (value.tcp_congestion_control_machine != null) StringValue.ADAPTER.encodeWithTag(writer, 4, value.tcp_congestion_control_machine);
            if (value.jitter_buffer_overflow != null) Int32Value.ADAPTER.encodeWithTag(writer, 5, value.jitter_buffer_overflow);
            if (value.jitter_buffer_underrun != null) Int32Value.ADAPTER.encodeWithTag(writer, 6, value.jitter_buffer_underrun);
            if (value.root_cause_analysis_1 != null) StringValue.ADAPTER.encodeWithTag(writer, 7, value.root_cause_analysis_1);
            if (value.root_cause_analysis_2 != null) StringValue.ADAPTER.encodeWithTag(writer, 8, value.root_cause_analysis_2);
            if (value.root_cause_analysis_3 != null) StringValue.ADAPTER.encodeWithTag(writer, 9, value.root_cause_analysis_3);
            if (value.th != null) DoubleValue.ADAPTER.encodeWithTag(writer, 10, value.th);
            if (value.th_max != null) DoubleValue.ADAPTER.encodeWithTag(writer, 11, value.th_max);
            if (value.max_theoretical_throughput != null) DoubleValue.ADAPTER.encodeWithTag(writer, 12, value.max_theoretical_throughput);
            if (value.number_of_selected_servers != null) Int32Value.ADAPTER.encodeWithTag(writer, 13, value.number_of_selected_servers);
            if (value.number_of_servers != null) Int32Value.ADAPTER.encodeWithTag(writer, 14, value.number_of_servers);
            if (value.terminaison_id != null) Int32Value.ADAPTER.encodeWithTag(writer, 15, value.terminaison_id);
            if (value.terminaison_codemsg != null) StringValue.ADAPTER.encodeWithTag(writer, 16, value.terminaison_codemsg);
            if (value.sid != null) StringValue.ADAPTER.encodeWithTag(writer, 17, value.sid);
            // Unknown bytes always go after the known fields, so a decode and re-encode moves any
            // unknown field read between known tags to the end.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fields whose tag never appears stay null in the builder, so missing input decodes to
         * unset values, not defaults.
         */
        @Override
        public Shooter decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes; endMessage then closes the
            // scope opened by beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // When a known tag appears twice, the second setter call replaces the first
                    // value, so the last occurrence wins.
                    case 1: builder.date_iso8601_with_timezone(StringValue.ADAPTER.decode(reader)); break;
                    case 2: builder.mscore_version(StringValue.ADAPTER.decode(reader)); break;
                    case 3: builder.process_identifier(StringValue.ADAPTER.decode(reader)); break;
                    case 4: builder.tcp_congestion_control_machine(StringValue.ADAPTER.decode(reader)); break;
                    case 5: builder.jitter_buffer_overflow(Int32Value.ADAPTER.decode(reader)); break;
                    case 6: builder.jitter_buffer_underrun(Int32Value.ADAPTER.decode(reader)); break;
                    case 7: builder.root_cause_analysis_1(StringValue.ADAPTER.decode(reader)); break;
                    case 8: builder.root_cause_analysis_2(StringValue.ADAPTER.decode(reader)); break;
                    case 9: builder.root_cause_analysis_3(StringValue.ADAPTER.decode(reader)); break;
                    case 10: builder.th(DoubleValue.ADAPTER.decode(reader)); break;
                    case 11: builder.th_max(DoubleValue.ADAPTER.decode(reader)); break;
                    case 12: builder.max_theoretical_throughput(DoubleValue.ADAPTER.decode(reader)); break;
                    case 13: builder.number_of_selected_servers(Int32Value.ADAPTER.decode(reader)); break;
                    case 14: builder.number_of_servers(Int32Value.ADAPTER.decode(reader)); break;
                    case 15: builder.terminaison_id(Int32Value.ADAPTER.decode(reader)); break;
                    case 16: builder.terminaison_codemsg(StringValue.ADAPTER.decode(reader)); break;
                    case 17: builder.sid(StringValue.ADAPTER.decode(reader)); break;
                    // Any tag outside 1 to 17 is read raw by its wire type and kept with its tag,
                    // so a later encode writes it back.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Pairs with beginMessage using the saved token so the reader returns to the parent's
            // scope.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Each set field is replaced by whatever its own adapter's redact returns, nulls are left
         * alone, and unknown fields are dropped because their content is not known.
         */
        @Override
        public Shooter redact(Shooter value) {
            Builder builder = value.newBuilder();
            if (builder.date_iso8601_with_timezone != null) builder.date_iso8601_with_timezone = StringValue.ADAPTER.redact(builder.date_iso8601_with_timezone);
            if (builder.mscore_version != null) builder.mscore_version = StringValue.ADAPTER.redact(builder.mscore_version);
            if (builder.process_identifier != null) builder.process_identifier = StringValue.ADAPTER.redact(builder.process_identifier);
            if (builder.tcp_congestion_control_machine != null) builder.tcp_congestion_control_machine = StringValue.ADAPTER.redact(builder.tcp_congestion_control_machine);
            if (builder.jitter_buffer_overflow != null) builder.jitter_buffer_overflow = Int32Value.ADAPTER.redact(builder.jitter_buffer_overflow);
            if (builder.jitter_buffer_underrun != null) builder.jitter_buffer_underrun = Int32Value.ADAPTER.redact(builder.jitter_buffer_underrun);
            if (builder.root_cause_analysis_1 != null) builder.root_cause_analysis_1 = StringValue.ADAPTER.redact(builder.root_cause_analysis_1);
            if (builder.root_cause_analysis_2 != null) builder.root_cause_analysis_2 = StringValue.ADAPTER.redact(builder.root_cause_analysis_2);
            if (builder.root_cause_analysis_3 != null) builder.root_cause_analysis_3 = StringValue.ADAPTER.redact(builder.root_cause_analysis_3);
            if (builder.th != null) builder.th = DoubleValue.ADAPTER.redact(builder.th);
            if (builder.th_max != null) builder.th_max = DoubleValue.ADAPTER.redact(builder.th_max);
            if (builder.max_theoretical_throughput != null) builder.max_theoretical_throughput = DoubleValue.ADAPTER.redact(builder.max_theoretical_throughput);
            if (builder.number_of_selected_servers != null) builder.number_of_selected_servers = Int32Value.ADAPTER.redact(builder.number_of_selected_servers);
            if (builder.number_of_servers != null) builder.number_of_servers = Int32Value.ADAPTER.redact(builder.number_of_servers);
            if (builder.terminaison_id != null) builder.terminaison_id = Int32Value.ADAPTER.redact(builder.terminaison_id);
            if (builder.terminaison_codemsg != null) builder.terminaison_codemsg = StringValue.ADAPTER.redact(builder.terminaison_codemsg);
            if (builder.sid != null) builder.sid = StringValue.ADAPTER.redact(builder.sid);
            // Without this step, unknown fields carried over by newBuilder would pass into the
            // redacted copy unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
