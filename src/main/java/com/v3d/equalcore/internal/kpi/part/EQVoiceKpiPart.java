/*
 * A plain holder: the voice call sessions set its values one at a time through the setters, and
 * formatKpi returns toString, which joins 26 values with ";" in a fixed order, from direction to
 * the radio after hang-up, leaving out mId. Values are stored as given, with one exception: the
 * three connected-time setters turn a null into 0 ms, so their getters never return null. A field
 * that was never set prints as "null", or as 0 or false for the primitives, so the line always has
 * the same number of columns.
 */
package com.v3d.equalcore.internal.kpi.part;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;
import com.v3d.equalcore.internal.kpi.enums.EQMultiRabStatus;

/**
 * A voice call's own values (VoiceCall and VoiceCallSession2 fill it): direction, end status and
 * codes, the number called, the call's phases in ms (dialing, setup, ringing, connected, session),
 * the call type, circuit-switched fallback and fast return times, data during the call, and the
 * radio when the call was taken and right after the hang-up.
 */
public class EQVoiceKpiPart extends KpiPart {

    /**
     * Java serialization compares this id when it reads a part back, and it rejects a stream
     * written under a class with another id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nothing in this class assigns it and getId only reads it, so here it keeps int's default 0.
     */
    private int mId;

    /**
     * Starts as the UNKNOWN direction's key rather than null, so a call whose direction is never
     * set still prints that key in the first column.
     */
    private Integer mDirection = EQDirection.UNKNOWN.getKey();

    /**
     * Primitive, so it is 0 until setEndId is called, and that 0 can't be told apart from an end
     * id set to 0.
     */
    private int mEndId;

    private Integer mExtendedCode;

    private String mTerminaisonCode;

    private String mPhoneNumber;

    private String mPhoneNumberForSSM;

    private Integer mPhoneNumberSize;

    private boolean mDoubleCallDetected;

    /**
     * Null until set; the ninth column prints it through its own toString.
     */
    private EQMultiRabStatus mMultiRab;

    private Integer mCallType;

    private Long mCSFallbackTime;

    private Long mFastReturnType;

    private Long mDialingTime;

    private Long mOutSetupTime;

    private Long mEstablishingTime;

    private Long mRingingTime;

    private Long mOutRemoteAlertTime;

    private Long mOutRemoteReleasedActivityTime;

    private Long mOutNetworkReleasedTime;

    private Long mOutSessionTime;

    private Long mInSessionTime;

    /**
     * A call that was never connected was connected 0 ms (the callers compare with 0), also when
     * the session sets no time (null).
     */
    private Long mOutConnectedTime = 0L;

    private Long mInConnectedTime = 0L;

    private Long mConnectedTimeAgg = 0L;

    /**
     * Held by reference: the setter stores the caller's object, so later changes to that radio
     * part show up here. toString puts that part's own text in the 25th column (the 26th for the
     * after-hang-up one).
     */
    private EQRadioKpiPart mRadioWhenTakeTheCall;

    private EQRadioKpiPart mFirstRadioAfterHangup;

    /**
     * The direction's key (EQDirection.getKey()).
     */
    public Integer getDirection() {
        return mDirection;
    }

    /**
     * Takes the key, not the enum, so any Integer, null included, is stored as is and printed in
     * the first column.
     */
    public void setDirection(Integer direction) {
        mDirection = direction;
    }

    public int getEndId() {
        return mEndId;
    }

    public void setEndId(int endId) {
        mEndId = endId;
    }

    public void setExtendedCode(Integer extendedCode) {
        mExtendedCode = extendedCode;
    }

