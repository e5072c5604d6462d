package com.v3d.equalcore.internal.kpi.postprocessing;

/**
 * Told by a post-processor each time one of its steps ended (KpiPostProcessor.update and stop),
 * with the tracker it updated.
 */
public interface KpiPostProcessorCallback {

    void onPostProcessStepCompleted(KpiPostProcessingTrackerFile trackerFile,
                                    KpiPostProcessorConfiguration<?, ?> configuration,
                                    KpiPostProcessor<?, ?> postProcessor);
}
