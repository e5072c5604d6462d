package fr.v3d.model.proto.agent;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.Internal.DoubleList;
import com.google.protobuf.Internal.IntList;
import com.google.protobuf.Internal.ProtobufList;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class CreateTicket extends GeneratedMessageLite<CreateTicket, CreateTicket.Builder> implements CreateTicketOrBuilder {
    public static final int ATTACHMENTS_FIELD_NUMBER = 13;
    public static final int CAMPAIGN_ID_FIELD_NUMBER = 5;
    public static final int CUSTOM_DOUBLES_FIELD_NUMBER = 10;
    public static final int CUSTOM_INTS_FIELD_NUMBER = 9;
    public static final int CUSTOM_STRINGS_FIELD_NUMBER = 11;
    public static final int DQA_ID_FIELD_NUMBER = 1;
    private static final CreateTicket DEFAULT_INSTANCE;
    public static final int HASH_FIELD_NUMBER = 12;
    public static final int ISSUE_TIMESTAMP_FIELD_NUMBER = 4;
    private static volatile Parser<CreateTicket> PARSER = null;
    public static final int POSITION_FIELD_NUMBER = 7;
    public static final int QUESTIONNAIRE_FIELD_NUMBER = 6;
    public static final int RADIO_FIELD_NUMBER = 8;
    public static final int SCENARIO_ID_FIELD_NUMBER = 14;
    public static final int SCENARIO_VERSION_FIELD_NUMBER = 15;
    public static final int TICKET_ID_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private ProtobufList<Attachment> attachments_ = GeneratedMessageLite.emptyProtobufList();
    private Int32Value campaignId_;
    private int customDoublesMemoizedSerializedSize = -1;
    private int customIntsMemoizedSerializedSize = -1;
    private ByteString hash_ = ByteString.EMPTY;
    private int issueTimestamp_;
    private Position position_;
    private Questionnaire questionnaire_;
    private Radio radio_;
    private int scenarioId_;
    private int scenarioVersion_;
    private int timestamp_;
    private String dqaId_ = "";
    private String ticketId_ = "";
    private IntList customInts_ = GeneratedMessageLite.emptyIntList();
    private DoubleList customDoubles_ = GeneratedMessageLite.emptyDoubleList();
    private ProtobufList<String> customStrings_ = GeneratedMessageLite.emptyProtobufList();

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<CreateTicket, Builder> implements CreateTicketOrBuilder {
        private Builder() {
            super(CreateTicket.DEFAULT_INSTANCE);
        }

        public String getDqaId() {
            return ((CreateTicket) this.instance).getDqaId();
        }

        public ByteString getDqaIdBytes() {
            return ((CreateTicket) this.instance).getDqaIdBytes();
        }

        public Builder setDqaId(String value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setDqaId(value);
            return this;
        }

        public Builder clearDqaId() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearDqaId();
            return this;
        }

        public Builder setDqaIdBytes(ByteString value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setDqaIdBytes(value);
            return this;
        }

        public String getTicketId() {
            return ((CreateTicket) this.instance).getTicketId();
        }

        public ByteString getTicketIdBytes() {
            return ((CreateTicket) this.instance).getTicketIdBytes();
        }

        public Builder setTicketId(String value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setTicketId(value);
            return this;
        }

        public Builder clearTicketId() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearTicketId();
            return this;
        }

        public Builder setTicketIdBytes(ByteString value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setTicketIdBytes(value);
            return this;
        }

        public int getTimestamp() {
            return ((CreateTicket) this.instance).getTimestamp();
        }

        public Builder setTimestamp(int value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setTimestamp(value);
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearTimestamp();
            return this;
        }

        public int getIssueTimestamp() {
            return ((CreateTicket) this.instance).getIssueTimestamp();
        }

        public Builder setIssueTimestamp(int value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setIssueTimestamp(value);
            return this;
        }

        public Builder clearIssueTimestamp() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearIssueTimestamp();
            return this;
        }

        public boolean hasCampaignId() {
            return ((CreateTicket) this.instance).hasCampaignId();
        }

        public Int32Value getCampaignId() {
            return ((CreateTicket) this.instance).getCampaignId();
        }

        public Builder setCampaignId(Int32Value value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setCampaignId(value);
            return this;
        }

        public Builder setCampaignId(Int32Value.Builder builderForValue) {
            copyOnWrite();
            ((CreateTicket) this.instance).setCampaignId((Int32Value) builderForValue.build());
            return this;
        }

        public Builder mergeCampaignId(Int32Value value) {
            copyOnWrite();
            ((CreateTicket) this.instance).mergeCampaignId(value);
            return this;
        }

        public Builder clearCampaignId() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearCampaignId();
            return this;
        }

        public boolean hasQuestionnaire() {
            return ((CreateTicket) this.instance).hasQuestionnaire();
        }

        public Questionnaire getQuestionnaire() {
            return ((CreateTicket) this.instance).getQuestionnaire();
        }

        public Builder setQuestionnaire(Questionnaire value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setQuestionnaire(value);
            return this;
        }

        public Builder setQuestionnaire(fr.v3d.model.proto.agent.Questionnaire.Builder builderForValue) {
            copyOnWrite();
            ((CreateTicket) this.instance).setQuestionnaire((Questionnaire) builderForValue.build());
            return this;
        }

        public Builder mergeQuestionnaire(Questionnaire value) {
            copyOnWrite();
            ((CreateTicket) this.instance).mergeQuestionnaire(value);
            return this;
        }

        public Builder clearQuestionnaire() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearQuestionnaire();
            return this;
        }

        public boolean hasPosition() {
            return ((CreateTicket) this.instance).hasPosition();
        }

        public Position getPosition() {
            return ((CreateTicket) this.instance).getPosition();
        }

        public Builder setPosition(Position value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setPosition(value);
            return this;
        }

        public Builder setPosition(fr.v3d.model.proto.agent.Position.Builder builderForValue) {
            copyOnWrite();
            ((CreateTicket) this.instance).setPosition((Position) builderForValue.build());
            return this;
        }

        public Builder mergePosition(Position value) {
            copyOnWrite();
            ((CreateTicket) this.instance).mergePosition(value);
            return this;
        }

        public Builder clearPosition() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearPosition();
            return this;
        }

        public boolean hasRadio() {
            return ((CreateTicket) this.instance).hasRadio();
        }

        public Radio getRadio() {
            return ((CreateTicket) this.instance).getRadio();
        }

        public Builder setRadio(Radio value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setRadio(value);
            return this;
        }

        public Builder setRadio(fr.v3d.model.proto.agent.Radio.Builder builderForValue) {
            copyOnWrite();
            ((CreateTicket) this.instance).setRadio((Radio) builderForValue.build());
            return this;
        }

        public Builder mergeRadio(Radio value) {
            copyOnWrite();
            ((CreateTicket) this.instance).mergeRadio(value);
            return this;
        }

        public Builder clearRadio() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearRadio();
            return this;
        }

        public List<Integer> getCustomIntsList() {
            return (List) Collections.unmodifiableList(((CreateTicket) this.instance).getCustomIntsList());
        }

        public int getCustomIntsCount() {
            return ((CreateTicket) this.instance).getCustomIntsCount();
        }

        public int getCustomInts(int index) {
            return ((CreateTicket) this.instance).getCustomInts(index);
        }

        public Builder setCustomInts(int index, int value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setCustomInts(index, value);
            return this;
        }

        public Builder addCustomInts(int value) {
            copyOnWrite();
            ((CreateTicket) this.instance).addCustomInts(value);
            return this;
        }

        public Builder addAllCustomInts(Iterable<? extends Integer> values) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAllCustomInts(values);
            return this;
        }

        public Builder clearCustomInts() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearCustomInts();
            return this;
        }

        public List<Double> getCustomDoublesList() {
            return (List) Collections.unmodifiableList(((CreateTicket) this.instance).getCustomDoublesList());
        }

        public int getCustomDoublesCount() {
            return ((CreateTicket) this.instance).getCustomDoublesCount();
        }

        public double getCustomDoubles(int index) {
            return ((CreateTicket) this.instance).getCustomDoubles(index);
        }

        public Builder setCustomDoubles(int index, double value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setCustomDoubles(index, value);
            return this;
        }

        public Builder addCustomDoubles(double value) {
            copyOnWrite();
            ((CreateTicket) this.instance).addCustomDoubles(value);
            return this;
        }

        public Builder addAllCustomDoubles(Iterable<? extends Double> values) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAllCustomDoubles(values);
            return this;
        }

        public Builder clearCustomDoubles() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearCustomDoubles();
            return this;
        }

        public List<String> getCustomStringsList() {
            return Collections.unmodifiableList(((CreateTicket) this.instance).getCustomStringsList());
        }

        public int getCustomStringsCount() {
            return ((CreateTicket) this.instance).getCustomStringsCount();
        }

        public String getCustomStrings(int index) {
            return ((CreateTicket) this.instance).getCustomStrings(index);
        }

        public ByteString getCustomStringsBytes(int index) {
            return ((CreateTicket) this.instance).getCustomStringsBytes(index);
        }

        public Builder setCustomStrings(int index, String value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setCustomStrings(index, value);
            return this;
        }

        public Builder addCustomStrings(String value) {
            copyOnWrite();
            ((CreateTicket) this.instance).addCustomStrings(value);
            return this;
        }

        public Builder addAllCustomStrings(Iterable<String> values) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAllCustomStrings(values);
            return this;
        }

        public Builder clearCustomStrings() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearCustomStrings();
            return this;
        }

        public Builder addCustomStringsBytes(ByteString value) {
            copyOnWrite();
            ((CreateTicket) this.instance).addCustomStringsBytes(value);
            return this;
        }

        public ByteString getHash() {
            return ((CreateTicket) this.instance).getHash();
        }

        public Builder setHash(ByteString value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setHash(value);
            return this;
        }

        public Builder clearHash() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearHash();
            return this;
        }

        public List<Attachment> getAttachmentsList() {
            return Collections.unmodifiableList(((CreateTicket) this.instance).getAttachmentsList());
        }

        public int getAttachmentsCount() {
            return ((CreateTicket) this.instance).getAttachmentsCount();
        }

        public Attachment getAttachments(int index) {
            return ((CreateTicket) this.instance).getAttachments(index);
        }

        public Builder setAttachments(int index, Attachment value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setAttachments(index, value);
            return this;
        }

        public Builder setAttachments(int index, fr.v3d.model.proto.agent.Attachment.Builder builderForValue) {
            copyOnWrite();
            ((CreateTicket) this.instance).setAttachments(index, (Attachment) builderForValue.build());
            return this;
        }

        public Builder addAttachments(Attachment value) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAttachments(value);
            return this;
        }

        public Builder addAttachments(int index, Attachment value) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAttachments(index, value);
            return this;
        }

        public Builder addAttachments(fr.v3d.model.proto.agent.Attachment.Builder builderForValue) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAttachments((Attachment) builderForValue.build());
            return this;
        }

        public Builder addAttachments(int index, fr.v3d.model.proto.agent.Attachment.Builder builderForValue) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAttachments(index, (Attachment) builderForValue.build());
            return this;
        }

        public Builder addAllAttachments(Iterable<? extends Attachment> values) {
            copyOnWrite();
            ((CreateTicket) this.instance).addAllAttachments(values);
            return this;
        }

        public Builder clearAttachments() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearAttachments();
            return this;
        }

        public Builder removeAttachments(int index) {
            copyOnWrite();
            ((CreateTicket) this.instance).removeAttachments(index);
            return this;
        }

        public int getScenarioId() {
            return ((CreateTicket) this.instance).getScenarioId();
        }

        public Builder setScenarioId(int value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setScenarioId(value);
            return this;
        }

        public Builder clearScenarioId() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearScenarioId();
            return this;
        }

        public int getScenarioVersion() {
            return ((CreateTicket) this.instance).getScenarioVersion();
        }

        public Builder setScenarioVersion(int value) {
            copyOnWrite();
            ((CreateTicket) this.instance).setScenarioVersion(value);
            return this;
        }

        public Builder clearScenarioVersion() {
            copyOnWrite();
            ((CreateTicket) this.instance).clearScenarioVersion();
            return this;
        }
    }

    private CreateTicket() {
    }

    public String getDqaId() {
        return this.dqaId_;
    }

    public ByteString getDqaIdBytes() {
        return ByteString.copyFromUtf8(this.dqaId_);
    }

    private void setDqaId(String value) {
        value.getClass();
        this.dqaId_ = value;
    }

    private void setDqaIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.dqaId_ = value.toStringUtf8();
    }

    private void clearDqaId() {
        this.dqaId_ = getDefaultInstance().getDqaId();
    }

    public String getTicketId() {
        return this.ticketId_;
    }

    public ByteString getTicketIdBytes() {
        return ByteString.copyFromUtf8(this.ticketId_);
    }

    private void setTicketId(String value) {
        value.getClass();
        this.ticketId_ = value;
    }

    private void setTicketIdBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        this.ticketId_ = value.toStringUtf8();
    }

    private void clearTicketId() {
        this.ticketId_ = getDefaultInstance().getTicketId();
    }

    public int getTimestamp() {
        return this.timestamp_;
    }

    private void setTimestamp(int value) {
        this.timestamp_ = value;
    }

    private void clearTimestamp() {
        this.timestamp_ = 0;
    }

    public int getIssueTimestamp() {
        return this.issueTimestamp_;
    }

    private void setIssueTimestamp(int value) {
        this.issueTimestamp_ = value;
    }

    private void clearIssueTimestamp() {
        this.issueTimestamp_ = 0;
    }

    public boolean hasCampaignId() {
        return this.campaignId_ != null;
    }

    public Int32Value getCampaignId() {
        Int32Value int32Value = this.campaignId_;
        return int32Value == null ? Int32Value.getDefaultInstance() : int32Value;
    }

    private void setCampaignId(Int32Value value) {
        value.getClass();
        this.campaignId_ = value;
    }

    private void mergeCampaignId(Int32Value value) {
        value.getClass();
        Int32Value int32Value = this.campaignId_;
        if (int32Value == null || int32Value == Int32Value.getDefaultInstance()) {
            this.campaignId_ = value;
        } else {
            this.campaignId_ = (Int32Value) ((com.google.protobuf.Int32Value.Builder) Int32Value.newBuilder(this.campaignId_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearCampaignId() {
        this.campaignId_ = null;
    }

    public boolean hasQuestionnaire() {
        return this.questionnaire_ != null;
    }

    public Questionnaire getQuestionnaire() {
        Questionnaire questionnaire = this.questionnaire_;
        return questionnaire == null ? Questionnaire.getDefaultInstance() : questionnaire;
    }

    private void setQuestionnaire(Questionnaire value) {
        value.getClass();
        this.questionnaire_ = value;
    }

    private void mergeQuestionnaire(Questionnaire value) {
        value.getClass();
        Questionnaire questionnaire = this.questionnaire_;
        if (questionnaire == null || questionnaire == Questionnaire.getDefaultInstance()) {
            this.questionnaire_ = value;
        } else {
            this.questionnaire_ = (Questionnaire) ((fr.v3d.model.proto.agent.Questionnaire.Builder) Questionnaire.newBuilder(this.questionnaire_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearQuestionnaire() {
        this.questionnaire_ = null;
    }

    public boolean hasPosition() {
        return this.position_ != null;
    }

    public Position getPosition() {
        Position position = this.position_;
        return position == null ? Position.getDefaultInstance() : position;
    }

    private void setPosition(Position value) {
        value.getClass();
        this.position_ = value;
    }

    private void mergePosition(Position value) {
        value.getClass();
        Position position = this.position_;
        if (position == null || position == Position.getDefaultInstance()) {
            this.position_ = value;
        } else {
            this.position_ = (Position) ((fr.v3d.model.proto.agent.Position.Builder) Position.newBuilder(this.position_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearPosition() {
        this.position_ = null;
    }

    public boolean hasRadio() {
        return this.radio_ != null;
    }

    public Radio getRadio() {
        Radio radio = this.radio_;
        return radio == null ? Radio.getDefaultInstance() : radio;
    }

    private void setRadio(Radio value) {
        value.getClass();
        this.radio_ = value;
    }

    private void mergeRadio(Radio value) {
        value.getClass();
        Radio radio = this.radio_;
        if (radio == null || radio == Radio.getDefaultInstance()) {
            this.radio_ = value;
        } else {
            this.radio_ = (Radio) ((fr.v3d.model.proto.agent.Radio.Builder) Radio.newBuilder(this.radio_).mergeFrom(value)).buildPartial();
        }
    }

    private void clearRadio() {
        this.radio_ = null;
    }

    public List<Integer> getCustomIntsList() {
        return this.customInts_;
    }

    public int getCustomIntsCount() {
        return this.customInts_.size();
    }

    public int getCustomInts(int index) {
        return this.customInts_.getInt(index);
    }

    private void setCustomInts(int index, int value) {
        ensureCustomIntsIsMutable();
        this.customInts_.setInt(index, value);
    }

    private void addCustomInts(int value) {
        ensureCustomIntsIsMutable();
        this.customInts_.addInt(value);
    }

    private void addAllCustomInts(Iterable<? extends Integer> values) {
        ensureCustomIntsIsMutable();
        AbstractMessageLite.addAll((Iterable) values, this.customInts_);
    }

    private void clearCustomInts() {
        this.customInts_ = GeneratedMessageLite.emptyIntList();
    }

    private void ensureCustomIntsIsMutable() {
        IntList tmp = this.customInts_;
        if (!tmp.isModifiable()) {
            this.customInts_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public List<Double> getCustomDoublesList() {
        return this.customDoubles_;
    }

    public int getCustomDoublesCount() {
        return this.customDoubles_.size();
    }

    public double getCustomDoubles(int index) {
        return this.customDoubles_.getDouble(index);
    }

    private void setCustomDoubles(int index, double value) {
        ensureCustomDoublesIsMutable();
        this.customDoubles_.setDouble(index, value);
    }

    private void addCustomDoubles(double value) {
        ensureCustomDoublesIsMutable();
        this.customDoubles_.addDouble(value);
    }

    private void addAllCustomDoubles(Iterable<? extends Double> values) {
        ensureCustomDoublesIsMutable();
        AbstractMessageLite.addAll((Iterable) values, this.customDoubles_);
    }

    private void clearCustomDoubles() {
        this.customDoubles_ = GeneratedMessageLite.emptyDoubleList();
    }

    private void ensureCustomDoublesIsMutable() {
        DoubleList tmp = this.customDoubles_;
        if (!tmp.isModifiable()) {
            this.customDoubles_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public List<String> getCustomStringsList() {
        return this.customStrings_;
    }

    public int getCustomStringsCount() {
        return this.customStrings_.size();
    }

    public String getCustomStrings(int index) {
        return (String) this.customStrings_.get(index);
    }

    public ByteString getCustomStringsBytes(int index) {
        return ByteString.copyFromUtf8((String) this.customStrings_.get(index));
    }

    private void setCustomStrings(int index, String value) {
        value.getClass();
        ensureCustomStringsIsMutable();
        this.customStrings_.set(index, value);
    }

    private void addCustomStrings(String value) {
        value.getClass();
        ensureCustomStringsIsMutable();
        this.customStrings_.add(value);
    }

    private void addAllCustomStrings(Iterable<String> values) {
        ensureCustomStringsIsMutable();
        AbstractMessageLite.addAll((Iterable) values, this.customStrings_);
    }

    private void clearCustomStrings() {
        this.customStrings_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addCustomStringsBytes(ByteString value) {
        checkByteStringIsUtf8(value);
        ensureCustomStringsIsMutable();
        this.customStrings_.add(value.toStringUtf8());
    }

    private void ensureCustomStringsIsMutable() {
        ProtobufList<String> tmp = this.customStrings_;
        if (!tmp.isModifiable()) {
            this.customStrings_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public ByteString getHash() {
        return this.hash_;
    }

    private void setHash(ByteString value) {
        value.getClass();
        this.hash_ = value;
    }

    private void clearHash() {
        this.hash_ = getDefaultInstance().getHash();
    }

    public List<Attachment> getAttachmentsList() {
        return this.attachments_;
    }

    public List<? extends AttachmentOrBuilder> getAttachmentsOrBuilderList() {
        return this.attachments_;
    }

    public int getAttachmentsCount() {
        return this.attachments_.size();
    }

    public Attachment getAttachments(int index) {
        return (Attachment) this.attachments_.get(index);
    }

    public AttachmentOrBuilder getAttachmentsOrBuilder(int index) {
        return (AttachmentOrBuilder) this.attachments_.get(index);
    }

    private void setAttachments(int index, Attachment value) {
        value.getClass();
        ensureAttachmentsIsMutable();
        this.attachments_.set(index, value);
    }

    private void addAttachments(Attachment value) {
        value.getClass();
        ensureAttachmentsIsMutable();
        this.attachments_.add(value);
    }

    private void addAttachments(int index, Attachment value) {
        value.getClass();
        ensureAttachmentsIsMutable();
        this.attachments_.add(index, value);
    }

    private void addAllAttachments(Iterable<? extends Attachment> values) {
        ensureAttachmentsIsMutable();
        AbstractMessageLite.addAll((Iterable) values, this.attachments_);
    }

    private void clearAttachments() {
        this.attachments_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void removeAttachments(int index) {
        ensureAttachmentsIsMutable();
        this.attachments_.remove(index);
    }

    private void ensureAttachmentsIsMutable() {
        ProtobufList<Attachment> tmp = this.attachments_;
        if (!tmp.isModifiable()) {
            this.attachments_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public int getScenarioId() {
        return this.scenarioId_;
    }

    private void setScenarioId(int value) {
        this.scenarioId_ = value;
    }

    private void clearScenarioId() {
        this.scenarioId_ = 0;
    }

    public int getScenarioVersion() {
        return this.scenarioVersion_;
    }

    private void setScenarioVersion(int value) {
        this.scenarioVersion_ = value;
    }

    private void clearScenarioVersion() {
        this.scenarioVersion_ = 0;
    }

    public static CreateTicket parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateTicket parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateTicket parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateTicket parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateTicket parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static CreateTicket parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static CreateTicket parseFrom(InputStream input) throws IOException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateTicket parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateTicket parseDelimitedFrom(InputStream input) throws IOException {
        return (CreateTicket) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateTicket parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (CreateTicket) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static CreateTicket parseFrom(CodedInputStream input) throws IOException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static CreateTicket parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (CreateTicket) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(CreateTicket prototype) {
        return (Builder) ((Builder) DEFAULT_INSTANCE.createBuilder(prototype));
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new CreateTicket();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000f\u0000\u0000\u0001\u000f\u000f\u0000\u0004\u0000\u0001\u0208\u0002\u0208\u0003\u0004\u0004\u0004\u0005\t\u0006\t\u0007\t\b\t\t'\n#\u000b\u021a\f\n\r\u001b\u000e\u0004\u000f\u0004", new Object[]{"dqaId_", "ticketId_", "timestamp_", "issueTimestamp_", "campaignId_", "questionnaire_", "position_", "radio_", "customInts_", "customDoubles_", "customStrings_", "hash_", "attachments_", Attachment.class, "scenarioId_", "scenarioVersion_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<CreateTicket> parser = PARSER;
                if (parser == null) {
                    synchronized (CreateTicket.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<CreateTicket>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        CreateTicket defaultInstance = new CreateTicket();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(CreateTicket.class, defaultInstance);
    }

    public static CreateTicket getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<CreateTicket> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
