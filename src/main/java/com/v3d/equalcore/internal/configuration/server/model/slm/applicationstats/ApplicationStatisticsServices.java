/*
 * Gson-mapped group of three optional blocks, throughput, usage and volume, each read from its own
 * key. None has a default, so every getter returns null when its key is missing and each must be
 * checked on its own; one block being present says nothing about the others. The setters replace a
 * block and also accept null, which clears it.
 */
package com.v3d.equalcore.internal.configuration.server.model.slm.applicationstats;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationStatisticsServices {

    /**
     * Null until the JSON supplies the key or a setter assigns it; the same holds for the usage
     * and volume fields below.
     */
    @Expose
    @SerializedName("application_statistics_throughput")
    @Nullable
    private ApplicationStatisticsThroughput applicationStatisticsThroughput;

    @Expose
    @SerializedName("application_statistics_usage")
    @Nullable
    private ApplicationStatisticsUsage applicationStatisticsUsage;

    @Expose
    @SerializedName("application_statistics_volume")
    @Nullable
    private ApplicationStatisticsVolume applicationStatisticsVolume;

    @Nullable
    public ApplicationStatisticsThroughput getApplicationStatisticsThroughput() {
        return applicationStatisticsThroughput;
    }

    @Nullable
    public ApplicationStatisticsUsage getApplicationStatisticsUsage() {
        return applicationStatisticsUsage;
    }

    @Nullable
    public ApplicationStatisticsVolume getApplicationStatisticsVolume() {
        return applicationStatisticsVolume;
    }

    public void setApplicationStatisticsThroughput(ApplicationStatisticsThroughput applicationStatisticsThroughput) {
        this.applicationStatisticsThroughput = applicationStatisticsThroughput;
    }

    public void setApplicationStatisticsUsage(ApplicationStatisticsUsage applicationStatisticsUsage) {
        this.applicationStatisticsUsage = applicationStatisticsUsage;
    }

    public void setApplicationStatisticsVolume(ApplicationStatisticsVolume applicationStatisticsVolume) {
        this.applicationStatisticsVolume = applicationStatisticsVolume;
    }
}
