package com.v3d.equalcore.internal.kpi.part;

/**
 * The home gateway's part of a KPI: when its snapshot was read, and the device's private IP on
 * the gateway's network (SnapshotMerger makes it; the gateway provider copies it into the part it
 * fills).
 */
public class GatewayKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private Long mTimestamp;

    private String mPrivateIp;

    public GatewayKpiPart() {
    }

    public GatewayKpiPart(Long timestamp, String privateIp) {
        mTimestamp = timestamp;
        mPrivateIp = privateIp;
    }

    /**
     * Takes the other part's values.
     */
    public void copy(GatewayKpiPart other) {
        mTimestamp = other.mTimestamp;
        mPrivateIp = other.mPrivateIp;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String formatKpi() {
        return mTimestamp + ";" + mPrivateIp;
    }
}
