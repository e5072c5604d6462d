package fr.v3d.model.proto.agent;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.StringValue;

/**
 * One answer of a ticket's questionnaire, as the ticket manager fills it: <code>int32
 * question_id = 1; int32 answer_id = 2; google.protobuf.StringValue answer_text = 3;</code> (an
 * answer id for a chosen answer, a text for a free one).
 */
public final class QuestionnaireAnswer extends GeneratedMessageLite<QuestionnaireAnswer, QuestionnaireAnswer.Builder> {
    private int questionId_;
    private int answerId_;
    private StringValue answerText_;

    private QuestionnaireAnswer() {
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(QuestionnaireAnswer prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<QuestionnaireAnswer, Builder> {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setQuestionId(int value) {
            copyOnWrite();
            instance.questionId_ = value;
            return this;
        }

        public Builder setAnswerId(int value) {
            copyOnWrite();
            instance.answerId_ = value;
            return this;
        }

        public Builder setAnswerText(StringValue value) {
            value.getClass();
            copyOnWrite();
            instance.answerText_ = value;
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new QuestionnaireAnswer();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002\u0004\u0003\t",
                        new Object[] {"questionId_", "answerId_", "answerText_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<QuestionnaireAnswer> parser = PARSER;
                if (parser == null) {
                    synchronized (QuestionnaireAnswer.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<QuestionnaireAnswer>(DEFAULT_INSTANCE);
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

    private static final QuestionnaireAnswer DEFAULT_INSTANCE;

    static {
        QuestionnaireAnswer defaultInstance = new QuestionnaireAnswer();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(QuestionnaireAnswer.class, defaultInstance);
    }

    public static QuestionnaireAnswer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<QuestionnaireAnswer> PARSER;
}
