package com.v3d.equalcore.internal.kpi.postprocessing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fr.v3d.model.proto.Kpi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.monitor.ExtendedThreadPoolExecutor;
import app.monitor.ManagerRegistry;
import app.privacy.AnonymousFilter;

import logging.Log2;

import tracker.IncludedOptionsUiModel;

/**
 * Post-processes the KPIs that a test or the spooler kept for later (the mSCORE computation, the
 * reverse geocoding): saveFollowUp writes a KPI's tracker to its file, and postProcess runs, for
 * each tracker, the post-processors its configurations still call for, writing each step's result
 * back to the tracker's file. A step that fails counts a try; once a configuration's tries are
 * spent, it marks the KPI so (updateKpi) and runs no more.
 */
public class KpiPostProcessorEngine implements KpiPostProcessorCallback {

    private static final String TAG = "V3D-KPI-POSTPROCESSING";

    @NonNull
    private final ExtendedThreadPoolExecutor mExecutor;
    @NonNull
    private final Context mContext;
    @Nullable
    private final AnonymousFilter mAnonymousFilter;

    /**
     * The manager registry its creators hand it is not read: nothing in the agent tells what the
     * engine asks of it.
     */
    public KpiPostProcessorEngine(@NonNull ExtendedThreadPoolExecutor executor, @NonNull Context context,
                                  @Nullable AnonymousFilter anonymousFilter, ManagerRegistry registry) {
        mExecutor = executor;
        mContext = context;
        mAnonymousFilter = anonymousFilter;
    }

    /**
     * Keeps the KPI's tracker for post-processing: it is written to its file.
     */
    public void saveFollowUp(@NonNull KpiPostProcessingTrackerFile trackerFile) {
        Log2.verbose(TAG, "saveFollowUp(" + trackerFile + ")");
        save(trackerFile);
    }

    /**
     * Runs the post-processing of the given trackers on the engine's executor, one after the
     * other, then onDone.
     */
    public void postProcess(@NonNull final List<KpiPostProcessingTrackerFile> trackerFiles, @NonNull final Runnable onDone) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (KpiPostProcessingTrackerFile trackerFile : trackerFiles) {
                    postProcess(trackerFile);
                }
                onDone.run();
            }
        });
    }

    private void postProcess(KpiPostProcessingTrackerFile trackerFile) {
        for (KpiPostProcessorConfiguration<?, ? extends KpiPostProcessor<?, ?>> configuration : trackerFile.getKpiPostProcessorConfigurations()) {
            Kpi kpi = trackerFile.getPostProcessingTracker().kpi;
            if (kpi == null || !configuration.shouldRun(kpi)) {
                continue;
            }
            try {
                configuration.getPostProcessor(mContext, trackerFile, this, mAnonymousFilter).getCallable().call();
            } catch (Exception e) {
                Log2.warning(TAG, "Post-processing failed (" + configuration + "): " + e);
                trackerFile.incrementRetry(configuration);
                if (configuration.hasExceededMaxRetries()) {
                    configuration.updateKpi(trackerFile, null);
                }
                save(trackerFile);
            }
        }
    }

    /**
     * Each completed step's tracker is written back to its file.
     */
    @Override
    public void onPostProcessStepCompleted(KpiPostProcessingTrackerFile trackerFile,
                                           KpiPostProcessorConfiguration<?, ?> configuration,
                                           KpiPostProcessor<?, ?> postProcessor) {
        save(trackerFile);
    }

    private void save(KpiPostProcessingTrackerFile trackerFile) {
        try (FileOutputStream os = new FileOutputStream(trackerFile.getFile())) {
            IncludedOptionsUiModel.ADAPTER.encode(os, trackerFile.getPostProcessingTracker());
        } catch (IOException e) {
            Log2.warning(TAG, "Can't write " + trackerFile.getFile() + ": " + e.getMessage());
        }
    }
}
