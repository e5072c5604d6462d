/*
 * Getters for a web-service error's int code and its message, as a String or as raw bytes.
 */
package fr.v3d.model.proto;

import com.google.protobuf.ByteString;

public interface WebServiceErrorOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    int getCode();

    String getMessage();

    ByteString getMessageBytes();
}
