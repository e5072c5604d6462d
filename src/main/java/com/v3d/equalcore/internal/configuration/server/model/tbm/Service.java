/*
 * Holds one monitored service entry parsed from the configuration JSON by Gson: the KPI service
 * name and version, a mode number, and Timer and Gps settings. Only getters are offered, so its
 * values come from parsing alone.
 */
package com.v3d.equalcore.internal.configuration.server.model.tbm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.v3d.equalcore.internal.configuration.server.model.Gps;
import com.v3d.equalcore.internal.configuration.server.model.Timer;

/**
 * All informations contain in the object "service"
 */
public class Service {

    @Expose
    @SerializedName("kpiservicename")
    private String kpiservicename;

    @Expose
    @SerializedName("kpiversion")
    private String kpiversion;

    /**
     * Timer and Gps start as fresh default objects, which keeps their getters non-null when the
     * JSON leaves those keys out.
     */
    @Expose
    @NonNull
    @SerializedName("timer")
    private Timer timer = new Timer();

    @Expose
    @NonNull
    @SerializedName("gps")
    private Gps gps = new Gps();

    @Expose
    @SerializedName("mode")
    private int mode;

    @NonNull
    public Gps getGps() {
        return gps;
    }

    @Nullable
    public String getKpiservicename() {
        return kpiservicename;
    }

    @Nullable
    public String getKpiversion() {
        return kpiversion;
    }

    public int getMode() {
        return mode;
    }

    @NonNull
    public Timer getTimer() {
        return timer;
    }
}
