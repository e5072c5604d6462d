/*
 * Carries a single integer id read from "id"; an absent key leaves it at 0.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestTrigger
{

    @Expose
    @SerializedName("id")
    private int id;

    public int getId()
    {
        return id;
    }
}
