/*
 * Declares no getter of its own, so only the MessageLiteOrBuilder methods apply.
 */
package fr.v3d.model.proto.agent;

public interface CreateTicketOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
