/*
 * Runs a local server on its own cancelable thread while the network task configuration is
 * enabled, and restarts it when it exits. doStart creates and starts the thread only if no thread
 * is alive. The server reports its exit through a callback into onServerExited, which drops the
 * thread and calls doStart again. doStop sets a volatile stopped flag that blocks those restarts.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;

import lifecycle.StopReason;
import app.privacy.AnonymousFilter;
import logging.Log2;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalServerManager extends BaseManager implements KernelManager, ServerCallback {
    private final ManagerRegistry connectionFactory;
    private final List listeners;
    private final Looper looper;
    private final AnonymousFilter restrictions;
    private CancelableThread serverThread;
    private final KpiProviderService storage;
    /**
     * Counts server exits over the whole life of this object. Nothing here resets it, so at most
     * five restarts happen in total.
     */
    private final AtomicInteger restartCount = new AtomicInteger(0);
    /**
     * Volatile because doStop writes it and onServerExited reads it from the server's exit
     * callback.
     */
    private volatile boolean stopped;

    private void onServerExited() {
        int restarts = this.restartCount.incrementAndGet();
        CancelableThread cancelableThread = this.serverThread;
        if (cancelableThread != null) {
            cancelableThread.interrupt();
        }
        this.serverThread = null;
        // For example, the sixth exit makes restarts 6, so no further restart is attempted.
        if (restarts <= 5 && !this.stopped) {
            doStart();
        }
    }

    public LocalServerManager(Context context, NetworkTaskConfig networkTaskConfig, ManagerRegistry managerRegistry, KpiProviderService kpiProviderHost2, AnonymousFilter anonymousFilter, List list, Looper looper) {
        super(context, networkTaskConfig);
        this.connectionFactory = managerRegistry;
        this.storage = kpiProviderHost2;
        this.restrictions = anonymousFilter;
        this.listeners = list;
        this.looper = looper;
    }

    @Override
    public void stop() {
        doStop(StopReason.DQA_STOPPED_OR_KILLED);
    }

    @Override
    protected void doStart() {
        if (((NetworkTaskConfig) getConfig2()).isEnabled()) {
            CancelableThread cancelableThread = this.serverThread;
            if (cancelableThread == null || !cancelableThread.isAlive()) {
                try {
                    // If building the server throws, the exception is only logged. serverThread
                    // keeps its earlier value and no retry is scheduled.
                    this.serverThread = new CancelableThread(new AniteServer(getContext(), (NetworkTaskConfig) getConfig2(), this.connectionFactory, this.storage, this.restrictions, this.listeners, this.looper, () -> onServerExited()));
                    if (!this.serverThread.isAlive()) {
                        this.serverThread.start();
                    }
                } catch (Exception e) {
                    Log2.error("EQ-MANAGER", "Failed to init local server : " + e);
                }
            }
        }
    }

    @Override
    protected void doStop(StopReason stopReason) {
        // This only interrupts and marks the manager stopped. The reference is kept, and doStart
        // checks isAlive to decide when a replacement is needed.
        this.stopped = true;
        CancelableThread cancelableThread = this.serverThread;
        if (cancelableThread != null) {
            cancelableThread.interrupt();
        }
        Log2.info("EQ-MANAGER", "Service stopped");
    }

    @Override
    public String getName() {
        return "ANITE CLIENT";
    }
}
