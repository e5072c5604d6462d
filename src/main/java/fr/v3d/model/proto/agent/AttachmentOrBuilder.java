/*
 * Getters for an attachment's name, as a String or as bytes, and its raw byte content.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;

public interface AttachmentOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    String getName();

    ByteString getNameBytes();

    ByteString getContent();
}
