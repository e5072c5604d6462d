/*
 * One throughput target decoded by Gson: bearer, URL, size, timeout, direction, socket count, type
 * and content type. Most getters return fields as stored. Three do not: the bearer is parsed
 * through NetworkMappers, the direction string becomes an EQDirection, and the socket count is
 * floored at 1.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import network.ParameterKey;

import app.monitor.NetworkMappers;

public class Throughputtesturl
{
    @Expose
    @SerializedName("bearer")
    @Nullable
    private String bearer;
    @Expose
    @SerializedName("url")
    @Nullable
    private String url;
    @Expose
    @SerializedName("size")
    private int size;
    @Expose
    @SerializedName("timeout")
    private int timeout;
    @Expose
    @SerializedName("direction")
    @NonNull
    private String direction = "";
    @Expose
    @SerializedName("socket")
    private int socket;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("contenttype")
    private int contenttype;

    @Nullable
    public ParameterKey getBearer() {
        return NetworkMappers.GenerationMapper.parseNetworkType(bearer);
    }

    public int getContenttype() {
        return contenttype;
    }

    /**
     * Matching ignores case: "do" maps to INCOMING, "up" to OUTGOING, and the empty default or any
     * other value to UNKNOWN.
     */
    @NonNull
    public EQDirection getDirection()
    {
        if ("do".equalsIgnoreCase(direction)) {
            return EQDirection.INCOMING;
        }

        if ("up".equalsIgnoreCase(direction)) {
            return EQDirection.OUTGOING;
        }

        return EQDirection.UNKNOWN;
    }

    public int getSize() {
        return size;
    }

    /**
     * Clamps to at least 1, so a missing key (0) or -3 both give 1, while 4 stays 4.
     */
    public int getSocket() {
        return Math.max(socket, 1);
    }

    public int getTimeout() {
        return timeout;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

}
