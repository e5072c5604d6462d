package com.v3d.equalcore.internal.kpi.postprocessing.task;

import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessingFileUtils;
import com.v3d.equalcore.internal.kpi.postprocessing.KpiPostProcessorEngine;

import app.monitor.TaskExecutor;
import app.monitor.TaskListener;

/**
 * The scheduled post-processing: the engine runs the trackers waiting in the post-processing
 * folder, and the listener is told when it is done.
 */
public class KpiPostProcessingTask implements TaskExecutor {

    private final KpiPostProcessingFileUtils mFileUtils;
    private final KpiPostProcessorEngine mEngine;

    public KpiPostProcessingTask(KpiPostProcessingFileUtils fileUtils, KpiPostProcessorEngine engine) {
        mFileUtils = fileUtils;
        mEngine = engine;
    }

    @Override
    public void executeTask(final TaskListener taskListener) {
        mEngine.postProcess(mFileUtils.getPostProcessingTrackerFile(), new Runnable() {
            @Override
            public void run() {
                taskListener.onInit(KpiPostProcessingTask.this);
            }
        });
    }

    /**
     * A run already handed to the engine goes to its end.
     */
    @Override
    public void stop() {
    }
}
