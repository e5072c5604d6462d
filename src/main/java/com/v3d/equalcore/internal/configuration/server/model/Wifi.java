/*
 * Gson model for Wi-Fi lookup settings: IP and ISP flags, a URL, a cache duration and device
 * capabilities, with the nullable ones left null when absent.
 */
package com.v3d.equalcore.internal.configuration.server.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wifi {

    @Expose
    @SerializedName("ip")
    @Nullable
    private Boolean mIpAddress = null;

    @Expose
    @SerializedName("isp")
    private boolean mInternetServiceProvider = false;

    @Expose
    @SerializedName("url")
    @Nullable
    private String mUrl;

    @Expose
    @SerializedName("cache_duration")
    @Nullable
    private Long mCacheDuration;

    @Expose
    @SerializedName("device_capabilities")
    @Nullable
    private DeviceCapabilities mDeviceCapabilities;

    @Nullable
    public String getUrl() {
        return mUrl;
    }

    @Nullable
    public Long getCacheDuration() {
        return mCacheDuration;
    }

    @Nullable
    public DeviceCapabilities getDeviceCapabilities() {
        return mDeviceCapabilities;
    }

    public boolean hasIpAddress() {
        // Falls back to the ISP flag when "ip" is absent: with no "ip" and isp true this returns
        // true, while an explicit ip false returns false whatever isp says.
        return mIpAddress != null ? mIpAddress : mInternetServiceProvider;
    }

    public boolean hasInternetServiceProvider() {
        return mInternetServiceProvider;
    }
}
