/*
 * Base job that forwards progress values to one replaceable listener set through setCallback;
 * onProgress hands its values on to notifyProgress, and onCancel does nothing unless overridden.
 */
package app.task;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractJob extends Task implements Job, ProgressListener {
    private static final Logger logger = LoggerFactory.getLogger(AbstractJob.class);
    protected ProgressListener callback = null;

    public AbstractJob(String name) {
        super(name);
    }

    @Override // app.task.ProgressListener
    public void onProgress(Object... progress) {
        notifyProgress((Integer[])progress);
    }

    @Override // app.task.CallbackAware
    public void setCallback(ProgressListener progressCallback) {
        this.callback = progressCallback;
    }

    @Override // app.task.Cancellable
    public void onCancel() {
    }

    /**
     * Reads the field once into a local, so a concurrent setCallback(null) between the check and
     * the call cannot cause a NullPointerException; any exception the listener throws is
     * swallowed.
     */
    public void notifyProgress(Integer... progress) {
        try {
            ProgressListener callback = this.callback;
            if (callback != null) {
                callback.onProgress(progress);
            }
        } catch (Exception e) {
        }
    }
}
