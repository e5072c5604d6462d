package fr.v3d.model.proto.agent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;

import java.util.List;

/**
 * The portal's answer to a ticket call (the ticket library's callbacks read it):
 * <code>int32 code = 1; google.protobuf.StringValue message = 2; repeated Ticket tickets = 3;</code>
 */
public final class TicketResponse extends GeneratedMessageLite<TicketResponse, TicketResponse.Builder> {
    private int code_;
    private StringValue message_;
    private Internal.ProtobufList<Ticket> tickets_ = emptyProtobufList();

    private TicketResponse() {
    }

    public int getCode() {
        return code_;
    }

    public StringValue getMessage() {
        return message_ == null ? StringValue.getDefaultInstance() : message_;
    }

    public List<Ticket> getTicketsList() {
        return tickets_;
    }

    public static TicketResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TicketResponse, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setCode(int value) {
            copyOnWrite();
            instance.code_ = value;
            return this;
        }

        public Builder setMessage(StringValue value) {
            copyOnWrite();
            instance.message_ = value;
            return this;
        }

        public Builder addTickets(Ticket value) {
            copyOnWrite();
            if (!instance.tickets_.isModifiable()) {
                instance.tickets_ = mutableCopy(instance.tickets_);
            }
            instance.tickets_.add(value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new TicketResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0004\u0002\t\u0003\u001b",
                        new Object[] {"code_", "message_", "tickets_", Ticket.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<TicketResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (TicketResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<TicketResponse>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    private static final TicketResponse DEFAULT_INSTANCE;

    static {
        TicketResponse defaultInstance = new TicketResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(TicketResponse.class, defaultInstance);
    }

    public static TicketResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<TicketResponse> PARSER;
}
