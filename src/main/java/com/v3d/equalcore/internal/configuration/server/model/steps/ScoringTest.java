/*
 * Scoring test step with the same fields as Mscoretest: a Parameter list, an optional module and
 * an MscoreServers group, plus the inherited user-activity flag. Gson uses the explicit no-arg
 * constructor, so the parameter list keeps its empty default. The three-argument constructor
 * assigns every field for steps built in code.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.configuration.server.model.Parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScoringTest extends Step
{

    @Expose
    @SerializedName("parameter")
    @NonNull
    private List<Parameter> parameter = new ArrayList<>();

    /**
     * Null, not 0, when "module" is absent, because the field is a boxed Integer.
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

    public ScoringTest(@NonNull List<Parameter> parameters, @Nullable Integer module, @NonNull MscoreServers servers)
    {
        this.parameter = parameters;
        this.module = module;
        this.servers = servers;
    }

    public ScoringTest()
    {
    }
}
