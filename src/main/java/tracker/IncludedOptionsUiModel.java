/*
 * Holds a KPI with its post-processing state as an immutable Wire protobuf message with five
 * optional fields under tags 1 to 5. Instances come from the Builder or from the nested adapter's
 * decode, and the same adapter encodes, sizes and redacts them. Tags the adapter does not know are
 * kept as unknown fields and written back after the known ones, so their data survives a decode
 * and re-encode. equals and hashCode cover both the fields and those unknown bytes.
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
import fr.v3d.model.proto.Int32Value;
import fr.v3d.model.proto.Kpi;

import java.io.IOException;

import okio.ByteString;

/**
 * The post-processing tracker of a KPI: the KPI as it stands (a Wire Kpi), its row id, and the
 * configuration of each post-processing it still waits for (the mSCORE computation, the reverse
 * geocoding), and whether it is active (UdpShooterScenario: not while location requests are
 * suspended). KpiPostProcessingFileUtils reads it from a ".ppk" file, KpiPostProcessorEngine writes
 * it there; each post-processor puts back the KPI it completed.
 */
public final class IncludedOptionsUiModel extends Message<IncludedOptionsUiModel, IncludedOptionsUiModel.Builder> {
    /**
     * The adapter that encodes and decodes this message; the adapter strings in the WireField
     * annotations name ADAPTER fields like this one.
     */
    public static final ProtoAdapter<IncludedOptionsUiModel> ADAPTER = new ProtoAdapter_IncludedOptionsUiModel();

    private static final long serialVersionUID = 0L;

    /**
     * Every field may be null; null means absent, and absent fields are left out of the size, the
     * encoding and toString.
     */
    @WireField(
            tag = 1,
            adapter = "fr.v3d.model.proto.Kpi#ADAPTER"
    )
    public final Kpi kpi;

    @WireField(
            tag = 2,
            adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
    )
    public final Int32Value kpiId;

    @WireField(
            tag = 3,
            adapter = "tracker.MscoreConfiguration#ADAPTER"
    )
    public final MscoreConfiguration mscore;

    @WireField(
            tag = 4,
            adapter = "tracker.ReverseGeocodingConfiguration#ADAPTER"
    )
    public final ReverseGeocodingConfiguration reverseGeocoding;

    @WireField(
            tag = 5,
            adapter = "fr.v3d.model.proto.BoolValue#ADAPTER"
    )
    public final BoolValue active;

    /**
     * Builds a message with no unknown fields.
     */
    public IncludedOptionsUiModel(Kpi kpi, Int32Value kpiId, MscoreConfiguration mscore, ReverseGeocodingConfiguration reverseGeocoding, BoolValue active) {
        this(kpi, kpiId, mscore, reverseGeocoding, active, ByteString.EMPTY);
    }

