/*
 * Base class for managers that, once started with an enabled config, wait 3 seconds and then run
 * onScheduledRun on the thread of a given Looper. doStart schedules a one-shot task on a private
 * single-thread scheduler; that task posts message 1 to a TbmHandler bound to the looper, which
 * calls onScheduledRun. doStop cancels the pending delay, tells the provider service that
 * providers changed, then calls onStopped. Subclasses supply these hooks and getName.
 */
package app.monitor;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lifecycle.StopReason;
import logging.Log2;

public abstract class TbmProvider extends BaseManager implements CallSessionListener, Refreshable
{
    // Thread handling ticks
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    protected final ExtendedThreadPoolExecutor threadPool;
    protected final Looper looper;
    protected final KpiProviderService manager;
    protected final KpiCollector collector;
    protected SimCardManager listener;
    private final TbmHandler handler;
    /**
     * Handle of the delayed post set by doStart; it stays null until doStart runs with the config
     * enabled.
     */
    private ScheduledFuture pendingFuture;

    public TbmProvider(Context context, Matchable config, KpiProviderService manager, SimCardManager listener,
            Looper looper, ExtendedThreadPoolExecutor threadPool)
    {
        super(context, config);
        this.manager = manager;
        this.listener = listener;
        this.looper = looper;
        this.handler = new TbmHandler(this, looper);
        this.threadPool = threadPool;
        this.collector = KpiCollector.getInstance();
    }

    @Override
    public void doStart()
    {
        // A disabled config schedules nothing, so onScheduledRun does not run for this start.
        if (getConfig2().isEnabled()) {
            // Start working (asynchronously)
            this.pendingFuture = this.executor.schedule(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        TbmProvider.this.handler.sendEmptyMessage(1);
                    }
                },
                3000L,
                TimeUnit.MILLISECONDS
            );
        }
    }

    @Override
    public void doStop(StopReason reason)
    {
        Log2.info("V3D-EQ-MANAGER", "stop TBM provider for service : " + getName());
        Future pendingFuture = this.pendingFuture;
        // Cancelling only stops the delayed post; once message 1 has reached the handler,
        // onScheduledRun still runs.
        if (pendingFuture != null && !pendingFuture.isDone()) {
            this.pendingFuture.cancel(true);
        }
        this.manager.notifyProvidersChanged(this);
        onStopped(reason);
    }

    @Override
    public void refresh()
    {
        this.threadPool.shutdownNow();
    }

    protected abstract void onStopped(StopReason reason);

    /**
     * Runs on the handler once the start delay has elapsed.
     */
    protected abstract void onScheduledRun();

    @Override
    public abstract String getName();

    private static class TbmHandler extends HandlerBase<TbmProvider>
    {
        TbmHandler(TbmProvider provider, Looper looper)
        {
            super(provider, looper);
        }

        /**
         * The message's what value is not checked, so any message delivered to this handler
         * triggers onScheduledRun on the looper thread.
         */
        @Override
        protected void dispatchMessage(TbmProvider tbmProvider, Message message)
        {
            handleTick(tbmProvider, message);
        }

        protected void handleTick(TbmProvider provider, Message message)
        {
            provider.onScheduledRun();
        }
    }
}
