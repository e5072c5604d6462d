/*
 * The outcome of one web-service call: the service code (one of the five WsId constants), a
 * success flag and an error type. It also holds the server timestamp, error code and message,
 * which JSON maps from "ts", "code" and "message". The public constructor stamps localTs with the
 * current time. Builder collects the same fields with defaults of 0, empty strings and its own
 * creation time, and build() passes them to the private constructor.
 */
package com.dalrera.android.services.core.internal.data;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** @hide */
public class WsResult {

    public final static int INIT_APP = 0;
    public final static int UPDATE_APP = 1;
    public final static int REPORT_USAGE = 2;
    public final static int GET_APP = 3;
    public final static int REALTIME_REPORT_USAGE = 4;

    /**
     * Source-retained, so it only lets lint check arguments annotated with it; it has no runtime
     * effect.
     */
    @IntDef({INIT_APP, UPDATE_APP, REPORT_USAGE, GET_APP, REALTIME_REPORT_USAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WsId{}

    /**
     * Not annotated with WsId, so any int can be stored.
     */
    public int service;

    public boolean isSuccessful;

    public Integer errorType = 0;

    @Expose
    @SerializedName("ts")
    private String serverTs = "";

    public long localTs;

    @Expose
    @SerializedName("code")
    private Integer errorCode = 0;

    @Expose
    @SerializedName("message")
    private String errorMessage = "";

    /**
     * Gson uses this no-arg constructor when deserializing, so localTs records the parse time and
     * absent "ts", "code" or "message" keep their defaults.
     */
    public WsResult() {
        localTs = System.currentTimeMillis();
    }

    private WsResult(int service, boolean isSuccessful, Integer errorType, String serverTs, long localTs, Integer errorCode, String errorMessage) {
        this.service = service;
        this.isSuccessful = isSuccessful;
        this.errorType = errorType;
        this.serverTs = serverTs;
        this.localTs = localTs;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getServerTs() {
        return serverTs;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setServerTs(String serverTs) {
        this.serverTs = serverTs;
    }

    @NonNull
    @Override
    public String toString() {
        // Returns an empty string, so logging a result shows none of its fields.
        return "";
    }

    public static class Builder {

        private int service;
        private boolean successful;
        private Integer errorType = 0;
        private String serverTs = "";
        /**
         * Fixed when the Builder is created, not when build() runs, unless withLocalTs overrides
         * it.
         */
        private long localTs = System.currentTimeMillis();
        private Integer errorCode = 0;
        private String errorMessage = "";

        /**
         * Service and success are required; each with-method returns the same builder for
         * chaining. build() may be called repeatedly, each time producing a new result from the
         * current values.
         */
        public Builder(int service, boolean isSuccessful) {
            this.service = service;
            this.successful = isSuccessful;
        }

        public WsResult build() {
            return new WsResult(this.service, this.successful, this.errorType, this.serverTs, this.localTs, this.errorCode, this.errorMessage);
        }

        public Builder withErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder withErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder withErrorType(Integer errorType) {
            this.errorType = errorType;
            return this;
        }

        public Builder withLocalTs(long localTs) {
            this.localTs = localTs;
            return this;
        }

        public Builder withServerTs(String serverTs) {
            this.serverTs = serverTs;
            return this;
        }
    }
}
