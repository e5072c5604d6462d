/*
 * Shared by InformationDouble and its Builder, so code can read the id and value from either one.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.DoubleValue;

public interface InformationDoubleOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    int getId();

    boolean hasValue();

    DoubleValue getValue();
}
