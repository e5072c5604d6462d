package fr.v3d.model.proto.agent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.DoubleValue;
import com.google.protobuf.StringValue;

/**
 * A ticket's position (CreateTicket's position), as the ticket manager fills it: latitude = 1,
 * longitude = 2, radius = 3 (google.protobuf.DoubleValue), address = 4, zip_code = 5, city = 6,
 * country_code = 7 (google.protobuf.StringValue).
 */
public final class Position extends GeneratedMessageLite<Position, Position.Builder> {
    private DoubleValue latitude_;
    private DoubleValue longitude_;
    private DoubleValue radius_;
    private StringValue address_;
    private StringValue zipCode_;
    private StringValue city_;
    private StringValue countryCode_;

    private Position() {
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Position prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Position, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setLatitude(DoubleValue value) {
            value.getClass();
            copyOnWrite();
            instance.latitude_ = value;
            return this;
        }

        public Builder setLongitude(DoubleValue value) {
            value.getClass();
            copyOnWrite();
            instance.longitude_ = value;
            return this;
        }

        public Builder setRadius(DoubleValue value) {
            value.getClass();
            copyOnWrite();
            instance.radius_ = value;
            return this;
        }

        public Builder setAddress(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.address_ = value;
            return this;
        }

        public Builder setZipCode(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.zipCode_ = value;
            return this;
        }

        public Builder setCity(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.city_ = value;
            return this;
        }

        public Builder setCountryCode(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.countryCode_ = value;
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Position();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\u0004\t\u0005\t\u0006\t\u0007\t",
                        new Object[] {"latitude_", "longitude_", "radius_", "address_", "zipCode_", "city_", "countryCode_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Position> parser = PARSER;
                if (parser == null) {
                    synchronized (Position.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Position>(DEFAULT_INSTANCE);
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

    private static final Position DEFAULT_INSTANCE;

    static {
        Position defaultInstance = new Position();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Position.class, defaultInstance);
    }

    public static Position getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Position> PARSER;
}
