package fr.v3d.model.proto.agent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.FloatValue;
import com.google.protobuf.Int32Value;
import com.google.protobuf.Int64Value;
import com.google.protobuf.StringValue;

/**
 * The serving cell of a ticket (CreateTicket's radio), as the ticket manager fills it from the
 * radio KPI part and the SIM: cell_identity = 1 (google.protobuf.Int64Value), lac_tac = 2, rnc = 3,
 * bearer = 4, enode_b = 5 (Int32Value), served_signal = 6, signal_quality = 7 (FloatValue), mcc = 8,
 * mnc = 9 (Int32Value), imsi = 10, msisdn = 11 (StringValue).
 */
public final class Radio extends GeneratedMessageLite<Radio, Radio.Builder> {
    private Int64Value cellIdentity_;
    private Int32Value lacTac_;
    private Int32Value rnc_;
    private Int32Value bearer_;
    private Int32Value enodeB_;
    private FloatValue servedSignal_;
    private FloatValue signalQuality_;
    private Int32Value mcc_;
    private Int32Value mnc_;
    private StringValue imsi_;
    private StringValue msisdn_;

    private Radio() {
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Radio prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Radio, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setCellIdentity(Int64Value value) {
            value.getClass();
            copyOnWrite();
            instance.cellIdentity_ = value;
            return this;
        }

        public Builder setLacTac(Int32Value value) {
            value.getClass();
            copyOnWrite();
            instance.lacTac_ = value;
            return this;
        }

        public Builder setRnc(Int32Value value) {
            value.getClass();
            copyOnWrite();
            instance.rnc_ = value;
            return this;
        }

        public Builder setBearer(Int32Value value) {
            value.getClass();
            copyOnWrite();
            instance.bearer_ = value;
            return this;
        }

        public Builder setEnodeB(Int32Value value) {
            value.getClass();
            copyOnWrite();
            instance.enodeB_ = value;
            return this;
        }

        public Builder setServedSignal(FloatValue value) {
            value.getClass();
            copyOnWrite();
            instance.servedSignal_ = value;
            return this;
        }

        public Builder setSignalQuality(FloatValue value) {
            value.getClass();
            copyOnWrite();
            instance.signalQuality_ = value;
            return this;
        }

        public Builder setMcc(Int32Value value) {
            value.getClass();
            copyOnWrite();
            instance.mcc_ = value;
            return this;
        }

        public Builder setMnc(Int32Value value) {
            value.getClass();
            copyOnWrite();
            instance.mnc_ = value;
            return this;
        }

        public Builder setImsi(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.imsi_ = value;
            return this;
        }

        public Builder setMsisdn(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.msisdn_ = value;
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Radio();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\u0004\t\u0005\t\u0006\t\u0007\t\u0008\t\t\t\n\t\u000b\t",
                        new Object[] {"cellIdentity_", "lacTac_", "rnc_", "bearer_", "enodeB_", "servedSignal_", "signalQuality_", "mcc_", "mnc_", "imsi_", "msisdn_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Radio> parser = PARSER;
                if (parser == null) {
                    synchronized (Radio.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Radio>(DEFAULT_INSTANCE);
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

    private static final Radio DEFAULT_INSTANCE;

    static {
        Radio defaultInstance = new Radio();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Radio.class, defaultInstance);
    }

    public static Radio getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Radio> PARSER;
}
