/*
 * Shared by InformationInt and its Builder, so code can read the id and value from either one.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.Int32Value;

public interface InformationIntOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    int getId();

    boolean hasValue();

    Int32Value getValue();
}
