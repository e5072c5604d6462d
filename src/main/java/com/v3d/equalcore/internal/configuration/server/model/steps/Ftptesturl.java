/*
 * One FTP transfer target decoded by Gson: bearer, URL, size, timeout, direction and optional
 * credentials. Two getters translate raw strings instead of returning them: the bearer goes
 * through NetworkMappers and the direction becomes an EQDirection.
 */
package com.v3d.equalcore.internal.configuration.server.model.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.enums.EQDirection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import network.ParameterKey;

import app.monitor.NetworkMappers;

public class Ftptesturl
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
    @SerializedName("login")
    @Nullable
    private String login;
    @Expose
    @SerializedName("password")
    @Nullable
    private String password;

    /**
     * Parses the raw bearer string again on each call rather than caching it. The result may be
     * null.
     */
    @Nullable
    public ParameterKey getBearer() {

        return NetworkMappers.GenerationMapper.parseNetworkType(bearer);
    }

    /**
     * Matching ignores case, so "DO" or "Do" gives INCOMING and "UP" gives OUTGOING. The empty
     * default and any other text give UNKNOWN. Because equalsIgnoreCase is called on the literal,
     * a null direction does not throw.
     */
    @NonNull
    public EQDirection getDirection() {

        if ("do".equalsIgnoreCase(direction)) {

            return EQDirection.INCOMING;
        }

        if ("up".equalsIgnoreCase(direction)) {

            return EQDirection.OUTGOING;
        }

        return EQDirection.UNKNOWN;
    }

    @Nullable
    public String getLogin() {

        return login;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    public int getSize() {
        return size;
    }

    public int getTimeout() {
        return timeout;
    }

    @Nullable
    public String getUrl() {
        return url;
    }
}
