package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBaseFull;
import com.v3d.equalcore.internal.kpi.enums.EQPriorirtyAggregate;
import com.v3d.equalcore.internal.kpi.part.EQVoiceKpiPart;

import app.telemetry.VoiceCallEvent;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of one voice call (VOICE): the call's own part, and the network part summed over the
 * radio technologies the call went through, as the voice providers fill them.
 */
public class EQVoiceKpi extends EQKpiBaseFull implements VoiceCallEvent {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQVoiceKpiPart mVoiceKpiPart = new EQVoiceKpiPart();

    private boolean mExtraGpsCollected;

    private boolean mExtraRadioCollected;

    public EQVoiceKpi(SessionMode mode) {
        super(TestType.VOICE, mode, EQPriorirtyAggregate.TECHNOLOGY);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's voice_kpi).
     */
    public EQVoiceKpi() {
    }

    public EQVoiceKpiPart getVoiceKpiPart() {
        return mVoiceKpiPart;
    }

    /**
     * Whether the location taken after the call has been added (or none is to be).
     */
    public boolean isExtraGpsCollected() {
        return mExtraGpsCollected;
    }

    public void setExtraGpsCollected(boolean extraGpsCollected) {
        mExtraGpsCollected = extraGpsCollected;
    }

    public void setExtraRadioCollected(boolean extraRadioCollected) {
        mExtraRadioCollected = extraRadioCollected;
    }

    /**
     * The call's session time in ms (the voice part's session time; 0 while it is unknown).
     */
    public long getSessionTime() {
        Long sessionTime = mVoiceKpiPart.getOutSessionTime();
        return sessionTime != null ? sessionTime : 0L;
    }

    /**
     * The call's length: its session time.
     */
    @Override
    public long getDuration() {
        return getSessionTime();
    }

    /**
     * The KPI's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    protected String getFormattedKpi() {
        return String.valueOf(mVoiceKpiPart);
    }
}
