/*
 * Read-only accessors for a ticket message: content and message id as strings or UTF-8 bytes, plus
 * an int creation timestamp.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;

public interface TicketMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    String getContent();

    ByteString getContentBytes();

    int getCreationTimestamp();

    String getMessageId();

    ByteString getMessageIdBytes();
}
