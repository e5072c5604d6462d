/*
 * Bundles, for one finished post-processing task, the tracker file it worked on, the
 * post-processor and its configuration; the shown code only builds it and prints it.
 */
package com.v3d.equalcore.internal.kpi.postprocessing;

/**
 * What a post-processor's task ends with: the tracker it worked on, itself and its configuration.
 */
public class KpiPostProcessorResult {

    private final KpiPostProcessingTrackerFile mTrackerFile;
    private final KpiPostProcessor<?, ?> mPostProcessor;
    private final KpiPostProcessorConfiguration<?, ?> mConfiguration;

    public KpiPostProcessorResult(KpiPostProcessingTrackerFile trackerFile, KpiPostProcessor<?, ?> postProcessor,
                                  KpiPostProcessorConfiguration<?, ?> configuration) {
        mTrackerFile = trackerFile;
        mPostProcessor = postProcessor;
        mConfiguration = configuration;
    }

    /**
     * Prints the three members through their own toString, so a null member appears as "null".
     */
    @Override
    public String toString() {
        return "KpiPostProcessorResult{" + mTrackerFile + ", " + mPostProcessor + ", " + mConfiguration + '}';
    }
}
