/*
 * Gson model holding one count, read from the JSON key "tests" into testsPerWeek, 0 when absent.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RandomTimer {

    @Expose
    @SerializedName("tests")
    private int testsPerWeek;

    public int getTestsPerWeek() {
        return testsPerWeek;
    }
}
