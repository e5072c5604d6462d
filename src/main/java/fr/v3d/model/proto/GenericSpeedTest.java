/*
 * Defines an immutable protobuf message of twenty-one optional fields, each holding a nested
 * Int32Value, Int64Value or StringValue message, together with its Builder and the adapter that
 * turns it into bytes and back. Values enter either through the Builder, whose build() calls the
 * full constructor, or through the adapter's decode, which fills a Builder tag by tag and then
 * builds. encode and encodedSize walk the same fields in the same tag order and must agree on
 * which fields they include. Fields with tags the class does not know travel alongside as
 * unknownFields, so they survive a decode and encode round trip; in this code only redact drops
 * them.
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
 * Extends the library Message type, which holds the unknown-field bytes and the cached hashCode
 * used below. Every field is final, so a changed value means a new instance, made through
 * newBuilder() and build().
 */
public final class GenericSpeedTest extends Message<GenericSpeedTest, GenericSpeedTest.Builder> {
    /**
     * Single shared adapter for this type. The constructor hands it to the Message superclass, and
     * callers use it to encode, decode and redact instances.
     */
    public static final ProtoAdapter<GenericSpeedTest> ADAPTER = new ProtoAdapter_GenericSpeedTest();

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1. Every field in this class is optional: null means absent, encode writes nothing for
     * it, and decode leaves it null when the tag never appears. The adapter string names the
     * static ADAPTER of the field's type, the same adapter the ProtoAdapter below calls directly
     * for this tag.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value speedtest_client_type;

    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue speedtest_server;

    /**
     * The only field backed by Int64Value. Its tag 3 and adapter must match the Int64Value.ADAPTER
     * calls in encodedSize, encode, decode and redact, or sizes and bytes would disagree.
     */
    @WireField(
            tag = 3,
            adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
    )
    public final Int64Value latency;

