package com.v3d.equalcore.internal.kpi.base;

import com.v3d.equalcore.internal.kpi.EQKpiBase;
import com.v3d.equalcore.internal.kpi.part.EQComlinkKpiPart;

import measurement.SessionMode;
import measurement.TestType;

/**
 * A comlink KPI: one message of the portal in its comlink part (none until one is set, as
 * MessageDatabase.getMessage returns it for an unknown identifier), kept in messages.db and sent
 * back as the message's receipt.
 */
public class EQComlinkKpi extends EQKpiBase {

    private static final long serialVersionUID = 1L;

    private int mId;

    private EQComlinkKpiPart mComlinkKpiPart;

    public EQComlinkKpi(SessionMode mode) {
        super(TestType.COMLINK, mode);
    }

    /**
     * No-argument constructor. <b>Used by ORMLite</b> (the results store, kpis.db's comlink_kpi).
     */
    public EQComlinkKpi() {
    }

    public EQComlinkKpiPart getComlinkKpiPart() {
        return mComlinkKpiPart;
    }

    public void setComlinkKpiPart(EQComlinkKpiPart comlinkKpiPart) {
        mComlinkKpiPart = comlinkKpiPart;
    }

    /**
     * The identifier of the message its part holds.
     */
    public long getMessageId() {
        return mComlinkKpiPart.getMessageID();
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
     * A message has no length.
     */
    @Override
    public long getDuration() {
        return 0L;
    }
}
