/*
 * Getters for a DqaId and an optional Int32Value timestamp; hasTimestamp separates an unset
 * timestamp from one that is zero.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;
import com.google.protobuf.Int32Value;

public interface GetTicketOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    String getDqaId();

    ByteString getDqaIdBytes();

    Int32Value getTimestamp();

    boolean hasTimestamp();
}
