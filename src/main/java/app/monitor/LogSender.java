/*
 * Starts a log upload on a thread pool and turns its outcome into OperationCallback calls.
 * sendLogs checks, in order, that the pool is idle, that a log directory exists and that an
 * uploader endpoint is set. If any check fails, it returns null without starting anything.
 * Otherwise it builds a LogUploader whose alarm callbacks report cancellation, success and error,
 * and submits it with an extra handler for executor failures.
 */
package app.monitor;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.Future;

import app.exception.CodedException;
import app.exception.CodedWrappedException;
import logging.Log2;

/**
 * Runs log sending operation (off the main thread).
 */
public class LogSender {
    private final ExtendedThreadPoolExecutor executor;
    private final TraceUploader traceEndpoint;
    private final File logDir;
    private final Looper looper;

    public LogSender(ExtendedThreadPoolExecutor executor, TraceUploader traceEndpoint, File logDir, Looper looper) {
        this.executor = executor;
        this.traceEndpoint = traceEndpoint;
        this.logDir = logDir;
        this.looper = looper;
    }

    /**
     * Wraps the failure with code -1 and reports it through onDetail; a null callback is ignored.
     */
    private static void notifyFailure(OperationCallback callback, Exception exception) {
        if (callback != null) {
            callback.onDetail(new CodedWrappedException(-1, exception));
        }
    }

    public Future sendLogs(final OperationCallback callback) {
        Log2.verbose("V3D-EQ-LOG", "runTask() :: send logs");

        // The pool counts as busy when a thread is active and more tasks have been submitted than
        // completed; the caller then gets code 6002 and null.
        if (executor.getActiveCount() > 0 && (executor.getTaskCount() - executor.getCompletedTaskCount()) > 0) {
            if (callback != null) {
                callback.onDetail(new CodedWrappedException(6002, "An update already running"));
            }
            return null;
        }

        if (logDir == null) {
            if (callback != null) {
                Log2.info("V3D-EQ-LOG", "can't send the logs (Failed to get External Files Dir)");
                callback.onDetail(new CodedWrappedException(10002, "Failed to get External Files Dir"));
            }
            return null;
        }

        if (traceEndpoint != null) {
            // Cancellation becomes onError with code 6000, scheduling counts as success, and
            // uploader errors pass through to onDetail unchanged.
            LogUploader uploader = new LogUploader(new AlarmCallback() {
                @Override
                public void onAlarmFired() {
                    Log2.debug("V3D-EQ-LOG", "receiveLogCancelled()");

                    if (callback != null) {
                        callback.onError(new CodedException(6000, "Process has been cancelled"));
                    }
                }

                @Override
                public void onAlarmScheduled(long delay) {
                    Log2.debug("V3D-EQ-LOG", "receiveLogSent(" + delay + ")");

                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onAlarmError(CodedWrappedException exception) {
                    Log2.debug("V3D-EQ-LOG", "receiveLogError(" + exception + ")");

                    if (callback != null) {
                        callback.onDetail(exception);
                    }
                }
            }, traceEndpoint, logDir, looper);

            // Failures raised through the executor's error callback reach the caller as code -1.
            // The returned Future lets the caller wait on the upload or cancel it.
            return executor.submitWithErrorCallback(uploader, exception -> {
                LogSender.notifyFailure(callback, exception);
            });
        } else {
            Log2.debug("V3D-EQ-LOG", "TraceEndpoint is null can't be send logs");
            return null;
        }
    }

}
