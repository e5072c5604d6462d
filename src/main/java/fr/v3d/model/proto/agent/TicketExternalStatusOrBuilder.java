/*
 * Read-only accessors for an external status's id and label, each as a string or its UTF-8 bytes.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;

public interface TicketExternalStatusOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    String getId();

    ByteString getIdBytes();

    String getLabel();

    ByteString getLabelBytes();
}
