/*
 * Holds ticket options read from server configuration JSON by Gson: two boolean switches, twoways
 * and showstatus, both false unless the JSON sets them, and an optional purge number.
 */
package com.v3d.equalcore.internal.configuration.server.model.ticket;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Specific ticket parameters
 */
public class TicketParams
{

    @Expose
    @SerializedName("twoways")
    private boolean twoways = false;

    @Expose
    @SerializedName("showstatus")
    private boolean showstatus = false;

    /**
     * A boxed Integer rather than int, so an absent purge stays null and can be told apart from an
     * explicit 0.
     */
    @Expose
    @Nullable
    @SerializedName("purge")
    private Integer purge = null;

    /**
     * Default constructor for parsing
     */
    public TicketParams() {
    }

    @Nullable
    public Integer getPurge() {
        return purge;
    }

    public boolean isShowstatus() {
        return showstatus;
    }

    public boolean isTwoways() {
        return twoways;
    }

    public void setPurge(@Nullable Integer purge) {
        this.purge = purge;
    }

    public void setShowstatus(boolean showstatus) {
        this.showstatus = showstatus;
    }

    public void setTwoways(boolean twoways) {
        this.twoways = twoways;
    }
}
