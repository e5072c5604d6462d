package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import serialization.Exposed;
import serialization.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MscoreServers
{
    @Exposed
    @SerializedName("mscoreserver")
    @NonNull
    private List<MscoreServer> mServers = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it alter this object.
     */
    @NonNull
    public List<MscoreServer> getServers()
    {
        return mServers;
    }

    /**
     * Takes an ArrayList and keeps that reference rather than a copy.
     */
    public void setServers(@NonNull final ArrayList<MscoreServer> pServers) {
        mServers = pServers;
    }
}
