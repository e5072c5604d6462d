/*
 * Adapts LogSender's log upload to the TaskExecutor contract. executeTask starts the upload
 * through a LogSender built once in the constructor, keeps the resulting Future and reports back
 * to the TaskListener. stop cancels that Future.
 */
package app.monitor;

import android.os.Looper;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import logging.Log2;

import java.io.File;
import java.util.concurrent.Future;

public class LogTaskRunner implements TaskExecutor {

    private Future task;
    private final LogSender worker;

    public LogTaskRunner(ExtendedThreadPoolExecutor taskExecutor, TraceUploader counters, File file, Looper looper) {
        worker = new LogSender(taskExecutor, counters, file, looper);
    }

    /**
     * Executes the logs upload.
     */
    @Override
    public void executeTask(final TaskListener listener) {
        Log2.verbose("ACME-EQ-LOG", "executeTask()");
        // All three outcomes (detail, error or success) report to the listener in the same way
        // through onInit, so the listener learns that the task ended but not how. The Future is
        // overwritten on each call, so stop only reaches the latest upload.
        task = worker.sendLogs(new OperationCallback() {
            @Override
            public void onDetail(CodedWrappedException cause) {
                listener.onInit(LogTaskRunner.this);
            }

            @Override
            public void onError(CodedException error) {
                listener.onInit(LogTaskRunner.this);
            }

            @Override
            public void onSuccess() {
                listener.onInit(LogTaskRunner.this);
            }
        });
    }

    /**
     * Cancels the running upload, if any
     */
    @Override
    public void stop() {
        // Does nothing before the first executeTask. cancel(true) allows a running upload to be
        // interrupted.
        if (task != null) {
            task.cancel(true);
        }
    }
}