    public IncludedOptionsUiModel(Kpi kpi, Int32Value kpiId, MscoreConfiguration mscore, ReverseGeocodingConfiguration reverseGeocoding, BoolValue active, ByteString unknownFields) {
        // The base class keeps the adapter and the unknown bytes that unknownFields() returns.
        super(ADAPTER, unknownFields);
        this.kpi = kpi;
        this.kpiId = kpiId;
        this.mscore = mscore;
        this.reverseGeocoding = reverseGeocoding;
        this.active = active;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so building the result without changes gives
        // an equal message.
        Builder builder = new Builder();
        builder.kpi = kpi;
        builder.kpiId = kpiId;
        builder.mscore = mscore;
        builder.reverseGeocoding = reverseGeocoding;
        builder.active = active;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof IncludedOptionsUiModel)) return false;
        IncludedOptionsUiModel o = (IncludedOptionsUiModel) other;
        // Unknown bytes count as well: two messages with the same fields but different unknown
        // data are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(kpi, o.kpi)
                && Internal.equals(kpiId, o.kpiId)
                && Internal.equals(mscore, o.mscore)
                && Internal.equals(reverseGeocoding, o.reverseGeocoding)
                && Internal.equals(active, o.active);
    }

    @Override
    public int hashCode() {
        // super.hashCode caches the hash. Zero means not yet computed, so a hash that works out to
        // 0 is recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null, and overflow
            // wraps. For example, an unknown-bytes hash of 0 with only kpi set to hash 5 gives 5,
            // 185, 6845, 253265 and finally 9370805.
            result = result * 37 + (kpi != null ? kpi.hashCode() : 0);
            result = result * 37 + (kpiId != null ? kpiId.hashCode() : 0);
            result = result * 37 + (mscore != null ? mscore.hashCode() : 0);
            result = result * 37 + (reverseGeocoding != null ? reverseGeocoding.hashCode() : 0);
            result = result * 37 + (active != null ? active.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (kpi != null) builder.append(", kpi=").append(kpi);
        if (kpiId != null) builder.append(", kpiId=").append(kpiId);
        if (mscore != null) builder.append(", mscore=").append(mscore);
        if (reverseGeocoding != null) builder.append(", reverseGeocoding=").append(reverseGeocoding);
        if (active != null) builder.append(", active=").append(active);
        // Each part starts with ", ", and replacing the first two characters gives for example
        // IncludedOptionsUiModel{kpi=..., active=...}. With no field set, the replace works on an
        // empty builder and yields IncludedOptionsUiModel{}.
        return builder.replace(0, 2, "IncludedOptionsUiModel{").append('}').toString();
    }

    /**
     * A mutable builder with public fields; its setters chain, and build() takes whatever was set
     * without checking anything.
     */
    public static final class Builder extends Message.Builder<IncludedOptionsUiModel, Builder> {
        public Kpi kpi;
        public Int32Value kpiId;
        public MscoreConfiguration mscore;
        public ReverseGeocodingConfiguration reverseGeocoding;
        public BoolValue active;

        public Builder kpi(Kpi kpi) {
            this.kpi = kpi;
            return this;
        }

        public Builder kpiId(Int32Value kpiId) {
            this.kpiId = kpiId;
            return this;
        }

        public Builder mscore(MscoreConfiguration mscore) {
            this.mscore = mscore;
            return this;
        }

        public Builder reverseGeocoding(ReverseGeocodingConfiguration reverseGeocoding) {
            this.reverseGeocoding = reverseGeocoding;
            return this;
        }

        public Builder active(BoolValue active) {
            this.active = active;
            return this;
        }

        @Override
        public IncludedOptionsUiModel build() {
            // Attaches the unknown fields added during decoding.
            return new IncludedOptionsUiModel(kpi, kpiId, mscore, reverseGeocoding, active, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_IncludedOptionsUiModel extends ProtoAdapter<IncludedOptionsUiModel> {
        ProtoAdapter_IncludedOptionsUiModel() {
            // Length-delimited, as every embedded message is on the wire.
            super(FieldEncoding.LENGTH_DELIMITED, IncludedOptionsUiModel.class);
        }

        @Override
        public int encodedSize(IncludedOptionsUiModel value) {
            // The size must match what encode writes: each present field with its tag, plus the
            // raw unknown bytes.
            return (value.kpi != null ? Kpi.ADAPTER.encodedSizeWithTag(1, value.kpi) : 0)
                    + (value.kpiId != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.kpiId) : 0)
                    + (value.mscore != null ? MscoreConfiguration.ADAPTER.encodedSizeWithTag(3, value.mscore) : 0)
                    + (value.reverseGeocoding != null ? ReverseGeocodingConfiguration.ADAPTER.encodedSizeWithTag(4, value.reverseGeocoding) : 0)
                    + (value.active != null ? BoolValue.ADAPTER.encodedSizeWithTag(5, value.active) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IncludedOptionsUiModel value) throws IOException {
            // The tags and adapters here must stay in step with the WireField annotations and with
            // the switch in decode.
            if (value.kpi != null) Kpi.ADAPTER.encodeWithTag(writer, 1, value.kpi);
            if (value.kpiId != null) Int32Value.ADAPTER.encodeWithTag(writer, 2, value.kpiId);
            if (value.mscore != null) MscoreConfiguration.ADAPTER.encodeWithTag(writer, 3, value.mscore);
            if (value.reverseGeocoding != null) ReverseGeocodingConfiguration.ADAPTER.encodeWithTag(writer, 4, value.reverseGeocoding);
            if (value.active != null) BoolValue.ADAPTER.encodeWithTag(writer, 5, value.active);
            // Unknown fields are written last, after the known tags, wherever they appeared in the
            // input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public IncludedOptionsUiModel decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bound this message's bytes, so nextTag returns -1 at the
            // end of this message rather than at the end of the enclosing stream.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // A repeated tag replaces the earlier value, so the last occurrence wins.
                    case 1: builder.kpi(Kpi.ADAPTER.decode(reader)); break;
                    case 2: builder.kpiId(Int32Value.ADAPTER.decode(reader)); break;
                    case 3: builder.mscore(MscoreConfiguration.ADAPTER.decode(reader)); break;
                    case 4: builder.reverseGeocoding(ReverseGeocodingConfiguration.ADAPTER.decode(reader)); break;
                    case 5: builder.active(BoolValue.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read raw with their wire encoding and kept rather
                        // than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Fields absent from the input stay null in the result.
            return builder.build();
        }

        @Override
        public IncludedOptionsUiModel redact(IncludedOptionsUiModel value) {
            Builder builder = value.newBuilder();
            // Each nested message is redacted by its own adapter.
            if (builder.kpi != null) builder.kpi = Kpi.ADAPTER.redact(builder.kpi);
            if (builder.kpiId != null) builder.kpiId = Int32Value.ADAPTER.redact(builder.kpiId);
            if (builder.mscore != null) builder.mscore = MscoreConfiguration.ADAPTER.redact(builder.mscore);
            if (builder.reverseGeocoding != null) builder.reverseGeocoding = ReverseGeocodingConfiguration.ADAPTER.redact(builder.reverseGeocoding);
            if (builder.active != null) builder.active = BoolValue.ADAPTER.redact(builder.active);
            // The redacted copy carries no unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
