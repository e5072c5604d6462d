/*
 * Read-only getters for an AckMessage: DqaId, message id and ticket id, each as a String or a
 * ByteString, plus a byte hash and an int timestamp.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;

public interface AckMessageOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    String getDqaId();

    ByteString getDqaIdBytes();

    ByteString getHash();

    String getMessageId();

    ByteString getMessageIdBytes();

    String getTicketId();

    ByteString getTicketIdBytes();

    int getTimestamp();
}
