package com.v3d.equalcore.internal.kpi.base;

import boot.BootType;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.part.EQDeviceKpiPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * The KPI of one of the agent's life events (its boot type): the device and SIM parts at the event
 * and the user's best bearer, as KpiCollector.createBootKpi builds it.
 */
public class EQBootKpi extends EQKpiBase {

    private static final long serialVersionUID = 1L;

    private int mId;

    private BootType mEvent;

    private EQDeviceKpiPart mDeviceKpiPart = new EQDeviceKpiPart();

    private Integer mBestCustomerBearer;

    public EQBootKpi(BootType event) {
        super(TestType.BOOT, SessionMode.SLM);
        mEvent = event;
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's boot_kpi).
     */
    public EQBootKpi() {
    }

    public BootType getEvent() {
        return mEvent;
    }

    public EQDeviceKpiPart getDeviceKpiPart() {
        return mDeviceKpiPart;
    }

    public void setBestCustomerBearer(Integer bestCustomerBearer) {
        mBestCustomerBearer = bestCustomerBearer;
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
     * An event has no length.
     */
    @Override
    public long getDuration() {
        return 0L;
    }
}
