package com.v3d.equalcore.internal.kpi.part;

import com.v3d.equalcore.internal.kpi.enums.EQNetworkType;

import app.monitor.NetworkMappers;

import network.NetworkTechnology;
import network.ParameterKey;

/**
 * The bearer a KPI was measured on, at its start or its end (UNKNOWN until it is filled, as the
 * runners read it before they fill it). Its Wire form (TechnologyBegin, TechnologyEnd) carries the
 * bearer's network type key.
 */
public class EQTechnologyKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQNetworkType mTechnologyBearer = EQNetworkType.UNKNOWN;

    public EQTechnologyKpiPart() {
    }

    /**
     * A bearer of the given generation (its representative network type, as NetworkMappers maps it).
     */
    public EQTechnologyKpiPart(NetworkTechnology generation) {
        mTechnologyBearer = NetworkMappers.GenerationMapper.mapGenerationToEqNetworkType(generation);
    }

    public EQNetworkType getTechnologyBearer() {
        return mTechnologyBearer;
    }

    public void setTechnologyBearer(EQNetworkType technologyBearer) {
        mTechnologyBearer = technologyBearer;
    }

    /**
     * The bearer's key, or null when no bearer is known (as EQRadioKpiPart's technology key).
     */
    public Integer getProtoTechnologyBearerKey() {
        if (mTechnologyBearer == null || mTechnologyBearer == EQNetworkType.UNKNOWN) {
            return null;
        }
        return mTechnologyBearer.getKey();
    }

    /**
     * The bearer's norm, null when no bearer is known.
     */
    public ParameterKey getProtoTechnologyBearerNorm() {
        return mTechnologyBearer != null ? mTechnologyBearer.getNorm() : null;
    }

    /**
     * The part's row in the KPI database (0 until it is kept).
     */
    @Override
    public int getId() {
        return mId;
    }

    /**
     * The bearer's key: the column a KPI's line gives the bearer at its start or end.
     */
    @Override
    public String formatKpi() {
        return toString();
    }

    @Override
    public String toString() {
        return String.valueOf(getProtoTechnologyBearerKey());
    }
}
