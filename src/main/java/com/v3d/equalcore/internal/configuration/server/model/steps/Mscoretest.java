/*
 * Test step carrying a Parameter list, an optional module number and an MscoreServers group, plus
 * Step's user-activity flag. Gson uses the no-arg constructor, which keeps the empty parameter
 * default. The three-argument constructor assigns all three fields directly, for steps built
 * without decoding.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.configuration.server.model.Parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Mscoretest extends Step
{

    @Expose
    @SerializedName("parameter")
    @NonNull
    private List<Parameter> parameter = new ArrayList<>();

    /**
     * Boxed Integer, so a missing "module" key stays null rather than becoming 0.
     */
    @Expose
    @SerializedName("module")
    @Nullable
    private Integer module;

    @Expose
    @SerializedName("mscoreservers")
    @NonNull
    private MscoreServers servers;

    @Nullable
    public Integer getModule() {

        return module;
    }

    @NonNull
    public MscoreServers getMscoreServers() {

        return servers;
    }

    @NonNull
    public List<Parameter> getParameter() {

        return parameter;
    }

    public Mscoretest(@NonNull List<Parameter> parameters, @Nullable Integer module, @NonNull MscoreServers servers)
    {
        this.parameter = parameters;
        this.module = module;
        this.servers = servers;
    }

    public Mscoretest()
    {
    }
}
