package com.v3d.equalcore.internal.kpi.part;

import com.v3d.equalcore.internal.kpi.enums.EQIpProtocol;

/**
 * The device's IP addresses when a KPI is measured: the public and the private address with their
 * IP versions, and the internet service provider (IpAddressKpiMapper fills it from the connectivity
 * part's IP address information).
 */
public class EQIpAddressKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private String mPublicIpAddress;

    private EQIpProtocol mProtocolPublicIpAddress = EQIpProtocol.UNKNOWN;

    private String mPrivateIpAddress;

    private EQIpProtocol mProtocolPrivateIpAddress = EQIpProtocol.UNKNOWN;

    private String mInternetServiceProvider;

    public String getPublicIpAddress() {
        return mPublicIpAddress;
    }

    public void setPublicIpAddress(String publicIpAddress) {
        mPublicIpAddress = publicIpAddress;
    }

    public EQIpProtocol getProtocolPublicIpAddress() {
        return mProtocolPublicIpAddress;
    }

    public void setProtocolPublicIpAddress(EQIpProtocol protocolPublicIpAddress) {
        mProtocolPublicIpAddress = protocolPublicIpAddress;
    }

    public String getPrivateIpAddress() {
        return mPrivateIpAddress;
    }

    public void setPrivateIpAddress(String privateIpAddress) {
        mPrivateIpAddress = privateIpAddress;
    }

    public EQIpProtocol getProtocolPrivateIpAddress() {
        return mProtocolPrivateIpAddress;
    }

    public void setProtocolPrivateIpAddress(EQIpProtocol protocolPrivateIpAddress) {
        mProtocolPrivateIpAddress = protocolPrivateIpAddress;
    }

    public String getInternetServiceProvider() {
        return mInternetServiceProvider;
    }

    public void setInternetServiceProvider(String internetServiceProvider) {
        mInternetServiceProvider = internetServiceProvider;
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
    public String toString() {
        return mPublicIpAddress + ";" + mProtocolPublicIpAddress + ";" + mPrivateIpAddress + ";"
                + mProtocolPrivateIpAddress + ";" + mInternetServiceProvider;
    }
}
