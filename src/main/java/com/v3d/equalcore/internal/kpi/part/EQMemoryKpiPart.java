package com.v3d.equalcore.internal.kpi.part;

/**
 * The device's storage and memory when the part is filled (DeviceKpiService), in megabytes: the
 * internal and SD card storage used and total, and the RAM used and total.
 */
public class EQMemoryKpiPart extends KpiPart {

    private static final long serialVersionUID = 1L;

    private int mId;

    private long mMemoryUsed;
    private long mMemoryTotal;
    private long mSdMemoryUsed;
    private long mSdMemoryTotal;
    private long mRamUsed;
    private long mRamTotal;

    public void setMemoryUsed(long memoryUsed) {
        mMemoryUsed = memoryUsed;
    }

    public void setMemoryTotal(long memoryTotal) {
        mMemoryTotal = memoryTotal;
    }

    public void setSdMemoryUsed(long sdMemoryUsed) {
        mSdMemoryUsed = sdMemoryUsed;
    }

    public void setSdMemoryTotal(long sdMemoryTotal) {
        mSdMemoryTotal = sdMemoryTotal;
    }

    public void setRamUsed(long ramUsed) {
        mRamUsed = ramUsed;
    }

    public void setRamTotal(long ramTotal) {
        mRamTotal = ramTotal;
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
        return mMemoryUsed + ";" + mMemoryTotal + ";" + mSdMemoryUsed + ";" + mSdMemoryTotal + ";" + mRamUsed + ";"
                + mRamTotal;
    }
}
