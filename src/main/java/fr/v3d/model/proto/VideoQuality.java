/*
 * Models one record of six optional Int32Value slots under wire tags 1 to 6, plus the raw bytes of
 * any fields with other tags. The message itself cannot be changed: callers fill a Builder and
 * call build(), and newBuilder() gives a Builder pre-filled from an existing message so a changed
 * copy can be made. The nested adapter turns messages into protobuf bytes and back. Decoding reads
 * each tag into a Builder and then builds; encoding writes the non-null slots in tag order
 * followed by the kept unknown bytes. A null slot means the field is absent, and every method
 * skips it.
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

public final class VideoQuality extends Message<VideoQuality, VideoQuality.Builder> {
  /**
   * Shared codec for this type; the WireField annotations on other messages name it by the string
   * "VideoQuality#ADAPTER"-style path, just as these fields name Int32Value's adapter.
   */
  public static final ProtoAdapter<VideoQuality> ADAPTER = new ProtoAdapter_VideoQuality();

  private static final long serialVersionUID = 0L;

  /**
   * Each slot's wire tag is its suffix plus one, so percentile_0 is tag 1 and percentile_5 is tag
   * 6; changing a tag breaks reading bytes written under the old number.
   */
  @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value video_quality_percentile_0;

  @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value video_quality_percentile_1;

  @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value video_quality_percentile_2;

  @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value video_quality_percentile_3;

  @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value video_quality_percentile_4;

  @WireField(
      tag = 6,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
  )
  public final Int32Value video_quality_percentile_5;

  /**
   * Convenience form for callers with no unknown fields to keep; it passes ByteString.EMPTY.
   */
  public VideoQuality(Int32Value video_quality_percentile_0, Int32Value video_quality_percentile_1,
      Int32Value video_quality_percentile_2, Int32Value video_quality_percentile_3,
      Int32Value video_quality_percentile_4, Int32Value video_quality_percentile_5) {
    this(video_quality_percentile_0, video_quality_percentile_1, video_quality_percentile_2, video_quality_percentile_3, video_quality_percentile_4, video_quality_percentile_5, ByteString.EMPTY);
  }

  public VideoQuality(Int32Value video_quality_percentile_0, Int32Value video_quality_percentile_1,
      Int32Value video_quality_percentile_2, Int32Value video_quality_percentile_3,
      Int32Value video_quality_percentile_4, Int32Value video_quality_percentile_5, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes; the six slots are stored by
    // reference as given, nulls included.
    super(ADAPTER, unknownFields);
    this.video_quality_percentile_0 = video_quality_percentile_0;
    this.video_quality_percentile_1 = video_quality_percentile_1;
    this.video_quality_percentile_2 = video_quality_percentile_2;
    this.video_quality_percentile_3 = video_quality_percentile_3;
    this.video_quality_percentile_4 = video_quality_percentile_4;
    this.video_quality_percentile_5 = video_quality_percentile_5;
  }

  @Override
  public Builder newBuilder() {
    // Copies all six references and the unknown bytes, so building an untouched Builder yields a
    // message equal to this one.
    Builder builder = new Builder();
    builder.video_quality_percentile_0 = video_quality_percentile_0;
    builder.video_quality_percentile_1 = video_quality_percentile_1;
    builder.video_quality_percentile_2 = video_quality_percentile_2;
    builder.video_quality_percentile_3 = video_quality_percentile_3;
    builder.video_quality_percentile_4 = video_quality_percentile_4;
    builder.video_quality_percentile_5 = video_quality_percentile_5;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoQuality)) return false;
    VideoQuality o = (VideoQuality) other;
    // Two messages are equal only if their unknown bytes match too, so the same known values with
    // different extra tags compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_quality_percentile_0, o.video_quality_percentile_0)
        && Internal.equals(video_quality_percentile_1, o.video_quality_percentile_1)
        && Internal.equals(video_quality_percentile_2, o.video_quality_percentile_2)
        && Internal.equals(video_quality_percentile_3, o.video_quality_percentile_3)
        && Internal.equals(video_quality_percentile_4, o.video_quality_percentile_4)
        && Internal.equals(video_quality_percentile_5, o.video_quality_percentile_5);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // hash that really works out to 0 is simply recomputed on every call. Example: unknown hash h
    // and only percentile_0 set with hash a gives h*37^6 + a*37^5, wrapping on int overflow.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_quality_percentile_0 != null ? video_quality_percentile_0.hashCode() : 0);
      result = result * 37 + (video_quality_percentile_1 != null ? video_quality_percentile_1.hashCode() : 0);
      result = result * 37 + (video_quality_percentile_2 != null ? video_quality_percentile_2.hashCode() : 0);
      result = result * 37 + (video_quality_percentile_3 != null ? video_quality_percentile_3.hashCode() : 0);
      result = result * 37 + (video_quality_percentile_4 != null ? video_quality_percentile_4.hashCode() : 0);
      result = result * 37 + (video_quality_percentile_5 != null ? video_quality_percentile_5.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every present slot is appended with a leading ", " separator, absent ones are left out
    // entirely.
    if (video_quality_percentile_0 != null) builder.append(", video_quality_percentile_0=").append(video_quality_percentile_0);
    if (video_quality_percentile_1 != null) builder.append(", video_quality_percentile_1=").append(video_quality_percentile_1);
    if (video_quality_percentile_2 != null) builder.append(", video_quality_percentile_2=").append(video_quality_percentile_2);
    if (video_quality_percentile_3 != null) builder.append(", video_quality_percentile_3=").append(video_quality_percentile_3);
    if (video_quality_percentile_4 != null) builder.append(", video_quality_percentile_4=").append(video_quality_percentile_4);
    if (video_quality_percentile_5 != null) builder.append(", video_quality_percentile_5=").append(video_quality_percentile_5);
    // Overwrites the first ", " with "VideoQuality{". With only percentile_1 set this gives
    // "VideoQuality{video_quality_percentile_1=...}". With nothing set the buffer is empty,
    // replace clamps its end to 0, and the result is "VideoQuality{}".
    return builder.replace(0, 2, "VideoQuality{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields can be set directly or through the chaining setters; decode
   * and redact both work through it.
   */
  public static final class Builder extends Message.Builder<VideoQuality, Builder> {
    public Int32Value video_quality_percentile_0;

    public Int32Value video_quality_percentile_1;

    public Int32Value video_quality_percentile_2;

    public Int32Value video_quality_percentile_3;

    public Int32Value video_quality_percentile_4;

    public Int32Value video_quality_percentile_5;

    /**
     * Passing null clears the slot, so it will not be encoded.
     */
    public Builder video_quality_percentile_0(Int32Value video_quality_percentile_0) {
      this.video_quality_percentile_0 = video_quality_percentile_0;
      return this;
    }

    public Builder video_quality_percentile_1(Int32Value video_quality_percentile_1) {
      this.video_quality_percentile_1 = video_quality_percentile_1;
      return this;
    }

    public Builder video_quality_percentile_2(Int32Value video_quality_percentile_2) {
      this.video_quality_percentile_2 = video_quality_percentile_2;
      return this;
    }

    public Builder video_quality_percentile_3(Int32Value video_quality_percentile_3) {
      this.video_quality_percentile_3 = video_quality_percentile_3;
      return this;
    }

    public Builder video_quality_percentile_4(Int32Value video_quality_percentile_4) {
      this.video_quality_percentile_4 = video_quality_percentile_4;
      return this;
    }

    public Builder video_quality_percentile_5(Int32Value video_quality_percentile_5) {
      this.video_quality_percentile_5 = video_quality_percentile_5;
      return this;
    }

    @Override
    public VideoQuality build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields on this Builder are
      // collected into bytes here and carried into the new message.
      return new VideoQuality(video_quality_percentile_0, video_quality_percentile_1, video_quality_percentile_2, video_quality_percentile_3, video_quality_percentile_4, video_quality_percentile_5, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VideoQuality extends ProtoAdapter<VideoQuality> {
    ProtoAdapter_VideoQuality() {
      // Declared length-delimited, so when this message sits inside another one it is written as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, VideoQuality.class);
    }

    @Override
    public int encodedSize(VideoQuality value) {
      // Must agree exactly with what encode writes: the tagged size of each non-null slot plus the
      // raw length of the unknown bytes. A mismatch would corrupt the length prefixes of enclosing
      // messages.
      return (value.video_quality_percentile_0 != null ? Int32Value.ADAPTER.encodedSizeWithTag(1, value.video_quality_percentile_0) : 0)
          + (value.video_quality_percentile_1 != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.video_quality_percentile_1) : 0)
          + (value.video_quality_percentile_2 != null ? Int32Value.ADAPTER.encodedSizeWithTag(3, value.video_quality_percentile_2) : 0)
          + (value.video_quality_percentile_3 != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.video_quality_percentile_3) : 0)
          + (value.video_quality_percentile_4 != null ? Int32Value.ADAPTER.encodedSizeWithTag(5, value.video_quality_percentile_4) : 0)
          + (value.video_quality_percentile_5 != null ? Int32Value.ADAPTER.encodedSizeWithTag(6, value.video_quality_percentile_5) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoQuality value) throws IOException {
      // Slots go out in ascending tag order, and the unknown bytes are written last exactly as
      // they were kept.
      if (value.video_quality_percentile_0 != null) Int32Value.ADAPTER.encodeWithTag(writer, 1, value.video_quality_percentile_0);
      if (value.video_quality_percentile_1 != null) Int32Value.ADAPTER.encodeWithTag(writer, 2, value.video_quality_percentile_1);
      if (value.video_quality_percentile_2 != null) Int32Value.ADAPTER.encodeWithTag(writer, 3, value.video_quality_percentile_2);
      if (value.video_quality_percentile_3 != null) Int32Value.ADAPTER.encodeWithTag(writer, 4, value.video_quality_percentile_3);
      if (value.video_quality_percentile_4 != null) Int32Value.ADAPTER.encodeWithTag(writer, 5, value.video_quality_percentile_4);
      if (value.video_quality_percentile_5 != null) Int32Value.ADAPTER.encodeWithTag(writer, 6, value.video_quality_percentile_5);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoQuality decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage once every tag has been
      // consumed, so the reader checks that it stopped at this message's boundary.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, each setter call overwrites the slot, so the last
          // occurrence wins.
          case 1: builder.video_quality_percentile_0(Int32Value.ADAPTER.decode(reader)); break;
          case 2: builder.video_quality_percentile_1(Int32Value.ADAPTER.decode(reader)); break;
          case 3: builder.video_quality_percentile_2(Int32Value.ADAPTER.decode(reader)); break;
          case 4: builder.video_quality_percentile_3(Int32Value.ADAPTER.decode(reader)); break;
          case 5: builder.video_quality_percentile_4(Int32Value.ADAPTER.decode(reader)); break;
          case 6: builder.video_quality_percentile_5(Int32Value.ADAPTER.decode(reader)); break;
          // Unrecognized tags are read with their own wire encoding and stored on the Builder, so
          // encoding the result again writes them back out.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public VideoQuality redact(VideoQuality value) {
      // Starts from a copy so the input message stays unchanged; each present slot is replaced by
      // the redacted form that Int32Value's adapter returns.
      Builder builder = value.newBuilder();
      if (builder.video_quality_percentile_0 != null) builder.video_quality_percentile_0 = Int32Value.ADAPTER.redact(builder.video_quality_percentile_0);
      if (builder.video_quality_percentile_1 != null) builder.video_quality_percentile_1 = Int32Value.ADAPTER.redact(builder.video_quality_percentile_1);
      if (builder.video_quality_percentile_2 != null) builder.video_quality_percentile_2 = Int32Value.ADAPTER.redact(builder.video_quality_percentile_2);
      if (builder.video_quality_percentile_3 != null) builder.video_quality_percentile_3 = Int32Value.ADAPTER.redact(builder.video_quality_percentile_3);
      if (builder.video_quality_percentile_4 != null) builder.video_quality_percentile_4 = Int32Value.ADAPTER.redact(builder.video_quality_percentile_4);
      if (builder.video_quality_percentile_5 != null) builder.video_quality_percentile_5 = Int32Value.ADAPTER.redact(builder.video_quality_percentile_5);
      // Unknown bytes are dropped completely, since their meaning is unknown here and so they
      // cannot be redacted field by field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
