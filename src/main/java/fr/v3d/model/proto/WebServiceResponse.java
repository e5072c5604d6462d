package fr.v3d.model.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * The answer of the portal's protobuf web services (the agent_information update reads it):
 * <code>WebServiceError error = 1;</code>, present when the request failed.
 */
public final class WebServiceResponse extends GeneratedMessageLite<WebServiceResponse, WebServiceResponse.Builder> {
    private WebServiceError error_;

    private WebServiceResponse() {
    }

    public boolean hasError() {
        return error_ != null;
    }

    public WebServiceError getError() {
        return error_ == null ? WebServiceError.getDefaultInstance() : error_;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<WebServiceResponse, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setError(WebServiceError value) {
            copyOnWrite();
            instance.error_ = value;
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WebServiceResponse();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t",
                        new Object[] {"error_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<WebServiceResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (WebServiceResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<WebServiceResponse>(DEFAULT_INSTANCE);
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

    private static final WebServiceResponse DEFAULT_INSTANCE;

    static {
        WebServiceResponse defaultInstance = new WebServiceResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(WebServiceResponse.class, defaultInstance);
    }

    public static WebServiceResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<WebServiceResponse> PARSER;
}
