/*
 * Gson model for a transition with an id, a priority and a list of TransitionFilter entries from
 * "filter"; its natural order puts higher priorities first.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Transition implements Comparable<Transition> {

    @Expose
    @SerializedName("filter")
    @NonNull
    private ArrayList<TransitionFilter> mTransitionFilters = new ArrayList<>();

    @Expose
    @SerializedName("id")
    private int mId;
    @Expose
    @SerializedName("priority")
    private int mPriority;

    public int getId() {
        return mId;
    }

    public int getPriority() {
        return mPriority;
    }

    @NonNull
    public ArrayList<TransitionFilter> getTransitionFilters() {
        return mTransitionFilters;
    }

    public void setId(int pId) {
        mId = pId;
    }

    public void setPriority(int pPriority) {
        mPriority = pPriority;
    }

    public void setTransitionFilters(@NonNull ArrayList<TransitionFilter> pTransitionFilters) {
        mTransitionFilters = pTransitionFilters;
    }

    /**
     * Override compareTo method to sort transitions according to their priority
     *
     * @param pCompareTransition to compare with
     * @return 1 if input transition has higher priority, -1 if lower, 0 if equal
     */
    @Override
    public int compareTo(@NonNull Transition pCompareTransition) {
        // Arguments are swapped to give descending order: with priorities 5 and 2, comparing 5
        // against 2 returns Integer.compare(2, 5) = -1, so 5 sorts first. Equal priorities return
        // 0, so their relative order is kept only by a stable sort such as Collections.sort.
        return Integer.compare(pCompareTransition.getPriority(), mPriority);
    }
}
