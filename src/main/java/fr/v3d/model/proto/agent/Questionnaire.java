package fr.v3d.model.proto.agent;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.Parser;

/**
 * A ticket's questionnaire (CreateTicket's questionnaire), as the ticket manager fills it:
 * <code>int32 questionnaire_id = 1; repeated QuestionnaireAnswer answers = 2;</code>
 */
public final class Questionnaire extends GeneratedMessageLite<Questionnaire, Questionnaire.Builder> {
    private int questionnaireId_;
    private ProtobufList<QuestionnaireAnswer> answers_ = emptyProtobufList();

    private Questionnaire() {
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Questionnaire prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Questionnaire, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setQuestionnaireId(int value) {
            copyOnWrite();
            instance.questionnaireId_ = value;
            return this;
        }

        public Builder addAllAnswers(Iterable<? extends QuestionnaireAnswer> values) {
            copyOnWrite();
            if (!instance.answers_.isModifiable()) {
                instance.answers_ = GeneratedMessageLite.mutableCopy(instance.answers_);
            }
            AbstractMessageLite.addAll(values, instance.answers_);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Questionnaire();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u0004\u0002\u001b",
                        new Object[] {"questionnaireId_", "answers_", QuestionnaireAnswer.class});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Questionnaire> parser = PARSER;
                if (parser == null) {
                    synchronized (Questionnaire.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Questionnaire>(DEFAULT_INSTANCE);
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

    private static final Questionnaire DEFAULT_INSTANCE;

    static {
        Questionnaire defaultInstance = new Questionnaire();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Questionnaire.class, defaultInstance);
    }

    public static Questionnaire getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Questionnaire> PARSER;
}
