package com.dalrera.android.services.core.internal.data;

import androidx.annotation.NonNull;

import com.dalrera.android.services.common.api.data.Trigger;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import timeutils.TimeUtils;

/**
 * Represents a session of use of the library.
 * A session has a type, a duration (in second) and tags.
 */
public class Session {

    /**
     * Value of a foreground type session
     */
    public static final String TYPE_VALUE_FOREGROUND = "foreground";
    /**
     * Value of a background type session
     */
    public static final String TYPE_VALUE_BACKGROUND = "background";

    /** @hide **/
    @Expose(serialize = false)
    public long dbId = 0;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Serialized under "duration" and counted in seconds.
     */
    @Expose
    @SerializedName("duration")
    private Integer durationInSecond;

    @Expose
    @SerializedName("tags")
    private List<Tag> tags = null;

    @Expose
    @SerializedName("trigger")
    private String trigger;

    @Expose
    @SerializedName("triggerFull")
    private transient Trigger triggerFull;

    /**
     * Gson fills this field directly, bypassing setTs, so tsInMillis is not derived from it on
     * deserialization.
     */
    @Expose
    @SerializedName("ts")
    private String ts;

    /**
     * Not written to JSON; setTs and setTsInMillis keep it in step with ts.
     */
    @Expose(serialize = false)
    private Long tsInMillis;

    @Expose
    @SerializedName("application")
    private Application application;

    @Expose
    @SerializedName("device")
    private Device device;

    @Expose
    @SerializedName("network")
    private Network network;

    @Expose
    @SerializedName("os")
    private Os os;

    /**
     * @return information about the application used
     */
    public Application getApplication() {
        return application;
    }

    /**
     * @return information about the device used
     */
    public Device getDevice() {
        return device;
    }

    /**
     * @return the duration of the session (in seconds)
     */
    public Integer getDurationInSecond() {
        return durationInSecond;
    }

    /**
     * @return information about the network
     */
    public Network getNetwork() {
        return network;
    }

    /**
     * @return information about the OS used
     */
    public Os getOs() {
        return os;
    }

    /**
     * @return a list of tags
     * @see Tag
     */
    public List<Tag> getTags() {
        return tags;
    }

    /**
     * @return the Trigger (String) object associated with the type of this session
     * @see #getTriggerFull()
     */
    public String getTrigger() {
        return trigger;
    }

    /**
     * @return the Trigger object associated with the type of this session
     * @see #getTrigger()
     */
    public Trigger getTriggerFull() {
        return triggerFull;
    }

    /**
     * @return the timestamp (String) of this session
     * @see #getTsInMillis()
     */
    public String getTs() {
        return ts;
    }

    /**
     * @return the timestamp (Long) of the creation of this session
     * @see #getTs()
     */
    public Long getTsInMillis() {
        return tsInMillis;
    }

    /**
     * @return the type of the session
     * @see #TYPE_VALUE_BACKGROUND
     * @see #TYPE_VALUE_FOREGROUND
     */
    public String getType() {
        return type;
    }

    /**
     * @param application an application object
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * @param device a {@link Device} object
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * @param durationInSecond the duration of this session (in seconds)
     */
    public void setDurationInSecond(Integer durationInSecond) {
        this.durationInSecond = durationInSecond;
    }

    /**
     * @param network a {@link Network} object
     */
    public void setNetwork(Network network) {
        this.network = network;
    }

    /**
     * @param os a {@link Os} object
     */
    public void setOs(Os os) {
        this.os = os;
    }

    /**
     * @param tags a list of {@link Tag} object
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    /**
     * @param triggerFull the trigger associated with the type of this session
     */
    public void setTriggerFull(Trigger triggerFull) {
        this.triggerFull = triggerFull;
        // Keeps the name copy in step with the full trigger; a null trigger clears both.
        this.trigger = triggerFull != null ? triggerFull.getName() : null;
    }

    /**
     * @param ts the timestamp of the creation of this session (String representation)
     * @see #setTsInMillis(Long)
     */
    public void setTs(String ts) {
        // A null string clears both representations.
        this.tsInMillis = ts != null ? TimeUtils.parseTimestamp(ts) : null;
        this.ts = ts;
    }

    /**
     * @param tsInMillis the timestamp of the creation of this session (in milliseconds)
     * @see #setTs(String)
     */
    public void setTsInMillis(Long tsInMillis) {
        this.tsInMillis = tsInMillis;
        // Derives the string form so both fields describe the same instant; null clears both.
        this.ts = tsInMillis != null ? TimeUtils.formatTimestamp(tsInMillis) : null;
    }

    /**
     * @param type of the session, value is one of {@link #TYPE_VALUE_BACKGROUND} or {@link #TYPE_VALUE_FOREGROUND}
     */
    public void setType(String type) {
        this.type = type;
    }

    /** @hidden **/
    @NonNull
    @Override
    public String toString() {
        // Returns the default Object form: class name and hash.
        return super.toString();
    }
}
