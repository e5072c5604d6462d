/*
 * Getters for a CancelTicket's DqaId and ticket id, each as a String or as bytes, plus its byte
 * hash and an int timestamp.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;

public interface CancelTicketOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    String getDqaId();

    ByteString getDqaIdBytes();

    ByteString getHash();

    String getTicketId();

    ByteString getTicketIdBytes();

    int getTimestamp();
}
