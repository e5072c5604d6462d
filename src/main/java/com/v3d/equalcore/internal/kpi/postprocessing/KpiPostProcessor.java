/*
 * Base class for one post-processing step. Subclasses supply a Callable that does the work and an
 * internalUpdate that merges a step result of message type T into a new tracker message. When a
 * step finishes, update stores that new message on the shared tracker-file object and reports
 * completion through the callback. stop reports completion without touching the tracker. A static
 * lock serializes every update call across all processor instances and subclasses, so replacing a
 * tracker and notifying the callback never interleave between threads. A static helper also
 * formats the set fields of an MScore configuration as text.
 */
package com.v3d.equalcore.internal.kpi.postprocessing;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.wire.Message;

import java.util.concurrent.Callable;

import logging.Log2;

import tracker.IncludedOptionsUiModel;
import tracker.MscoreConfiguration;

/**
 * Used as a base for all KPI post-processors
 */
public abstract class KpiPostProcessor<C extends KpiPostProcessorConfiguration, T extends Message> {
    
    /**
     * Static, so one lock is shared by every instance of every subclass.
     */
    private static final Object LOCK = new Object();
    private String TAG = "V3D-KPI-POSTPROCESSING";

    @NonNull
    protected final KpiPostProcessorCallback mCallback;
    @NonNull
    protected final C mConfiguration;
    @NonNull
    protected final KpiPostProcessingTrackerFile mKpiPostProcessingTrackerFile;

    /**
     * Keeps references to the shared tracker file, this step's configuration and the callback. The
     * callback is later passed all three when the step completes.
     */
    public KpiPostProcessor(@NonNull KpiPostProcessingTrackerFile kpiPostProcessingTrackerFile, @NonNull C configuration, @NonNull KpiPostProcessorCallback callback) {

        mKpiPostProcessingTrackerFile = kpiPostProcessingTrackerFile;
        mConfiguration = configuration;
        mCallback = callback;

    }

    /**
     * @return {@link Callable} for current post-processing step
     */
    protected abstract Callable<KpiPostProcessorResult> getCallable();

    /**
     * Builds a readable description of the set fields of an MScore configuration.
     */
    public static String printMScoreConfiguration(MscoreConfiguration configuration) {
        // Each set field is appended with a leading ", ", and the first two characters are then
        // replaced by the prefix. For example, retryCount 1 and port 80 give ", retry=1, port=80",
        // which becomes "MScoreConfiguration{retry=1, port=80}".
        StringBuilder sb = new StringBuilder();
        if (configuration.expiration != null) {
            sb.append(", expiration=");
            sb.append(configuration.expiration);
        }
        if (configuration.retryCount != null) {
            sb.append(", retry=");
            sb.append(configuration.retryCount);
        }
        if (configuration.maxRetries != null) {
            sb.append(", max_retries=");
            sb.append(configuration.maxRetries);
        }
        if (configuration.url != null) {
            sb.append(", url=");
            sb.append(configuration.url);
        }
        if (configuration.timeoutMs != null) {
            sb.append(", timeout=");
            sb.append(configuration.timeoutMs);
        }
        if (configuration.samples != null) {
            sb.append(", samples=");
            sb.append(configuration.samples);
        }
        if (configuration.configString != null) {
            sb.append(", mscore_step_config=");
            sb.append(configuration.configString);
        }
        if (configuration.sid != null) {
            sb.append(", sid=");
            sb.append(configuration.sid);
        }
        if (configuration.gpsEnabled != null) {
            sb.append(", gps_enabled=");
            sb.append(configuration.gpsEnabled);
        }
        if (configuration.apiVersion != null) {
            sb.append(", api_version=");
            sb.append(configuration.apiVersion);
        }
        if (configuration.port != null) {
            sb.append(", port=");
            sb.append(configuration.port);
        }
        // When no field is set the builder is empty. replace clamps its end index to the length,
        // so the result is "MScoreConfiguration{}".
        sb.replace(0, 2, "MScoreConfiguration{");
        sb.append('}');
        return sb.toString();
    }

    /**
     * Subclasses that override stop must call super, or the callback never learns that the step
     * ended.
     */
    @CallSuper
    protected void stop() {
        // Reports completion without taking LOCK and without changing the tracker.
        mCallback.onPostProcessStepCompleted(mKpiPostProcessingTrackerFile, mConfiguration, this);
    }

    /**
     * A null updater leaves the tracker as it is, but completion is still reported. The method
     * returns true in every case.
     */
    protected boolean update(@Nullable T updater) {
        Log2.verbose(TAG, "update()");
        synchronized (LOCK) {
            if (updater != null) {
                // The message from internalUpdate replaces the whole tracker held by the shared
                // file object.
                mKpiPostProcessingTrackerFile.setPostProcessingTracker(internalUpdate(updater));
            }
            // The callback runs while LOCK is held, so any update from another thread waits until
            // the callback returns.
            mCallback.onPostProcessStepCompleted(mKpiPostProcessingTrackerFile, mConfiguration, this);
        }
        return true;
    }

    /**
     * Post-processor implementer should implement this method. {@link IncludedOptionsUiModel}
     * should be constructed for the next step.
     *
     * @param updater result from previous step
     * @return {@link IncludedOptionsUiModel} for next step
     */
    @NonNull
    protected abstract IncludedOptionsUiModel internalUpdate(@NonNull T updater);

}
