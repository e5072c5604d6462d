/*
 * Wraps one Payload, which is set once through Builder and kept in a final field; toBytes hands
 * the whole envelope to i0_2.a.
 */
package app.protocol2;

import com.google.firebase.messaging.i0_2;

public final class Envelope {
    /**
     * Built without content, so its Payload is null.
     */
    private static final Envelope DEFAULT = Envelope.builder().build();
    private final Payload content;

    Envelope(Payload content) {
        this.content = content;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Payload getContent() {
        return content;
    }

    // Encodes this envelope with the messaging encoder.
    public byte[] toBytes() {
        return i0_2.a(this);
    }

    public static final class Builder {
        /**
         * Starts as null, so build() without setContent yields an Envelope with null content;
         * setContent returns the builder for chaining.
         */
        private Payload content = null;

        Builder() {
        }

        public Envelope build() {
            return new Envelope(content);
        }

        public Builder setContent(Payload content) {
            this.content = content;
            return this;
        }
    }
}