    @WireField(
            tag = 4,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value duration_time_ms;

    @WireField(
            tag = 5,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value throughput;

    @WireField(
            tag = 6,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value link_speed_kbps;

    @WireField(
            tag = 7,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value terminaison_id;

    @WireField(
            tag = 8,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value terminaison_code;

    @WireField(
            tag = 9,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue terminaison_codemsg;

    @WireField(
            tag = 10,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value th_type_id;

    @WireField(
            tag = 11,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value speedtest_target_throughput;

    @WireField(
            tag = 12,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value server_free_mem;

    @WireField(
            tag = 13,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value server_cpu_load;

    @WireField(
            tag = 14,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value server_net_throughput_rx_kbps;

    @WireField(
            tag = 15,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value server_net_throughput_tx_kbps;

    @WireField(
            tag = 16,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value server_active_tests;

    /**
     * Tags jump from 16 to 18. No field here owns tag 17, so a tag-17 field arriving on the wire
     * falls into decode's default branch and is kept among the unknown fields rather than lost.
     */
    @WireField(
            tag = 18,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue ip_src;

    @WireField(
            tag = 19,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value port_src;

    @WireField(
            tag = 20,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue configured_server;

    @WireField(
            tag = 21,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value configured_server_port;

    @WireField(
            tag = 22,
            adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
    )
    public final StringValue server_version;

    /**
     * Constructor for a message with no unknown fields. It delegates to the full constructor with
     * ByteString.EMPTY as the unknown-field bytes.
     */
    public GenericSpeedTest(Int32Value speedtest_client_type, StringValue speedtest_server, Int64Value latency, Int32Value duration_time_ms, Int32Value throughput, Int32Value link_speed_kbps, Int32Value terminaison_id, Int32Value terminaison_code, StringValue terminaison_codemsg, Int32Value th_type_id, Int32Value speedtest_target_throughput, Int32Value server_free_mem, Int32Value server_cpu_load, Int32Value server_net_throughput_rx_kbps, Int32Value server_net_throughput_tx_kbps, Int32Value server_active_tests, StringValue ip_src, Int32Value port_src, StringValue configured_server, Int32Value configured_server_port, StringValue server_version) {
        this(speedtest_client_type, speedtest_server, latency, duration_time_ms, throughput, link_speed_kbps, terminaison_id, terminaison_code, terminaison_codemsg, th_type_id, speedtest_target_throughput, server_free_mem, server_cpu_load, server_net_throughput_rx_kbps, server_net_throughput_tx_kbps, server_active_tests, ip_src, port_src, configured_server, configured_server_port, server_version, ByteString.EMPTY);
    }

    /**
     * Full constructor. data carries the raw bytes of unrecognised fields and goes to the
     * superclass along with ADAPTER; unknownFields() later reads it from there. Field references
     * are stored as given, with no null checks, so a null argument simply means that field is
     * absent.
     */
    public GenericSpeedTest(Int32Value speedtest_client_type, StringValue speedtest_server, Int64Value latency, Int32Value duration_time_ms, Int32Value throughput, Int32Value link_speed_kbps, Int32Value terminaison_id, Int32Value terminaison_code, StringValue terminaison_codemsg, Int32Value th_type_id, Int32Value speedtest_target_throughput, Int32Value server_free_mem, Int32Value server_cpu_load, Int32Value server_net_throughput_rx_kbps, Int32Value server_net_throughput_tx_kbps, Int32Value server_active_tests, StringValue ip_src, Int32Value port_src, StringValue configured_server, Int32Value configured_server_port, StringValue server_version, ByteString data) {
        super(ADAPTER, data);
        this.speedtest_client_type = speedtest_client_type;
        this.speedtest_server = speedtest_server;
        this.latency = latency;
        this.duration_time_ms = duration_time_ms;
        this.throughput = throughput;
        this.link_speed_kbps = link_speed_kbps;
        this.terminaison_id = terminaison_id;
        this.terminaison_code = terminaison_code;
        this.terminaison_codemsg = terminaison_codemsg;
        this.th_type_id = th_type_id;
        this.speedtest_target_throughput = speedtest_target_throughput;
        this.server_free_mem = server_free_mem;
        this.server_cpu_load = server_cpu_load;
        this.server_net_throughput_rx_kbps = server_net_throughput_rx_kbps;
        this.server_net_throughput_tx_kbps = server_net_throughput_tx_kbps;
        this.server_active_tests = server_active_tests;
        this.ip_src = ip_src;
        this.port_src = port_src;
        this.configured_server = configured_server;
        this.configured_server_port = configured_server_port;
        this.server_version = server_version;
    }

    /**
     * Returns a Builder preloaded with this message's values and unknown fields, so a caller can
     * change one field and build() a new message while this one stays unchanged. redact below
     * relies on it for an editable copy. The builder receives the same nested value objects, not
     * duplicates.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.speedtest_client_type = speedtest_client_type;
        builder.speedtest_server = speedtest_server;
        builder.latency = latency;
        builder.duration_time_ms = duration_time_ms;
        builder.throughput = throughput;
        builder.link_speed_kbps = link_speed_kbps;
        builder.terminaison_id = terminaison_id;
        builder.terminaison_code = terminaison_code;
        builder.terminaison_codemsg = terminaison_codemsg;
        builder.th_type_id = th_type_id;
        builder.speedtest_target_throughput = speedtest_target_throughput;
        builder.server_free_mem = server_free_mem;
        builder.server_cpu_load = server_cpu_load;
        builder.server_net_throughput_rx_kbps = server_net_throughput_rx_kbps;
        builder.server_net_throughput_tx_kbps = server_net_throughput_tx_kbps;
        builder.server_active_tests = server_active_tests;
        builder.ip_src = ip_src;
        builder.port_src = port_src;
        builder.configured_server = configured_server;
        builder.configured_server_port = configured_server_port;
        builder.server_version = server_version;
        // Carries the unknown fields over as well. Without this step, a message rebuilt from its
        // builder would lose tags such as 17 and would no longer equal the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown-field bytes match and each of the twenty-one
     * fields matches pairwise. Identical known fields with different unknown bytes therefore
     * compare unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (!(other instanceof GenericSpeedTest)) return false;
        GenericSpeedTest o = (GenericSpeedTest) other;
        // The unknown-field bytes are compared first. A mismatch there returns false before any
        // known field is visited, and the && chain stops at the first field that differs.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(speedtest_client_type, o.speedtest_client_type)
                && Internal.equals(speedtest_server, o.speedtest_server)
                && Internal.equals(latency, o.latency)
                && Internal.equals(duration_time_ms, o.duration_time_ms)
                && Internal.equals(throughput, o.throughput)
                && Internal.equals(link_speed_kbps, o.link_speed_kbps)
                && Internal.equals(terminaison_id, o.terminaison_id)
                && Internal.equals(terminaison_code, o.terminaison_code)
                && Internal.equals(terminaison_codemsg, o.terminaison_codemsg)
                && Internal.equals(th_type_id, o.th_type_id)
                && Internal.equals(speedtest_target_throughput, o.speedtest_target_throughput)
                && Internal.equals(server_free_mem, o.server_free_mem)
                && Internal.equals(server_cpu_load, o.server_cpu_load)
                && Internal.equals(server_net_throughput_rx_kbps, o.server_net_throughput_rx_kbps)
                && Internal.equals(server_net_throughput_tx_kbps, o.server_net_throughput_tx_kbps)
                && Internal.equals(server_active_tests, o.server_active_tests)
                && Internal.equals(ip_src, o.ip_src)
                && Internal.equals(port_src, o.port_src)
                && Internal.equals(configured_server, o.configured_server)
                && Internal.equals(configured_server_port, o.configured_server_port)
                && Internal.equals(server_version, o.server_version);
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field. The fold multiplies by
     * 37 and adds each field's hash, or 0 for a null field, covering the same fields equals
     * compares, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero doubles as "not computed yet". A message whose hash truly comes out as 0 is
        // recomputed on every call, which still gives the right value. Two threads may both
        // compute it, but they store the same number.
        if (result == 0) {
            // Worked example with made-up hashes: unknown-field hash 1 and speedtest_client_type
            // hash 2 give 1*37+2 = 39. A null speedtest_server then gives 39*37+0 = 1443, and so
            // on through all twenty-one fields. int overflow wraps silently, as Java arithmetic
            // does.
            result = unknownFields().hashCode();
            result = result * 37 + (speedtest_client_type != null ? speedtest_client_type.hashCode() : 0);
            result = result * 37 + (speedtest_server != null ? speedtest_server.hashCode() : 0);
            result = result * 37 + (latency != null ? latency.hashCode() : 0);
            result = result * 37 + (duration_time_ms != null ? duration_time_ms.hashCode() : 0);
            result = result * 37 + (throughput != null ? throughput.hashCode() : 0);
            result = result * 37 + (link_speed_kbps != null ? link_speed_kbps.hashCode() : 0);
            result = result * 37 + (terminaison_id != null ? terminaison_id.hashCode() : 0);
            result = result * 37 + (terminaison_code != null ? terminaison_code.hashCode() : 0);
            result = result * 37 + (terminaison_codemsg != null ? terminaison_codemsg.hashCode() : 0);
            result = result * 37 + (th_type_id != null ? th_type_id.hashCode() : 0);
            result = result * 37 + (speedtest_target_throughput != null ? speedtest_target_throughput.hashCode() : 0);
            result = result * 37 + (server_free_mem != null ? server_free_mem.hashCode() : 0);
            result = result * 37 + (server_cpu_load != null ? server_cpu_load.hashCode() : 0);
            result = result * 37 + (server_net_throughput_rx_kbps != null ? server_net_throughput_rx_kbps.hashCode() : 0);
            result = result * 37 + (server_net_throughput_tx_kbps != null ? server_net_throughput_tx_kbps.hashCode() : 0);
            result = result * 37 + (server_active_tests != null ? server_active_tests.hashCode() : 0);
            result = result * 37 + (ip_src != null ? ip_src.hashCode() : 0);
            result = result * 37 + (port_src != null ? port_src.hashCode() : 0);
            result = result * 37 + (configured_server != null ? configured_server.hashCode() : 0);
            result = result * 37 + (configured_server_port != null ? configured_server_port.hashCode() : 0);
            result = result * 37 + (server_version != null ? server_version.hashCode() : 0);
            // Stores the finished value so later calls return it without repeating the fold.
            hashCode = result;
        }
        return result;
    }

    /**
     * Lists only non-null fields, each written as ", name=value" using the nested value's own
     * toString. Unknown fields are never printed, so two unequal messages can print the same text.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (speedtest_client_type != null) builder.append(", speedtest_client_type=").append(speedtest_client_type);
        if (speedtest_server != null) builder.append(", speedtest_server=").append(speedtest_server);
        if (latency != null) builder.append(", latency=").append(latency);
        if (duration_time_ms != null) builder.append(", duration_time_ms=").append(duration_time_ms);
        if (throughput != null) builder.append(", throughput=").append(throughput);
        if (link_speed_kbps != null) builder.append(", link_speed_kbps=").append(link_speed_kbps);
        if (terminaison_id != null) builder.append(", terminaison_id=").append(terminaison_id);
        if (terminaison_code != null) builder.append(", terminaison_code=").append(terminaison_code);
        if (terminaison_codemsg != null) builder.append(", terminaison_codemsg=").append(terminaison_codemsg);
        if (th_type_id != null) builder.append(", th_type_id=").append(th_type_id);
        if (speedtest_target_throughput != null) builder.append(", speedtest_target_throughput=").append(speedtest_target_throughput);
        if (server_free_mem != null) builder.append(", server_free_mem=").append(server_free_mem);
        if (server_cpu_load != null) builder.append(", server_cpu_load=").append(server_cpu_load);
        if (server_net_throughput_rx_kbps != null) builder.append(", server_net_throughput_rx_kbps=").append(server_net_throughput_rx_kbps);
        if (server_net_throughput_tx_kbps != null) builder.append(", server_net_throughput_tx_kbps=").append(server_net_throughput_tx_kbps);
        if (server_active_tests != null) builder.append(", server_active_tests=").append(server_active_tests);
        if (ip_src != null) builder.append(", ip_src=").append(ip_src);
        if (port_src != null) builder.append(", port_src=").append(port_src);
        if (configured_server != null) builder.append(", configured_server=").append(configured_server);
        if (configured_server_port != null)
            builder.append(", configured_server_port=").append(configured_server_port);
        if (server_version != null) builder.append(", server_version=").append(server_version);
        // Replaces the leading ", " of the first field with the class name and an opening brace,
        // so ", latency=X" becomes "GenericSpeedTest{latency=X}". With no field set the buffer is
        // empty; StringBuilder.replace clamps the end index to the length, giving
        // "GenericSpeedTest{}" rather than an exception.
        return builder.replace(0, 2, "GenericSpeedTest{").append('}').toString();
    }

    /**
     * Mutable counterpart used by callers and by decode. Fields are public and can be set directly
     * or through the chaining setters. Nothing is validated, so build() succeeds with any mix of
     * nulls. A message already built holds its own final references, so later setter calls on the
     * builder do not change it.
     */
    public static final class Builder extends Message.Builder<GenericSpeedTest, Builder> {
        /**
         * Same meaning as the message field of the same name. Null means absent, and every field
         * starts null in a fresh Builder.
         */
        public Int32Value speedtest_client_type;

        public StringValue speedtest_server;

        public Int64Value latency;

        public Int32Value duration_time_ms;

        public Int32Value throughput;

        public Int32Value link_speed_kbps;

        public Int32Value terminaison_id;

        public Int32Value terminaison_code;

        public StringValue terminaison_codemsg;

        public Int32Value th_type_id;

        public Int32Value speedtest_target_throughput;

        public Int32Value server_free_mem;

        public Int32Value server_cpu_load;

        public Int32Value server_net_throughput_rx_kbps;

        public Int32Value server_net_throughput_tx_kbps;

        public Int32Value server_active_tests;

        public StringValue ip_src;

        public Int32Value port_src;

        public StringValue configured_server;

        public Int32Value configured_server_port;

        public StringValue server_version;

        /**
         * Starts with every field null; values come from the setters, direct assignment or
         * newBuilder().
         */
        public Builder() {
        }

        /**
         * Each setter stores the reference, null included, and returns this so calls can chain.
         * Calling a setter twice keeps only the last value, which is also how decode behaves when
         * a tag repeats.
         */
        public Builder speedtest_client_type(Int32Value speedtest_client_type) {
            this.speedtest_client_type = speedtest_client_type;
            return this;
        }

        public Builder speedtest_server(StringValue speedtest_server) {
            this.speedtest_server = speedtest_server;
            return this;
        }

        public Builder latency(Int64Value latency) {
            this.latency = latency;
            return this;
        }

        public Builder duration_time_ms(Int32Value duration_time_ms) {
            this.duration_time_ms = duration_time_ms;
            return this;
        }

        public Builder throughput(Int32Value throughput) {
            this.throughput = throughput;
            return this;
        }

        public Builder link_speed_kbps(Int32Value link_speed_kbps) {
            this.link_speed_kbps = link_speed_kbps;
            return this;
        }

        public Builder terminaison_id(Int32Value terminaison_id) {
            this.terminaison_id = terminaison_id;
            return this;
        }

        public Builder terminaison_code(Int32Value terminaison_code) {
            this.terminaison_code = terminaison_code;
            return this;
        }

        public Builder terminaison_codemsg(StringValue terminaison_codemsg) {
            this.terminaison_codemsg = terminaison_codemsg;
            return this;
        }

        public Builder th_type_id(Int32Value th_type_id) {
            this.th_type_id = th_type_id;
            return this;
        }

        public Builder speedtest_target_throughput(Int32Value speedtest_target_throughput) {
            this.speedtest_target_throughput = speedtest_target_throughput;
            return this;
        }

        public Builder server_free_mem(Int32Value server_free_mem) {
            this.server_free_mem = server_free_mem;
            return this;
        }

        public Builder server_cpu_load(Int32Value server_cpu_load) {
            this.server_cpu_load = server_cpu_load;
            return this;
        }

        public Builder server_net_throughput_rx_kbps(Int32Value server_net_throughput_rx_kbps) {
            this.server_net_throughput_rx_kbps = server_net_throughput_rx_kbps;
            return this;
        }

        public Builder server_net_throughput_tx_kbps(Int32Value server_net_throughput_tx_kbps) {
            this.server_net_throughput_tx_kbps = server_net_throughput_tx_kbps;
            return this;
        }

        public Builder server_active_tests(Int32Value server_active_tests) {
            this.server_active_tests = server_active_tests;
            return this;
        }

        public Builder ip_src(StringValue ip_src) {
            this.ip_src = ip_src;
            return this;
        }

        public Builder port_src(Int32Value port_src) {
            this.port_src = port_src;
            return this;
        }

        public Builder configured_server(StringValue configured_server) {
            this.configured_server = configured_server;
            return this;
        }

        public Builder configured_server_port(Int32Value configured_server_port) {
            this.configured_server_port = configured_server_port;
            return this;
        }

        public Builder server_version(StringValue server_version) {
            this.server_version = server_version;
            return this;
        }

        /**
         * Every builder field goes to the full constructor in declaration order, followed by
         * super.buildUnknownFields(). That call returns the bytes gathered through
         * addUnknownFields in newBuilder or addUnknownField in decode.
         */
        @Override
        public GenericSpeedTest build() {
            return new GenericSpeedTest(speedtest_client_type, speedtest_server, latency, duration_time_ms, throughput, link_speed_kbps, terminaison_id, terminaison_code, terminaison_codemsg, th_type_id, speedtest_target_throughput, server_free_mem, server_cpu_load, server_net_throughput_rx_kbps, server_net_throughput_tx_kbps, server_active_tests, ip_src, port_src, configured_server, configured_server_port, server_version, super.buildUnknownFields());
        }
    }

    /**
     * Encodes, decodes and redacts through explicit per-field code instead of reflection. A new
     * field must appear in encodedSize, encode, decode and redact, with the same tag and nested
     * adapter in all four.
     */
    private static final class ProtoAdapter_GenericSpeedTest extends ProtoAdapter<GenericSpeedTest> {
        ProtoAdapter_GenericSpeedTest() {
            // LENGTH_DELIMITED because a nested message goes on the wire as a length prefix
            // followed by its bytes. The class argument ties this adapter to GenericSpeedTest.
            super(FieldEncoding.LENGTH_DELIMITED, GenericSpeedTest.class);
        }

        /**
         * Returns the exact byte count encode will write, which is needed to write the length
         * prefix when this message sits inside another. Each present field contributes its tagged
         * encoded size, each absent field contributes 0, and the unknown bytes count as-is because
         * encode copies them verbatim.
         */
        @Override
        public int encodedSize(GenericSpeedTest value) {
            // Example: a message with only latency set and no unknown fields sizes to exactly
            // Int64Value.ADAPTER.encodedSizeWithTag(3, latency). The tag numbers here must stay
            // identical to those in encode, or the length prefix would not match the bytes
            // written.
            return (value.speedtest_client_type != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.speedtest_client_type) : 0)
                    + (value.speedtest_server != null ? StringValue.ADAPTER.encodedSizeWithTag(2, value.speedtest_server) : 0)
                    + (value.latency != null ? Int64Value.ADAPTER.encodedSizeWithTag(3, value.latency) : 0)
                    + (value.duration_time_ms != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.duration_time_ms) : 0)
                    + (value.throughput != null ? Int32Value.ADAPTER.encodedSizeWithTag(5, value.throughput) : 0)
                    + (value.link_speed_kbps != null ? Int32Value.ADAPTER.encodedSizeWithTag(6, value.link_speed_kbps) : 0)
                    + (value.terminaison_id != null ? Int32Value.ADAPTER.encodedSizeWithTag(7, value.terminaison_id) : 0)
                    + (value.terminaison_code != null ? Int32Value.ADAPTER.encodedSizeWithTag(8, value.terminaison_code) : 0)
                    + (value.terminaison_codemsg != null ? StringValue.ADAPTER.encodedSizeWithTag(9, value.terminaison_codemsg) : 0)
                    + (value.th_type_id != null ? Int32Value.ADAPTER.encodedSizeWithTag(10, value.th_type_id) : 0)
                    + (value.speedtest_target_throughput != null ? Int32Value.ADAPTER.encodedSizeWithTag(11, value.speedtest_target_throughput) : 0)
                    + (value.server_free_mem != null ? Int32Value.ADAPTER.encodedSizeWithTag(12, value.server_free_mem) : 0)
                    + (value.server_cpu_load != null ? Int32Value.ADAPTER.encodedSizeWithTag(13, value.server_cpu_load) : 0)
                    + (value.server_net_throughput_rx_kbps != null ? Int32Value.ADAPTER.encodedSizeWithTag(14, value.server_net_throughput_rx_kbps) : 0)
                    + (value.server_net_throughput_tx_kbps != null ? Int32Value.ADAPTER.encodedSizeWithTag(15, value.server_net_throughput_tx_kbps) : 0)
                    + (value.server_active_tests != null ? Int32Value.ADAPTER.encodedSizeWithTag(16, value.server_active_tests) : 0)
                    + (value.ip_src != null ? StringValue.ADAPTER.encodedSizeWithTag(18, value.ip_src) : 0)
                    + (value.port_src != null ? Int32Value.ADAPTER.encodedSizeWithTag(19, value.port_src) : 0)
                    + (value.configured_server != null ? StringValue.ADAPTER.encodedSizeWithTag(20, value.configured_server) : 0)
                    + (value.configured_server_port != null ? Int32Value.ADAPTER.encodedSizeWithTag(21, value.configured_server_port) : 0)
                    + (value.server_version != null ? StringValue.ADAPTER.encodedSizeWithTag(22, value.server_version) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes present fields in ascending tag order, then the unknown-field bytes unchanged at
         * the end. A decoded message that held a tag-17 field therefore re-encodes it after tag
         * 22, not in its original position.
         */
        @Override
        public void encode(ProtoWriter writer, GenericSpeedTest value) throws IOException {
            if (value.speedtest_client_type != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 1, value.speedtest_client_type);
            if (value.speedtest_server != null)
                StringValue.ADAPTER.encodeWithTag(writer, 2, value.speedtest_server);
            if (value.latency != null) Int64Value.ADAPTER.encodeWithTag(writer, 3, value.latency);
            if (value.duration_time_ms != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 4, value.duration_time_ms);
            if (value.throughput != null) Int32Value.ADAPTER.encodeWithTag(writer, 5, value.throughput);
            if (value.link_speed_kbps != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 6, value.link_speed_kbps);
            if (value.terminaison_id != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 7, value.terminaison_id);
            if (value.terminaison_code != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 8, value.terminaison_code);
            if (value.terminaison_codemsg != null)
                StringValue.ADAPTER.encodeWithTag(writer, 9, value.terminaison_codemsg);
            if (value.th_type_id != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 10, value.th_type_id);
            if (value.speedtest_target_throughput != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 11, value.speedtest_target_throughput);
            if (value.server_free_mem != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 12, value.server_free_mem);
            if (value.server_cpu_load != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 13, value.server_cpu_load);
            if (value.server_net_throughput_rx_kbps != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 14, value.server_net_throughput_rx_kbps);
            if (value.server_net_throughput_tx_kbps != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 15, value.server_net_throughput_tx_kbps);
            if (value.server_active_tests != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 16, value.server_active_tests);
            if (value.ip_src != null) StringValue.ADAPTER.encodeWithTag(writer, 18, value.ip_src);
            if (value.port_src != null) Int32Value.ADAPTER.encodeWithTag(writer, 19, value.port_src);
            if (value.configured_server != null)
                StringValue.ADAPTER.encodeWithTag(writer, 20, value.configured_server);
            if (value.configured_server_port != null)
                Int32Value.ADAPTER.encodeWithTag(writer, 21, value.configured_server_port);
            if (value.server_version != null)
                StringValue.ADAPTER.encodeWithTag(writer, 22, value.server_version);
            // Appends unknown fields last without parsing them again. Each one was stored with its
            // own tag and encoding, so a later decoder can still read it.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads fields until this message's bytes end, sends each tag to the matching nested
         * adapter and builder setter, then builds the result. Fields may arrive in any order. If a
         * tag repeats, the setter keeps the last value read.
         */
        @Override
        public GenericSpeedTest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive after the loop. nextTag
            // returns -1 once this message's bytes are used up, and that ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                // Each case pairs the tag with the same nested adapter encode uses for it and
                // stores the decoded value through the matching setter.
                switch (tag) {
                    case 1: {
                        builder.speedtest_client_type(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 2: {
                        builder.speedtest_server(StringValue.ADAPTER.decode(reader));
                        break;
                    }
                    case 3: {
                        builder.latency(Int64Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 4: {
                        builder.duration_time_ms(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 5: {
                        builder.throughput(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 6: {
                        builder.link_speed_kbps(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 7: {
                        builder.terminaison_id(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 8: {
                        builder.terminaison_code(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 9: {
                        builder.terminaison_codemsg(StringValue.ADAPTER.decode(reader));
                        break;
                    }
                    case 10: {
                        builder.th_type_id(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 11: {
                        builder.speedtest_target_throughput(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 12: {
                        builder.server_free_mem(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 13: {
                        builder.server_cpu_load(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 14: {
                        builder.server_net_throughput_rx_kbps(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 15: {
                        builder.server_net_throughput_tx_kbps(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 16: {
                        builder.server_active_tests(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 18: {
                        builder.ip_src(StringValue.ADAPTER.decode(reader));
                        break;
                    }
                    case 19: {
                        builder.port_src(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 20: {
                        builder.configured_server(StringValue.ADAPTER.decode(reader));
                        break;
                    }
                    case 21: {
                        builder.configured_server_port(Int32Value.ADAPTER.decode(reader));
                        break;
                    }
                    case 22: {
                        builder.server_version(StringValue.ADAPTER.decode(reader));
                        break;
                    }
                    // Handles any tag without a case, such as 17 or one above 22, so that such
                    // fields are preserved rather than rejected or dropped.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // rawProtoAdapter decodes by wire type alone (varint, fixed32, fixed64 or
                        // length-delimited bytes), so the value is kept without any knowledge of
                        // what it means.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        // Records the tag, encoding and raw value with the builder. build() turns
                        // these into unknown-field bytes, and encode later writes them back after
                        // tag 22.
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Pairs with beginMessage through the same token and closes the scope within which
            // nextTag was reading.
            reader.endMessage(token);
            // Builds through the same path as callers use, so a decoded message carries the
            // unknown fields collected in the default branch.
            return builder.build();
        }

        /**
         * Returns a copy in which each present nested value has gone through its own adapter's
         * redact, null fields stay null, and unknown fields are removed. What redact changes
         * inside each nested value is decided by the Int32Value, Int64Value and StringValue
         * adapters, not here.
         */
        @Override
        public GenericSpeedTest redact(GenericSpeedTest value) {
            // newBuilder supplies an editable copy, so the message passed in is left unchanged.
            Builder builder = value.newBuilder();
            // Only present fields are redacted. A null field has nothing to pass to the nested
            // adapter and stays null.
            if (builder.speedtest_client_type != null)
                builder.speedtest_client_type = Int32Value.ADAPTER.redact(builder.speedtest_client_type);
            if (builder.speedtest_server != null)
                builder.speedtest_server = StringValue.ADAPTER.redact(builder.speedtest_server);
            if (builder.latency != null) builder.latency = Int64Value.ADAPTER.redact(builder.latency);
            if (builder.duration_time_ms != null)
                builder.duration_time_ms = Int32Value.ADAPTER.redact(builder.duration_time_ms);
            if (builder.throughput != null)
                builder.throughput = Int32Value.ADAPTER.redact(builder.throughput);
            if (builder.link_speed_kbps != null)
                builder.link_speed_kbps = Int32Value.ADAPTER.redact(builder.link_speed_kbps);
            if (builder.terminaison_id != null)
                builder.terminaison_id = Int32Value.ADAPTER.redact(builder.terminaison_id);
            if (builder.terminaison_code != null)
                builder.terminaison_code = Int32Value.ADAPTER.redact(builder.terminaison_code);
            if (builder.terminaison_codemsg != null)
                builder.terminaison_codemsg = StringValue.ADAPTER.redact(builder.terminaison_codemsg);
            if (builder.th_type_id != null)
                builder.th_type_id = Int32Value.ADAPTER.redact(builder.th_type_id);
            if (builder.speedtest_target_throughput != null)
                builder.speedtest_target_throughput = Int32Value.ADAPTER.redact(builder.speedtest_target_throughput);
            if (builder.server_free_mem != null)
                builder.server_free_mem = Int32Value.ADAPTER.redact(builder.server_free_mem);
            if (builder.server_cpu_load != null)
                builder.server_cpu_load = Int32Value.ADAPTER.redact(builder.server_cpu_load);
            if (builder.server_net_throughput_rx_kbps != null)
                builder.server_net_throughput_rx_kbps = Int32Value.ADAPTER.redact(builder.server_net_throughput_rx_kbps);
            if (builder.server_net_throughput_tx_kbps != null)
                builder.server_net_throughput_tx_kbps = Int32Value.ADAPTER.redact(builder.server_net_throughput_tx_kbps);
            if (builder.server_active_tests != null)
                builder.server_active_tests = Int32Value.ADAPTER.redact(builder.server_active_tests);
            if (builder.ip_src != null) builder.ip_src = StringValue.ADAPTER.redact(builder.ip_src);
            if (builder.port_src != null) builder.port_src = Int32Value.ADAPTER.redact(builder.port_src);
            if (builder.configured_server != null)
                builder.configured_server = StringValue.ADAPTER.redact(builder.configured_server);
            if (builder.configured_server_port != null)
                builder.configured_server_port = Int32Value.ADAPTER.redact(builder.configured_server_port);
            if (builder.server_version != null)
                builder.server_version = StringValue.ADAPTER.redact(builder.server_version);
            // Unknown fields are dropped because this adapter has no per-field adapter to redact
            // them with.
            builder.clearUnknownFields();
            // Returns a new message. If the input had unknown fields, the result is smaller and
            // compares unequal to it even when no nested redaction changed anything.
            return builder.build();
        }
    }
}
