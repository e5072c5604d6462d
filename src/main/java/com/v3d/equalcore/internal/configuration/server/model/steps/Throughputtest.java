/*
 * Throughput test step holding its Throughputtesturl targets under "throughputtesturl", along with
 * the inherited user-activity flag. The list starts empty so iteration needs no null check, and
 * setThroughputtesturl replaces the list object.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Throughputtest extends Step {

    @Expose
    @SerializedName("throughputtesturl")
    @NonNull
    private List<Throughputtesturl> throughputtesturl = new ArrayList<>();

    @NonNull
    public List<Throughputtesturl> getThroughputtesturl() {
        return throughputtesturl;
    }

    public void setThroughputtesturl(@NonNull List<Throughputtesturl> throughputtesturl) {
        this.throughputtesturl = throughputtesturl;
    }
}
