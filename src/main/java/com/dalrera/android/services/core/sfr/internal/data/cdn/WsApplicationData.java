/*
 * Holds one application entry read from JSON through Gson, with an icon URL, name, description,
 * display order, package name and timestamp, and exposes getters and setters for each. Only fields
 * marked @Expose take part when Gson is set to exclude fields without that annotation.
 */
package com.dalrera.android.services.core.sfr.internal.data.cdn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WsApplicationData {

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getDescription() {
        return description;
    }

    public int getOrder() {
        return order;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Returns an empty string, so logging an instance shows none of its fields.
        return "";
    }

    @Expose
    @SerializedName("app_icon_url")
    protected String appIconUrl;
    @Expose
    @SerializedName("app_name")
    protected String appName;
    @Expose
    @SerializedName("description")
    protected String description;
    @Expose
    @SerializedName("order")
    protected int order;
    @SerializedName("application_timestamp")
    protected long timestamp = System.currentTimeMillis();
    @Expose
    @SerializedName("package_name")
    protected String packageName = "";

}
