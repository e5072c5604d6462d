/*
 * Abstract base of the test steps. It holds the "useractivity" flag, which each subclass inherits
 * and Gson decodes along with the subclass fields; the flag defaults to false.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class Step implements StepInterface {

    @Expose
    @SerializedName("useractivity")
    private boolean useractivity = false;

    public boolean isUseractivity() {
        return useractivity;
    }

    public void setUseractivity(boolean useractivity) {
        this.useractivity = useractivity;
    }
}
