/*
 * Computes the mScore part of a KPI held in a post-processing tracker file and stores the new
 * Mscore back into that tracker. The task loads a probe configuration from the tracker's mscore
 * configString and builds a ShooterKpiExecutor from it. It then picks one of two paths from
 * shooterMode. With a non-null, non-zero mode, the executor receives the whole KPI and its
 * returned mscore replaces the stored one. With a null or zero mode, a KpiRecord is built within
 * the configured timeout and only its shooter part is converted and written back. internalUpdate
 * rebuilds the tracker with the new Mscore in its kpi. When the tracker has no mscore, nothing is
 * written, but a result is still returned.
 */
package com.v3d.equalcore.internal.kpi.postprocessing.scoring;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingTrackerFile;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessor;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorCallback;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorResult;
import com.v3d.equalcore.internal.kpi.proto.adapter.kpiparts.ShooterPartPojoAdapter;

import fr.v3d.model.proto.Kpi;
import fr.v3d.model.proto.Mscore;
import fr.v3d.model.proto.Shooter;

import java.util.concurrent.Callable;

import environment.ShooterEnvironment;

import logging.Log2;

import app.privacy.AnonymousFilter;

import tracker.IncludedOptionsUiModel;
import tracker.MscoreConfiguration;

import app.monitor.ProbeConfig;
import vallelix.ProbeConfigReader;
import vallelix.ProbeRunner;
import app.monitor.ShooterKpiBuilder2;
import vallelix.ShooterKpiExecutor;
import vallelix.KpiPartFactory;
import app.monitor.KpiRecord;
import app.monitor.KpiStepFactory;

/**
 * Post processor computing the MScore KPI asynchronously
 */
class ScoringPostProcessor extends KpiPostProcessor<MSCoreKpiPostProcessorConfiguration, Mscore> {
    private String TAG = "V3D-KPI-POSTPROCESSING";
    @Nullable
    private KpiPostProcessingFileUtils mKpiPostProcessingFileUtils;
    /**
     * Passed to ShooterKpiBuilder2 on the record path, and may be null.
     */
    @Nullable
    private AnonymousFilter mKpiAnonymousFilter;


    /**
     * Constructor
     *
     * @param callback The {@link KpiPostProcessorCallback} notified of the post processing result
     */
    private ScoringPostProcessor(@NonNull KpiPostProcessingTrackerFile kpiPostProcessingTrackerFile,
                                 @NonNull MSCoreKpiPostProcessorConfiguration mscoreConfiguration,
                                 @NonNull KpiPostProcessorCallback callback) {
        super(kpiPostProcessingTrackerFile, mscoreConfiguration, callback);
    }

    /**
     * Delegates to the private constructor and then stores the optional helpers.
     * MSCoreKpiPostProcessorConfiguration.getPostProcessor passes null for the file utils.
     */
    ScoringPostProcessor(@NonNull KpiPostProcessingTrackerFile kpiPostProcessingTrackerFile,
                         @NonNull MSCoreKpiPostProcessorConfiguration mscoreConfiguration,
                         @NonNull KpiPostProcessorCallback callback,
                         @Nullable KpiPostProcessingFileUtils kpiPostProcessingFileUtils,
                         @Nullable AnonymousFilter kpiAnonymousFilter) {
        this(kpiPostProcessingTrackerFile, mscoreConfiguration, callback);
        mKpiPostProcessingFileUtils = kpiPostProcessingFileUtils;
        mKpiAnonymousFilter = kpiAnonymousFilter;
    }

    @Override
    protected Callable<KpiPostProcessorResult> getCallable() {
        return new ScoringPostProcessorTask();
    }

    /**
     * This is the ScoringPostProcessorTask inner class sending the callable of post processing.
     * Will implement the update result callback for the ScoringPostProcessor inner class.
     */
    class ScoringPostProcessorTask implements Callable<KpiPostProcessorResult> {

