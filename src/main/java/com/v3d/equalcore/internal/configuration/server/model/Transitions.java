/*
 * Gson model wrapping the list of Transition entries under "transition"; the no-argument
 * constructor gives an empty list, and the getter returns the stored list as is, in the order it
 * was parsed or given, not sorted by priority.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Transitions {

    @Expose
    @SerializedName("transition")
    @NonNull
    private ArrayList<Transition> mTransition = new ArrayList<>();

    public Transitions() {
        this(new ArrayList<Transition>());
    }

    public Transitions(@NonNull ArrayList<Transition> pTransition) {
        mTransition = pTransition;
    }

    @NonNull
    public ArrayList<Transition> getTransitionsList() {
        return mTransition;
    }
}
