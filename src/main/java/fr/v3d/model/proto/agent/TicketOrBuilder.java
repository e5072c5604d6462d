/*
 * Read-only accessors for a ticket: its id, int status and last-update timestamp, an optional
 * external status checked with hasExternalStatus, and an indexed list of messages.
 */
package fr.v3d.model.proto.agent;

import com.google.protobuf.ByteString;
import java.util.List;

public interface TicketOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {

    TicketExternalStatus getExternalStatus();

    int getLastUpdateTimestamp();

    TicketMessage getMessages(int index);

    int getMessagesCount();

    List<TicketMessage> getMessagesList();

    int getStatus();

    String getTicketId();

    ByteString getTicketIdBytes();

    boolean hasExternalStatus();
}
