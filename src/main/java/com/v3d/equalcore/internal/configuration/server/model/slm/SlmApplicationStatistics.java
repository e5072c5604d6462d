/*
 * Slm settings extended with two optional Gson-mapped blocks read from
 * "application_statistics_parameters" and "application_statistics_services". Unlike the other Slm
 * subclasses here, neither block gets a default object, so both getters return null when the JSON
 * omits the key and callers must check before use. The setters overwrite the reference and also
 * accept null.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm;

import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsParameters;
import com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats.ApplicationStatisticsServices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlmApplicationStatistics extends Slm {

    /**
     * Null until Gson finds the key or setApplicationStatisticsParameters assigns a value; the
     * services field below works the same way.
     */
    @Expose
    @SerializedName("application_statistics_parameters")
    private ApplicationStatisticsParameters applicationStatisticsParameters;

    @Expose
    @SerializedName("application_statistics_services")
    private ApplicationStatisticsServices applicationStatisticsServices;

    @Nullable
    public ApplicationStatisticsParameters getApplicationStatisticsParameters() {
        return applicationStatisticsParameters;
    }

    @Nullable
    public ApplicationStatisticsServices getApplicationStatisticsServices() {
        return applicationStatisticsServices;
    }

    public void setApplicationStatisticsParameters(ApplicationStatisticsParameters applicationStatisticsParameters) {
        this.applicationStatisticsParameters = applicationStatisticsParameters;
    }

    public void setApplicationStatisticsServices(ApplicationStatisticsServices applicationStatisticsServices) {
        this.applicationStatisticsServices = applicationStatisticsServices;
    }

}
