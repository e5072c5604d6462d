/*
 * Runs one KPI upload through an Uploader and tells the TaskListener when it has settled.
 * executeTask keeps the returned Future so stop can cancel it with interruption, and each of the
 * four outcomes (no data, wrapped failure, plain failure, success) ends in the same onInit call
 * with this task.
 */
package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;

import java.util.concurrent.Future;

public class AsyncKpiTask
implements TaskExecutor {
    private final Uploader scheduler;
    private Future pending;

    public AsyncKpiTask(Uploader scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void executeTask(final TaskListener callback) {
        this.pending = this.scheduler.upload(new KpiSendListener(){

            @Override
            public void onNoDataToSend() {
                callback.onInit(AsyncKpiTask.this);
            }

            @Override
            public void onWrappedFailure(CodedWrappedException error) {
                callback.onInit(AsyncKpiTask.this);
            }

            @Override
            public void onFailure(CodedException error) {
                callback.onInit(AsyncKpiTask.this);
            }

            @Override
            public void onSuccess() {
                callback.onInit(AsyncKpiTask.this);
            }
        });
    }

    @Override
    public void stop() {
        // Calling stop before executeTask has run does nothing, because no Future has been stored
        // yet.
        if (this.pending == null) return;
        this.pending.cancel(true);
    }

}
