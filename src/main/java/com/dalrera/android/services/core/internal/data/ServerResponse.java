/*
 * Pairs a server time, parsed from an ISO UTC string, with the device clock read when the object
 * is built.
 */
package com.dalrera.android.services.core.internal.data;

import androidx.annotation.NonNull;

import org.slf4j.LoggerFactory;
import org.slf4j.Logger;

import app.core.UtcDateUtils;

public class ServerResponse {

    private static final Logger LOGGER = LoggerFactory.getLogger(ServerResponse.class);

    public long serverTimestamp = 0;
    public long deviceTimestamp = 0;

    public ServerResponse() {
    }

    /**
     * The device clock is read first. When parsing yields 0, that same reading fills both fields,
     * so the server-to-device difference is then exactly zero.
     */
    public ServerResponse(String serverTs) {
        long deviceTs = System.currentTimeMillis();
        this.serverTimestamp = UtcDateUtils.INSTANCE.parseIsoUtc(serverTs);
        if (this.serverTimestamp == 0) {
            this.serverTimestamp = deviceTs;
        }
        this.deviceTimestamp = deviceTs;
    }

    @NonNull
    @Override
    public String toString() {
        return "";
    }
}
