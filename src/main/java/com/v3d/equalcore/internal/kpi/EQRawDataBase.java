package com.v3d.equalcore.internal.kpi;

import java.io.Serializable;

/**
 * Base of the raw data a running test reports as it progresses (the page loaded, the throughput
 * of the moment, ...): handed to the KPI listeners and, in a message, to the overlay's clients.
 */
public abstract class EQRawDataBase implements Serializable {

    private static final long serialVersionUID = 1L;
}
