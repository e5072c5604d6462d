package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;
import com.v3d.equalcore.internal.kpi.part.EQTbmKpiPart;

import app.telemetry.BearerDataEvent;
import app.telemetry.ServiceStateEvent;

import lifecycle.StopReason;

import measurement.SessionMode;
import measurement.TestType;

import network.NetworkTechnology;

/**
 * A time-based KPI (TBM_BEARER for the radio bearer, TBM_BEARER_AGG for the aggregate bearer,
 * TBM_BATTERY for the battery): the base parts of its period and its TBM part, whose values give the
 * bearer, netstat and data state. The battery alert's cube (BatteryDrainAlert) keeps the battery
 * level at each period's end (the alert's kind is TBM_BATTERY).
 */
public class EQTbmKpi extends EQKpiBase implements Cloneable, BearerDataEvent, ServiceStateEvent {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQTbmKpiPart mTbmKpiPart = new EQTbmKpiPart();

    public EQTbmKpi(TestType type) {
        super(type, SessionMode.SLM);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's tbm_kpi).
     */
    public EQTbmKpi() {
    }

    public EQTbmKpiPart getTbmKpiPart() {
        return mTbmKpiPart;
    }

    /**
     * The bearer of the period, from the EQNetworkType key kept under RADIO_BEARER_CHANGED (radio
     * KPI) or AGGREGATE_BEARER_CHANGED (aggregate KPI).
     */
    public NetworkTechnology getAggBearerRadio() {
        StopReason event = getService() == TestType.TBM_BEARER ? StopReason.RADIO_BEARER_CHANGED : StopReason.AGGREGATE_BEARER_CHANGED;
        int key = getIntValue(event);
        for (EQNetworkType type : EQNetworkType.values()) {
            if (type.getKey() == key) {
                return type.getGeneration();
            }
        }
        return EQNetworkType.UNKNOWN.getGeneration();
    }

    public int getNetstat() {
        return getIntValue(StopReason.RADIO_NETSTAT_CHANGED);
    }

    public int getDataState() {
        return getIntValue(StopReason.AGGREGATE_DATA_STATE_CHANGED);
    }

    private int getIntValue(StopReason event) {
        String value = mTbmKpiPart.getValues().get(event.getCode());
        return value != null ? Integer.parseInt(value) : 0;
    }

    /**
     * The KPI's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return toString();
    }

    /**
     * The period's length, in ms.
     */
    @Override
    public long getDuration() {
        return mTbmKpiPart.getDuration() != null ? mTbmKpiPart.getDuration() : 0L;
    }

    /**
     * A copy of the KPI with a TBM part of its own (duration, end message, values), as a period
     * split at midnight gives one KPI a day (TbmMonitor.splitBySession); the other parts are shared.
     */
    @Override
    public EQTbmKpi clone() {
        try {
            EQTbmKpi copy = (EQTbmKpi) super.clone();
            copy.mTbmKpiPart = new EQTbmKpiPart();
            copy.mTbmKpiPart.setDuration(mTbmKpiPart.getDuration());
            copy.mTbmKpiPart.setTerminaisonCodeMsg(mTbmKpiPart.getProtoTerminaisonCodeMsg());
            copy.mTbmKpiPart.getValues().putAll(mTbmKpiPart.getValues());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