        /**
         * The tracker's mscore configuration and its configString and gpsEnabled wrappers are
         * dereferenced without null checks, so a tracker without them fails here with an
         * exception.
         */
        @SuppressWarnings("ConstantConditions")
        @Override
        public KpiPostProcessorResult call() throws Exception {
            Thread.currentThread().setName("Scoring_post_processor_thread_" + Thread.currentThread().getId());
            Log2.verbose(TAG, "Scoring task will execute");
            // Execution parameters come from the tracker's own MscoreConfiguration, while the
            // timeout on the record path comes from mConfiguration.
            MscoreConfiguration mscoreTrackerConfiguration = mKpiPostProcessingTrackerFile.getPostProcessingTracker().mscore;
            Log2.verbose(TAG, "Scoring task configuration : " + printMScoreConfiguration(mscoreTrackerConfiguration));
            // load probes configuration
            ProbeConfig probeConfig = new ProbeConfigReader().read(mscoreTrackerConfiguration.configString.value);
            ProbeRunner probeRunner = new ProbeRunner(probeConfig);
            ShooterKpiExecutor shooterKpiExecutor = new ShooterKpiExecutor(probeRunner, probeConfig);
            // A non-null mscoreKpi below implies this kpi is non-null, which internalUpdate relies
            // on when it rebuilds tracker.kpi.
            Kpi postProcessingTrackerKpi = mKpiPostProcessingTrackerFile.getPostProcessingTracker().kpi;
            Mscore mscoreKpi = null;
            if (postProcessingTrackerKpi != null) {
                mscoreKpi = postProcessingTrackerKpi.mscore;
            }
            if (mscoreKpi != null) {
                // Either a null or a zero shooterMode selects the record path in the else branch.
                if (mscoreTrackerConfiguration.shooterMode != null && mscoreTrackerConfiguration.shooterMode != 0) {
                    try {
                        Kpi updatedKpi = shooterKpiExecutor.execute(mscoreTrackerConfiguration, postProcessingTrackerKpi);
                        if (updatedKpi != null) {
                            update(updatedKpi.mscore);
                        } else {
                            // If the executor returns no KPI, the original mscore is written back
                            // unchanged, so the tracker still goes through update.
                            update(postProcessingTrackerKpi.mscore);
                        }
                    } catch (Exception e) {
                        Log2.warning("MSCORE_NDK_JNI", "Exception caught when trying to update mSCore test result : " + e);
                        // Wrapping keeps the failure propagating out of call rather than returning
                        // a result, after logging it under the JNI tag.
                        throw new RuntimeException(e);
                    }
                } else {
                    // Runs the measurement bounded by the configuration timeout, which is
                    // DEFAULT_TIMEOUT_IN_MS (10000 ms) when timeoutMs is absent. GPS inclusion and
                    // anonymisation are handled by the KPI builder.
                    KpiRecord kpiRecord = shooterKpiExecutor.executeRecord(
                            mConfiguration.getTimeOutMillis(),
                            new ShooterEnvironment(),
                            new ShooterKpiBuilder2(probeConfig, mKpiAnonymousFilter, mscoreTrackerConfiguration.gpsEnabled.value),
                            new KpiStepFactory(),
                            mscoreTrackerConfiguration.url, mscoreTrackerConfiguration,
                            mscoreKpi, new KpiPartFactory());
                    Shooter updatedShooter = new ShooterPartPojoAdapter().generateProtocolBufferFromKpi(kpiRecord.getShooterKpi());
                    // Only the shooter field is replaced, and all other Mscore fields are copied
                    // from the stored mscore.
                    update(mscoreKpi.newBuilder().shooter(updatedShooter).build());
                }
            } else {
                Log2.verbose(TAG, "Failed to get mscore kpi from Post processing tracker file");
            }
            Log2.verbose(TAG, "Updated MScore kpi : " + postProcessingTrackerKpi);
            // Returned on every path that does not throw, including when no mscore was found.
            return new KpiPostProcessorResult(mKpiPostProcessingTrackerFile, ScoringPostProcessor.this, mConfiguration);
        }
    }

    @NonNull
    @Override
    protected IncludedOptionsUiModel internalUpdate(@NonNull Mscore kpi) {
        Log2.verbose(TAG, "updateInternal() with mscore infos : " + kpi);
        // Get the post processing tracker
        IncludedOptionsUiModel postProcessingTracker = mKpiPostProcessingTrackerFile.getPostProcessingTracker();
        // Update post processing tracker with mscore kpi
        IncludedOptionsUiModel updatedPostProcessingTracker = postProcessingTracker.newBuilder().kpi(postProcessingTracker.kpi.newBuilder().mscore(kpi).build()).build();
        Log2.verbose(TAG, "Will return post processing tracker :" + updatedPostProcessingTracker);
        return updatedPostProcessingTracker;
    }
}
