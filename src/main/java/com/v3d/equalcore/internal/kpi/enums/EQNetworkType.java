package com.v3d.equalcore.internal.kpi.enums;

import app.monitor.NetworkMappers;

import network.NetworkTechnology;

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
}
