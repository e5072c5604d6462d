package com.v3d.equalcore.internal.kpi.enums;

/**
 * The IP version of an address (IpAddresses.getIpProtocol: UNKNOWN when it is neither).
 */
public enum EQIpProtocol {
    UNKNOWN,
    VERSION_4,
    VERSION_6
}
