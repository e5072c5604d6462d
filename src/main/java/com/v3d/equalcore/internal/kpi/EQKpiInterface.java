package com.v3d.equalcore.internal.kpi;

import android.os.Bundle;

import java.io.Serializable;

/**
 * A KPI the agent measures and keeps: its row's key in the KPI database, its formatted line and
 * the bundle it is handed on in.
 */
public interface EQKpiInterface extends Serializable {

    String formatKpi();

    Bundle generateBundle();

    int getId();
}
