package com.v3d.equalcore.internal.kpi.enums;

import app.monitor.NetworkMappers;

import network.NetworkTechnology;
import network.ParameterKey;

/**
 * The bearer of a measure. Its key is the network type code that NetworkMappers gives the radio
 * technology of the same name (TBM's bearer groups list the same codes); the generic types carry
 * their generation's code (100 Wi-Fi, 101 GSM, 103 to 106 for 2G to 5G); UNSUPPORTED has a key
 * apart from UNKNOWN's 0.
 */
public enum EQNetworkType {
    UNKNOWN(0),
    UNSUPPORTED(-1),
    GPRS(1),
    EDGE(2),
    UMTS(3),
    CDMA(4),
    EVDO_0(5),
    EVDO_A(6),
    _1xRTT(7),
    HSDPA(8),
    HSUPA(9),
    HSPA(10),
    IDEN(11),
    EVDO_B(12),
    LTE(13),
    EHRPD(14),
    HSPAP(15),
    GSM(16),
    TD_SCDMA(17),
    IWLAN(18),
    DUAL_CARRIER(30),
    LTE_A(31),
    NR(80),
    NR_NSA(81),
    NR_SA(82),
    WIFI(100),
    GSM_RAT(101),
    TYPE_2G(103),
    TYPE_3G(104),
    TYPE_4G(105),
    TYPE_5G(106);

    private final int key;

    EQNetworkType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public NetworkTechnology getGeneration() {
        return NetworkMappers.NetworkTypeMapper.mapEqNetworkToGeneration(this);
    }

    /**
     * The norm a test step is set up for on this bearer: its generation's, but the 5G NSA and SA
     * norms that BearerStepMapper files a 5G step under too for NR_NSA and NR_SA, and the "plus"
     * norms (2gp, 3gp, 4gp) for EDGE, the HSPA family and LTE-A.
     */
    public ParameterKey getNorm() {
        switch (this) {
            case NR_NSA:
                return ParameterKey.NORM_5G_NSA;
            case NR_SA:
                return ParameterKey.NORM_5G_SA;
            case EDGE:
                return ParameterKey.NORM_2GP;
            case HSDPA:
            case HSUPA:
            case HSPA:
            case HSPAP:
            case DUAL_CARRIER:
                return ParameterKey.NORM_3GP;
            case LTE_A:
                return ParameterKey.NORM_4GP;
            default:
                return ParameterKey.valueOf(getGeneration().name());
        }
    }
}
