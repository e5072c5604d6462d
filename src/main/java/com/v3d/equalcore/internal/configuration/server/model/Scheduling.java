package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import ef.a_2;
import ef.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts disabled with no periods.
 */
public class Scheduling {
    @a_2
    @c("enabled")
    private boolean enabled = false;
    @a_2
    @c("period")
    @NonNull
    private List<Period> period = new ArrayList<>();

    @NonNull
    public List<Period> getPeriod() {
        return period;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the given list itself, without copying it.
     */
    public void setPeriod(@NonNull List<Period> pPeriod) {
        this.period = pPeriod;
    }
}
