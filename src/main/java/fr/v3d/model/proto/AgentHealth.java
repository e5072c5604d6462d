/*
 * Holds a health report of eleven optional wrapped numeric and string readings and converts it to
 * and from the protobuf wire format through the Wire library. Callers fill an AgentHealth.Builder,
 * and build() produces the immutable message. ADAPTER's decode reads tagged fields from a
 * ProtoReader into that same builder, while encode and encodedSize walk the message's fields in
 * tag order. Tags the class does not recognise are kept as unknown fields, so a decode followed by
 * an encode passes them through unchanged. Every field may be null, which means absent: encoding
 * skips it and equality treats two nulls as equal.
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

public final class AgentHealth extends Message<AgentHealth, AgentHealth.Builder> {

   /**
    * Single shared adapter used by the constructor, by serialization and by callers that decode
    * bytes; it must be initialised before any instance is built, which static initialisation order
    * guarantees here.
    */
   public static final ProtoAdapter<AgentHealth> ADAPTER = new ProtoAdapter_AgentHealth();

   private static final long serialVersionUID = 0L;

   /**
    * Each field's tag number ties it to its position on the wire; changing a tag here without
    * changing the matching case in decode, encode, encodedSize and the annotation breaks
    * compatibility with data already written. A null field means the reading was not present.
    */
   @WireField(
      tag = 1,
      adapter = "fr.v3d.model.proto.Int64Value#ADAPTER"
   )
   public final Int64Value hg_up_time_sec;

   @WireField(
      tag = 2,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value free_ram;

   @WireField(
      tag = 3,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value listener_process_restart_count;

   @WireField(
      tag = 4,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value listener_process_rss;

   @WireField(
      tag = 5,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value listener_process_cpu_load;

   @WireField(
      tag = 6,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value watchdog_process_restart_count;

   @WireField(
      tag = 7,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value watchdog_process_rss;

   @WireField(
      tag = 8,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value watchdog_process_cpu_load;

   @WireField(
      tag = 9,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value runner_process_rss;

   @WireField(
      tag = 10,
      adapter = "fr.v3d.model.proto.Int32Value#ADAPTER"
   )
   public final Int32Value runner_process_cpu_load;

   @WireField(
      tag = 11,
      adapter = "fr.v3d.model.proto.StringValue#ADAPTER"
   )
   public final StringValue runner_log;

   /**
    * Convenience constructor for messages built by hand; it attaches no unknown fields by passing
    * ByteString.EMPTY.
    */
   public AgentHealth(Int64Value hg_up_time_sec, Int32Value free_ram, Int32Value listener_process_restart_count, Int32Value listener_process_rss, Int32Value listener_process_cpu_load, Int32Value watchdog_process_restart_count, Int32Value watchdog_process_rss, Int32Value watchdog_process_cpu_load, Int32Value runner_process_rss, Int32Value runner_process_cpu_load, StringValue runner_log) {
      this(hg_up_time_sec, free_ram, listener_process_restart_count, listener_process_rss, listener_process_cpu_load, watchdog_process_restart_count, watchdog_process_rss, watchdog_process_cpu_load, runner_process_rss, runner_process_cpu_load, runner_log, ByteString.EMPTY);
   }

   /**
    * Full constructor used by Builder.build(); the unknown-field bytes are handed to the Wire base
    * class, which exposes them through unknownFields() for equals, hashCode, encode and
    * encodedSize.
    */
   public AgentHealth(Int64Value hg_up_time_sec, Int32Value free_ram, Int32Value listener_process_restart_count, Int32Value listener_process_rss, Int32Value listener_process_cpu_load, Int32Value watchdog_process_restart_count, Int32Value watchdog_process_rss, Int32Value watchdog_process_cpu_load, Int32Value runner_process_rss, Int32Value runner_process_cpu_load, StringValue runner_log, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.hg_up_time_sec = hg_up_time_sec;
      this.free_ram = free_ram;
      this.listener_process_restart_count = listener_process_restart_count;
      this.listener_process_rss = listener_process_rss;
      this.listener_process_cpu_load = listener_process_cpu_load;
      this.watchdog_process_restart_count = watchdog_process_restart_count;
      this.watchdog_process_rss = watchdog_process_rss;
      this.watchdog_process_cpu_load = watchdog_process_cpu_load;
      this.runner_process_rss = runner_process_rss;
      this.runner_process_cpu_load = runner_process_cpu_load;
      this.runner_log = runner_log;
   }

   /**
    * Copies every field and the unknown fields into a fresh builder, so a caller can change one
    * reading and build a new message while this instance stays unchanged; redact relies on this
    * copy to avoid touching the original.
    */
   public AgentHealth.Builder newBuilder() {
      AgentHealth.Builder builder = new AgentHealth.Builder();
      builder.hg_up_time_sec = this.hg_up_time_sec;
      builder.free_ram = this.free_ram;
      builder.listener_process_restart_count = this.listener_process_restart_count;
      builder.listener_process_rss = this.listener_process_rss;
      builder.listener_process_cpu_load = this.listener_process_cpu_load;
      builder.watchdog_process_restart_count = this.watchdog_process_restart_count;
      builder.watchdog_process_rss = this.watchdog_process_rss;
      builder.watchdog_process_cpu_load = this.watchdog_process_cpu_load;
      builder.runner_process_rss = this.runner_process_rss;
      builder.runner_process_cpu_load = this.runner_process_cpu_load;
      builder.runner_log = this.runner_log;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Two messages are equal only if their unknown-field bytes and all eleven fields match;
    * Internal.equals treats two nulls as equal, so an absent field equals only another absent
    * field.
    */
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof AgentHealth)) {
         return false;
      } else {
         AgentHealth o = (AgentHealth)other;
         // Unknown fields are compared first, so messages with identical known fields but
         // different unrecognised tags are unequal.
         return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.hg_up_time_sec, o.hg_up_time_sec) && Internal.equals(this.free_ram, o.free_ram) && Internal.equals(this.listener_process_restart_count, o.listener_process_restart_count) && Internal.equals(this.listener_process_rss, o.listener_process_rss) && Internal.equals(this.listener_process_cpu_load, o.listener_process_cpu_load) && Internal.equals(this.watchdog_process_restart_count, o.watchdog_process_restart_count) && Internal.equals(this.watchdog_process_rss, o.watchdog_process_rss) && Internal.equals(this.watchdog_process_cpu_load, o.watchdog_process_cpu_load) && Internal.equals(this.runner_process_rss, o.runner_process_rss) && Internal.equals(this.runner_process_cpu_load, o.runner_process_cpu_load) && Internal.equals(this.runner_log, o.runner_log);
      }
   }

   /**
    * The result is cached in the inherited hashCode field, where zero means "not yet computed"; a
    * message whose hash happens to work out to zero is recomputed on every call, which is harmless
    * because the message is immutable.
    */
   public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         // Starts from the unknown-field hash and folds each field in with multiplier 37, a null
         // contributing 0. For example, with only free_ram set, every later null step just
         // multiplies by 37 again, so the result is u·37^11 + f·37^9, where u is the unknown-field
         // hash and f is the free_ram hash, computed in int arithmetic that may overflow and wrap.
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.hg_up_time_sec != null ? this.hg_up_time_sec.hashCode() : 0);
         result = result * 37 + (this.free_ram != null ? this.free_ram.hashCode() : 0);
         result = result * 37 + (this.listener_process_restart_count != null ? this.listener_process_restart_count.hashCode() : 0);
         result = result * 37 + (this.listener_process_rss != null ? this.listener_process_rss.hashCode() : 0);
         result = result * 37 + (this.listener_process_cpu_load != null ? this.listener_process_cpu_load.hashCode() : 0);
         result = result * 37 + (this.watchdog_process_restart_count != null ? this.watchdog_process_restart_count.hashCode() : 0);
         result = result * 37 + (this.watchdog_process_rss != null ? this.watchdog_process_rss.hashCode() : 0);
         result = result * 37 + (this.watchdog_process_cpu_load != null ? this.watchdog_process_cpu_load.hashCode() : 0);
         result = result * 37 + (this.runner_process_rss != null ? this.runner_process_rss.hashCode() : 0);
         result = result * 37 + (this.runner_process_cpu_load != null ? this.runner_process_cpu_load.hashCode() : 0);
         result = result * 37 + (this.runner_log != null ? this.runner_log.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Builds a string listing only the non-null fields, each prefixed with ", ", and then swaps the
    * leading two characters for the class name.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if (this.hg_up_time_sec != null) {
         builder.append(", hg_up_time_sec=");
         builder.append(this.hg_up_time_sec);
      }

      if (this.free_ram != null) {
         builder.append(", free_ram=");
         builder.append(this.free_ram);
      }

      if (this.listener_process_restart_count != null) {
         builder.append(", listener_process_restart_count=");
         builder.append(this.listener_process_restart_count);
      }

      if (this.listener_process_rss != null) {
         builder.append(", listener_process_rss=");
         builder.append(this.listener_process_rss);
      }

      if (this.listener_process_cpu_load != null) {
         builder.append(", listener_process_cpu_load=");
         builder.append(this.listener_process_cpu_load);
      }

      if (this.watchdog_process_restart_count != null) {
         builder.append(", watchdog_process_restart_count=");
         builder.append(this.watchdog_process_restart_count);
      }

      if (this.watchdog_process_rss != null) {
         builder.append(", watchdog_process_rss=");
         builder.append(this.watchdog_process_rss);
      }

      if (this.watchdog_process_cpu_load != null) {
         builder.append(", watchdog_process_cpu_load=");
         builder.append(this.watchdog_process_cpu_load);
      }

      if (this.runner_process_rss != null) {
         builder.append(", runner_process_rss=");
         builder.append(this.runner_process_rss);
      }

      if (this.runner_process_cpu_load != null) {
         builder.append(", runner_process_cpu_load=");
         builder.append(this.runner_process_cpu_load);
      }

      if (this.runner_log != null) {
         builder.append(", runner_log=");
         builder.append(this.runner_log);
      }

      // With free_ram set alone the buffer holds ", free_ram=…", and replacing characters 0 to 2
      // gives "AgentHealth{free_ram=…}". With every field null the buffer is empty;
      // StringBuilder.replace clamps the end index to the length, so the output is
      // "AgentHealth{}".
      return builder.replace(0, 2, "AgentHealth{").append('}').toString();
   }

   /**
    * Wire adapter that does the byte-level work for AgentHealth; the LENGTH_DELIMITED encoding
    * tells enclosing messages to write this one as a length-prefixed block.
    */
   private static final class ProtoAdapter_AgentHealth extends ProtoAdapter<AgentHealth> {
      ProtoAdapter_AgentHealth() {
         super(FieldEncoding.LENGTH_DELIMITED, AgentHealth.class);
      }

      /**
       * Reads fields in whatever order they arrive, setting each one on a builder, and stops when
       * nextTag reports the end of the message.
       */
      public AgentHealth decode(ProtoReader reader) throws IOException {
         AgentHealth.Builder builder = new AgentHealth.Builder();
         // The token from beginMessage must be passed back to endMessage so the reader can check
         // that the nested message's length was consumed exactly.
         long token = reader.beginMessage();

         while(true) {
            while(true) {
               int tag = reader.nextTag();
               // nextTag returns -1 once the current message's bytes are used up; that is the only
               // exit from the loop, and a field that never appeared stays null in the built
               // message.
               if (tag == -1) {
                  reader.endMessage(token);
                  return builder.build();
               }

               switch(tag) {
               case 1:
                  // Each known tag is decoded with the adapter of its wrapper type and handed to
                  // the matching builder setter. If a tag occurs twice, the setter simply replaces
                  // the earlier value, so the last occurrence wins.
                  builder.hg_up_time_sec(Int64Value.ADAPTER.decode(reader));
                  break;
               case 2:
                  builder.free_ram(Int32Value.ADAPTER.decode(reader));
                  break;
               case 3:
                  builder.listener_process_restart_count(Int32Value.ADAPTER.decode(reader));
                  break;
               case 4:
                  builder.listener_process_rss(Int32Value.ADAPTER.decode(reader));
                  break;
               case 5:
                  builder.listener_process_cpu_load(Int32Value.ADAPTER.decode(reader));
                  break;
               case 6:
                  builder.watchdog_process_restart_count(Int32Value.ADAPTER.decode(reader));
                  break;
               case 7:
                  builder.watchdog_process_rss(Int32Value.ADAPTER.decode(reader));
                  break;
               case 8:
                  builder.watchdog_process_cpu_load(Int32Value.ADAPTER.decode(reader));
                  break;
               case 9:
                  builder.runner_process_rss(Int32Value.ADAPTER.decode(reader));
                  break;
               case 10:
                  builder.runner_process_cpu_load(Int32Value.ADAPTER.decode(reader));
                  break;
               case 11:
                  builder.runner_log(StringValue.ADAPTER.decode(reader));
                  break;
               // An unrecognised tag is read with the raw adapter for its wire encoding and stored
               // on the builder, so data from newer senders is kept rather than dropped and is
               // written back out by encode.
               default:
                  FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                  Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                  builder.addUnknownField(tag, fieldEncoding, value);
               }
            }
         }
      }

      /**
       * Writes present fields in ascending tag order, then appends the preserved unknown-field
       * bytes unchanged; null fields produce no bytes at all.
       */
      public void encode(ProtoWriter writer, AgentHealth value) throws IOException {
         if (value.hg_up_time_sec != null) {
            Int64Value.ADAPTER.encodeWithTag(writer, 1, value.hg_up_time_sec);
         }

         if (value.free_ram != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 2, value.free_ram);
         }

         if (value.listener_process_restart_count != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 3, value.listener_process_restart_count);
         }

         if (value.listener_process_rss != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 4, value.listener_process_rss);
         }

         if (value.listener_process_cpu_load != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 5, value.listener_process_cpu_load);
         }

         if (value.watchdog_process_restart_count != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 6, value.watchdog_process_restart_count);
         }

         if (value.watchdog_process_rss != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 7, value.watchdog_process_rss);
         }

         if (value.watchdog_process_cpu_load != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 8, value.watchdog_process_cpu_load);
         }

         if (value.runner_process_rss != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 9, value.runner_process_rss);
         }

         if (value.runner_process_cpu_load != null) {
            Int32Value.ADAPTER.encodeWithTag(writer, 10, value.runner_process_cpu_load);
         }

         if (value.runner_log != null) {
            StringValue.ADAPTER.encodeWithTag(writer, 11, value.runner_log);
         }

         // Unknown fields go last, after the known tags, so a decode followed by an encode keeps
         // their bytes although it may change their position relative to the known fields.
         writer.writeBytes(value.unknownFields());
      }

      /**
       * Must agree byte for byte with encode, because Wire uses this size for length prefixes.
       * Each present field adds its tagged size and the unknown fields add their raw length, so
       * any field added to encode has to be added here with the same null check and tag.
       */
      public int encodedSize(AgentHealth value) {
         return (value.hg_up_time_sec != null ? Int64Value.ADAPTER.encodedSizeWithTag(1, value.hg_up_time_sec) : 0) + (value.free_ram != null ? Int32Value.ADAPTER.encodedSizeWithTag(2, value.free_ram) : 0) + (value.listener_process_restart_count != null ? Int32Value.ADAPTER.encodedSizeWithTag(3, value.listener_process_restart_count) : 0) + (value.listener_process_rss != null ? Int32Value.ADAPTER.encodedSizeWithTag(4, value.listener_process_rss) : 0) + (value.listener_process_cpu_load != null ? Int32Value.ADAPTER.encodedSizeWithTag(5, value.listener_process_cpu_load) : 0) + (value.watchdog_process_restart_count != null ? Int32Value.ADAPTER.encodedSizeWithTag(6, value.watchdog_process_restart_count) : 0) + (value.watchdog_process_rss != null ? Int32Value.ADAPTER.encodedSizeWithTag(7, value.watchdog_process_rss) : 0) + (value.watchdog_process_cpu_load != null ? Int32Value.ADAPTER.encodedSizeWithTag(8, value.watchdog_process_cpu_load) : 0) + (value.runner_process_rss != null ? Int32Value.ADAPTER.encodedSizeWithTag(9, value.runner_process_rss) : 0) + (value.runner_process_cpu_load != null ? Int32Value.ADAPTER.encodedSizeWithTag(10, value.runner_process_cpu_load) : 0) + (value.runner_log != null ? StringValue.ADAPTER.encodedSizeWithTag(11, value.runner_log) : 0) + value.unknownFields().size();
      }

      /**
       * Returns a copy in which every present field is replaced by its own adapter's redacted form
       * and all unknown fields are removed. The original message is left untouched because the
       * work happens on a builder copy.
       */
      public AgentHealth redact(AgentHealth value) {
         AgentHealth.Builder builder = value.newBuilder();
         if (builder.hg_up_time_sec != null) {
            builder.hg_up_time_sec = Int64Value.ADAPTER.redact(builder.hg_up_time_sec);
         }

         if (builder.free_ram != null) {
            builder.free_ram = Int32Value.ADAPTER.redact(builder.free_ram);
         }

         if (builder.listener_process_restart_count != null) {
            builder.listener_process_restart_count = Int32Value.ADAPTER.redact(builder.listener_process_restart_count);
         }

         if (builder.listener_process_rss != null) {
            builder.listener_process_rss = Int32Value.ADAPTER.redact(builder.listener_process_rss);
         }

         if (builder.listener_process_cpu_load != null) {
            builder.listener_process_cpu_load = Int32Value.ADAPTER.redact(builder.listener_process_cpu_load);
         }

         if (builder.watchdog_process_restart_count != null) {
            builder.watchdog_process_restart_count = Int32Value.ADAPTER.redact(builder.watchdog_process_restart_count);
         }

         if (builder.watchdog_process_rss != null) {
            builder.watchdog_process_rss = Int32Value.ADAPTER.redact(builder.watchdog_process_rss);
         }

         if (builder.watchdog_process_cpu_load != null) {
            builder.watchdog_process_cpu_load = Int32Value.ADAPTER.redact(builder.watchdog_process_cpu_load);
         }

         if (builder.runner_process_rss != null) {
            builder.runner_process_rss = Int32Value.ADAPTER.redact(builder.runner_process_rss);
         }

         if (builder.runner_process_cpu_load != null) {
            builder.runner_process_cpu_load = Int32Value.ADAPTER.redact(builder.runner_process_cpu_load);
         }

         if (builder.runner_log != null) {
            builder.runner_log = StringValue.ADAPTER.redact(builder.runner_log);
         }

         // Unknown fields are cleared because their contents cannot be inspected field by field.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * Mutable counterpart of AgentHealth with public fields that decode and redact write to
    * directly; setters return the builder so calls can be chained. Nothing is required, so build()
    * succeeds even when every field is null.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<AgentHealth, AgentHealth.Builder> {
      public Int64Value hg_up_time_sec;

      public Int32Value free_ram;

      public Int32Value listener_process_restart_count;

      public Int32Value listener_process_rss;

      public Int32Value listener_process_cpu_load;

      public Int32Value watchdog_process_restart_count;

      public Int32Value watchdog_process_rss;

      public Int32Value watchdog_process_cpu_load;

      public Int32Value runner_process_rss;

      public Int32Value runner_process_cpu_load;

      public StringValue runner_log;

      public Builder() {
      }

      public AgentHealth.Builder hg_up_time_sec(Int64Value hg_up_time_sec) {
         this.hg_up_time_sec = hg_up_time_sec;
         return this;
      }

      public AgentHealth.Builder free_ram(Int32Value free_ram) {
         this.free_ram = free_ram;
         return this;
      }

      public AgentHealth.Builder listener_process_restart_count(Int32Value listener_process_restart_count) {
         this.listener_process_restart_count = listener_process_restart_count;
         return this;
      }

      public AgentHealth.Builder listener_process_rss(Int32Value listener_process_rss) {
         this.listener_process_rss = listener_process_rss;
         return this;
      }

      public AgentHealth.Builder listener_process_cpu_load(Int32Value listener_process_cpu_load) {
         this.listener_process_cpu_load = listener_process_cpu_load;
         return this;
      }

      public AgentHealth.Builder watchdog_process_restart_count(Int32Value watchdog_process_restart_count) {
         this.watchdog_process_restart_count = watchdog_process_restart_count;
         return this;
      }

      public AgentHealth.Builder watchdog_process_rss(Int32Value watchdog_process_rss) {
         this.watchdog_process_rss = watchdog_process_rss;
         return this;
      }

      public AgentHealth.Builder watchdog_process_cpu_load(Int32Value watchdog_process_cpu_load) {
         this.watchdog_process_cpu_load = watchdog_process_cpu_load;
         return this;
      }

      public AgentHealth.Builder runner_process_rss(Int32Value runner_process_rss) {
         this.runner_process_rss = runner_process_rss;
         return this;
      }

      public AgentHealth.Builder runner_process_cpu_load(Int32Value runner_process_cpu_load) {
         this.runner_process_cpu_load = runner_process_cpu_load;
         return this;
      }

      public AgentHealth.Builder runner_log(StringValue runner_log) {
         this.runner_log = runner_log;
         return this;
      }

      /**
       * Snapshots the current field values, together with any unknown fields gathered through
       * addUnknownField or addUnknownFields, into a new immutable message; the builder can be
       * reused afterwards, and later changes do not affect messages already built.
       */
      public AgentHealth build() {
         return new AgentHealth(this.hg_up_time_sec, this.free_ram, this.listener_process_restart_count, this.listener_process_rss, this.listener_process_cpu_load, this.watchdog_process_restart_count, this.watchdog_process_rss, this.watchdog_process_cpu_load, this.runner_process_rss, this.runner_process_cpu_load, this.runner_log, this.buildUnknownFields());
      }
   }
}
