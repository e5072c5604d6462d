/*
 * Wraps the "mscoreserver" array, so test steps can refer to their server list as one
 * MscoreServers object. The list starts empty, and setServers replaces it with the given list.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MscoreServers
{
    @Expose
    @SerializedName("mscoreserver")
    @NonNull
    private List<MscoreServer> mServers = new ArrayList<>();

    @NonNull
    public List<MscoreServer> getServers()
    {
        return mServers;
    }

    public void setServers(@NonNull final ArrayList<MscoreServer> pServers) {
        mServers = pServers;
    }
}
