/*
 * Shared by InformationString and its Builder, so code can read the id and value from either one.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.StringValue;

public interface InformationStringOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    int getId();

    boolean hasValue();

    StringValue getValue();
}
