package com.v3d.equalcore.internal.configuration.server.model.steps;

import serialization.Exposed;
import serialization.SerializedName;

/**
 * Read-only holder of one id, which reads 0 when never set.
 */
public class TestTrigger
{

    @Exposed
    @SerializedName("id")
    private int id;

    public int getId()
    {
        return id;
    }
}
