package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Chained test configuration
 */

public class ChainedTests {

    /**
     * Ocm chained test
     */
    @Expose
    @SerializedName("ocm")
    @NonNull
    private OcmChainedTest ocm = new OcmChainedTest();

    /**
     * Ssm chained test
     */
    @Expose
    @SerializedName("ssm")
    @NonNull
    private SsmChainedTest ssm = new SsmChainedTest();

    /**
     * Getter
     *
     * @return A {@link OcmChainedTest} instance
     */
    @NonNull
    public OcmChainedTest getOcm() {
        // An empty OcmChainedTest when the ocm key is absent.
        return ocm;
    }

    /**
     * Getter
     *
     * @return A {@link SsmChainedTest} instance
     */
    @NonNull
    public SsmChainedTest getSsm() {
        // An empty SsmChainedTest when the ssm key is absent.
        return ssm;
    }
}
