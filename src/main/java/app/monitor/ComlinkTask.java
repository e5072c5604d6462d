/*
 * Runs one comlink fetch as a scheduled task. executeTask starts the manager's fetch and keeps the
 * Future it returns. Each of the listener's four outcomes reports the task back through onInit.
 * stop cancels the pending fetch.
 */
package app.monitor;

import app.exception.CodedException;
import app.exception.CodedWrappedException;

import java.util.List;
import java.util.concurrent.Future;

/**
 * The scheduled fetch of the comlink messages: the manager asks the message server, with its
 * sending permission checked, and the task is done whatever the answer.
 */
public class ComlinkTask implements TaskExecutor {
    private final ComlinkMessageManager manager;
    private Future pending;

    public ComlinkTask(ComlinkMessageManager manager) {
        this.manager = manager;
    }

    @Override
    public void executeTask(final TaskListener callback) {
        // pending is only set once fetchMessages returns, so a stop called before then finds
        // nothing to cancel.
        this.pending = this.manager.fetchMessages(false, new ComlinkFetchListener() {
            @Override
            public void onSuccess(CodedWrappedException exception) {
                callback.onInit(ComlinkTask.this);
            }

            @Override
            public void onError(CodedException exception) {
                callback.onInit(ComlinkTask.this);
            }

            @Override
            public void onFinished() {
                callback.onInit(ComlinkTask.this);
            }

            @Override
            public void onListResult(List results) {
                callback.onInit(ComlinkTask.this);
            }
        });
    }

    @Override
    public void stop() {
        if (this.pending != null) {
            // Passing true also interrupts the fetch if it is already running.
            this.pending.cancel(true);
        }
    }
}
