package com.v3d.equalcore.internal.kpi.part;

import android.os.Parcel;

import app.kpi.SimKpi;
import network.SimProtoStatus;

/**
 * The SIM part of a measure: the card's state and its subscription id (null when unknown), kept
 * through parcels (SimKpi.CREATOR reads it back; the state goes as its ordinal).
 */
public class EQSimKpiPart extends KpiPart implements SimKpi {

    private int mId;

    private SimProtoStatus mStatus = SimProtoStatus.UNKNOWN;
    private Integer mSubscriptionId;

    private Integer mSlotNumber;
    private String mOperatorLabel;
    private String mImsi;
    private String mMsisdn;
    private boolean mUserPreferenceData;
    private boolean mUserPreferenceVoice;
    private boolean mUserPreferenceMessage;
    private Integer mMcc;
    private Integer mMnc;

    public EQSimKpiPart() {
    }

    public EQSimKpiPart(Parcel parcel) {
        mStatus = SimProtoStatus.values()[parcel.readInt()];
        mSubscriptionId = parcel.readInt() == 1 ? parcel.readInt() : null;
    }

    @Override
    public SimProtoStatus getStatus() {
        return mStatus;
    }

    @Override
    public Integer getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setStatus(SimProtoStatus status) {
        mStatus = status;
    }

    public void setSubscriptionId(Integer subscriptionId) {
        mSubscriptionId = subscriptionId;
    }

    /**
     * The SIM's slot index, null when unknown.
     */
    public Integer getSlotNumber() {
        return mSlotNumber;
    }

    public void setSlotNumber(Integer slotNumber) {
        mSlotNumber = slotNumber;
    }

    public void setOperatorLabel(String operatorLabel) {
        mOperatorLabel = operatorLabel;
    }

    public String getImsi() {
        return mImsi;
    }

    public void setImsi(String imsi) {
        mImsi = imsi;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    public void setMsisdn(String msisdn) {
        mMsisdn = msisdn;
    }

    public void setUserPreferenceData(boolean userPreferenceData) {
        mUserPreferenceData = userPreferenceData;
    }

    public void setUserPreferenceVoice(boolean userPreferenceVoice) {
        mUserPreferenceVoice = userPreferenceVoice;
    }

    public void setUserPreferenceMessage(boolean userPreferenceMessage) {
        mUserPreferenceMessage = userPreferenceMessage;
    }

    /**
     * The operator's country code, null until a SIM gave one of digits only.
     */
    public Integer getMcc() {
        return mMcc;
    }

    public void setMcc(Integer mcc) {
        mMcc = mcc;
    }

    public Integer getMnc() {
        return mMnc;
    }

    public void setMnc(Integer mnc) {
        mMnc = mnc;
    }

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mStatus.ordinal());
        parcel.writeInt(mSubscriptionId != null ? 1 : 0);
        if (mSubscriptionId != null) {
            parcel.writeInt(mSubscriptionId);
        }
    }
}