    public void setTerminaisonCode(String terminaisonCode) {
        mTerminaisonCode = terminaisonCode;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public void setPhoneNumberForSSM(String phoneNumberForSSM) {
        mPhoneNumberForSSM = phoneNumberForSSM;
    }

    public void setPhoneNumberSize(Integer phoneNumberSize) {
        mPhoneNumberSize = phoneNumberSize;
    }

    public void setDoubleCallDetected(boolean doubleCallDetected) {
        mDoubleCallDetected = doubleCallDetected;
    }

    public EQMultiRabStatus getMultiRab() {
        return mMultiRab;
    }

    public void setMultiRab(EQMultiRabStatus multiRab) {
        mMultiRab = multiRab;
    }

    public void setCallType(Integer callType) {
        mCallType = callType;
    }

    public void setCSFallbackTime(Long csFallbackTime) {
        mCSFallbackTime = csFallbackTime;
    }

    public void setFastReturnType(Long fastReturnType) {
        mFastReturnType = fastReturnType;
    }

    public Long getDialingTime() {
        return mDialingTime;
    }

    public void setDialingTime(Long dialingTime) {
        mDialingTime = dialingTime;
    }

    public void setOutSetupTime(Long outSetupTime) {
        mOutSetupTime = outSetupTime;
    }

    public Long getEstablishingTime() {
        return mEstablishingTime;
    }

    public void setEstablishingTime(Long establishingTime) {
        mEstablishingTime = establishingTime;
    }

    public void setRingingTime(Long ringingTime) {
        mRingingTime = ringingTime;
    }

    public void setOutRemoteAlertTime(Long outRemoteAlertTime) {
        mOutRemoteAlertTime = outRemoteAlertTime;
    }

    public void setOutRemoteReleasedActivityTime(Long outRemoteReleasedActivityTime) {
        mOutRemoteReleasedActivityTime = outRemoteReleasedActivityTime;
    }

    public void setOutNetworkReleasedTime(Long outNetworkReleasedTime) {
        mOutNetworkReleasedTime = outNetworkReleasedTime;
    }

    public Long getOutSessionTime() {
        return mOutSessionTime;
    }

    public void setOutSessionTime(Long outSessionTime) {
        mOutSessionTime = outSessionTime;
    }

    public void setInSessionTime(Long inSessionTime) {
        mInSessionTime = inSessionTime;
    }

    public Long getOutConnectedTime() {
        return mOutConnectedTime;
    }

    /**
     * Null becomes 0L, so a session that sets no time still leaves 0: setOutConnectedTime(null)
     * makes getOutConnectedTime() return 0, and 4500L is kept as 4500.
     */
    public void setOutConnectedTime(Long outConnectedTime) {
        mOutConnectedTime = outConnectedTime != null ? outConnectedTime : 0L;
    }

    public Long getInConnectedTime() {
        return mInConnectedTime;
    }

    /**
     * Same null-to-0 rule as the outgoing connected time.
     */
    public void setInConnectedTime(Long inConnectedTime) {
        mInConnectedTime = inConnectedTime != null ? inConnectedTime : 0L;
    }

    public Long getConnectedTimeAgg() {
        return mConnectedTimeAgg;
    }

    /**
     * Same null-to-0 rule; the value is stored as given and is not computed here from the in and
     * out connected times.
     */
    public void setConnectedTimeAgg(Long connectedTimeAgg) {
        mConnectedTimeAgg = connectedTimeAgg != null ? connectedTimeAgg : 0L;
    }

    public void setRadioWhenTakeTheCall(EQRadioKpiPart radioWhenTakeTheCall) {
        mRadioWhenTakeTheCall = radioWhenTakeTheCall;
    }

    public EQRadioKpiPart getFirstRadioAfterHangup() {
        return mFirstRadioAfterHangup;
    }

    public void setFirstRadioAfterHangup(EQRadioKpiPart firstRadioAfterHangup) {
        mFirstRadioAfterHangup = firstRadioAfterHangup;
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
        // The KPI database text for this part is the same ";"-joined line that toString builds.
        return toString();
    }

    @Override
    public String toString() {
        // The column order is the stored format: adding, removing or moving a field shifts every
        // later column for whatever reads the line. For example, a part with only endId 2 set
        // starts with the UNKNOWN key, then "2;null;null;null;null;null;false;null;", and ends
        // with "0;0;0;null;null".
        return mDirection + ";" + mEndId + ";" + mExtendedCode + ";" + mTerminaisonCode + ";"
                + mPhoneNumber + ";" + mPhoneNumberForSSM + ";" + mPhoneNumberSize + ";"
                + mDoubleCallDetected + ";" + mMultiRab + ";" + mCallType + ";" + mCSFallbackTime + ";"
                + mFastReturnType + ";" + mDialingTime + ";" + mOutSetupTime + ";" + mEstablishingTime + ";"
                + mRingingTime + ";" + mOutRemoteAlertTime + ";" + mOutRemoteReleasedActivityTime + ";"
                + mOutNetworkReleasedTime + ";" + mOutSessionTime + ";" + mInSessionTime + ";"
                + mOutConnectedTime + ";" + mInConnectedTime + ";" + mConnectedTimeAgg + ";"
                + mRadioWhenTakeTheCall + ";" + mFirstRadioAfterHangup;
    }
}
