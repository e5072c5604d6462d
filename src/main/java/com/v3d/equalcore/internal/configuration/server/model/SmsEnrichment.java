package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.NonNull;

import ef.a_2;
import ef.c;

/**
 * Starts disabled. The gateway starts as an empty string, not null.
 */
public class SmsEnrichment {
    @a_2
    @c("enable")
    private boolean enable = false;
    @a_2
    @c("gateway")
    @NonNull
    private String gateway = "";

    @NonNull
    public String getGateway() {
        return gateway;
    }

    public boolean isEnable() {
        return enable;
    }
}
