/*
 * A handler on a given looper that serves trigger actions for app volume. For each action it
 * obtains a remote service, builds an executable for the action code and runs it. It then
 * partitions the result in two and passes the second group through a chain of processors. Both
 * groups go to the CollectCallback. A batched executable is flushed when the callback accepts the
 * data. Action handling is serialised by a static lock shared by every instance, and updateSync
 * blocks its caller until the action's completion runs.
 */
package volume;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import app.monitor.AppVolumeStore;
import app.monitor.EventPartitioner;
import app.monitor.Executable;
import app.monitor.ExecutableFactory;
import app.monitor.ListTransformer;
import app.monitor.ProcessorListBuilder;
import app.monitor.RemoteService;
import app.monitor.RemoteServiceProvider;
import app.monitor.ScreenStateProvider;
import app.volume.batch.BatchExecutable;
import logging.Log2;
import trigger.TriggerData;
import trigger.TriggerListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * This class provider an handler to collect application volume information
 */
class ActionHandler extends vallelix.ActionHandler {

    /**
     * Holds the gpsEnable constructor flag and passes it to the processor builder.
     */
    private final boolean deviceFlag;
    /**
     * Static, so handleAction runs one at a time across every ActionHandler in the process, not
     * just one per looper.
     */
    private static final Object lock = new Object();
    private final CollectCallback callback;
    private final EventPartitioner combiner;
    private final RemoteServiceProvider parserProvider;
    private final ExecutableFactory parserFactory;
    private final Context context;
    private final ProcessorListBuilder merger;
    private final AppVolumeStore storage;

    ActionHandler(Looper myLooper, Context context, AppVolumeStore store, boolean gpsEnable, CollectCallback callback) {
        super(myLooper);
        this.context = context;
        this.parserFactory = new ExecutableFactory();
        this.parserProvider = new RemoteServiceProvider(context);
        this.merger = new ProcessorListBuilder();
        this.deviceFlag = gpsEnable;
        this.callback = callback;
        this.storage = store;
        combiner = new EventPartitioner();
    }

    /**
     * Synchronous mechanism to trigger the update
     * @param data data to process
     */
    void updateSync(final TriggerData data) {

        Log2.debug("V3D-APP-STATS", "update value sync");

        // This local latch hides the static lock field; it opens when the completion action passed
        // to submit calls countDown.
        CountDownLatch lock = new CountDownLatch(1);
        submit(data, lock::countDown);

        try {
            // await has no timeout, so the caller waits for as long as the completion action takes
            // to run.
            lock.await();
        } catch (InterruptedException e) {
            // On interrupt the flag is restored and the method returns without waiting for the
            // action to finish.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    protected void handleAction(int action, final TriggerData last, final TriggerData newTriggerData, final TriggerListener.Action callback) {
        synchronized (lock) {

            Log2.verbose("V3D-APP-STATS", "perform a new action " + action + " with params " + last + " / " + newTriggerData );

            RemoteService parser = parserProvider.get();
            if (parser != null) {
                // The action code picks the executable, which also gets the SIM subscription id,
                // subscriber id and coverage state; newTriggerData must be non-null because it is
                // dereferenced here.
                Executable executionResult = parserFactory.create(action, context, parser, storage, newTriggerData.getSimIdentifier().getSubscriptionId(), newTriggerData.getSubscriberId(), newTriggerData.getCoverageState());
                if (executionResult != null) {
                    try {
                        // A result that is not an ArrayList throws ClassCastException, which the
                        // catch below reports through onError.
                        ArrayList data = (ArrayList) executionResult.execute();
                        // The chain depends on the previous and new trigger data, the current
                        // screen state, the parser version and the device flag.
                        List<ListTransformer> processors = merger.buildProcessors(last, newTriggerData, ScreenStateProvider.isScreenOn(this.context), parser.getVersion(), deviceFlag);
                        final Pair results = combiner.partitionEvents(data);

                        // Only the second partition is transformed; each processor takes the
                        // previous one's output in order, so with processors A and B the result is
                        // B(A(second)).
                        ArrayList bucketListTransform = (ArrayList) results.second;
                        for (ListTransformer i : processors) {
                            bucketListTransform = i.transform(bucketListTransform);
                        }

                        final ArrayList buckets = bucketListTransform;
                        // The callback gets one list: the untouched first partition followed by
                        // the transformed items.
                        boolean success = this.callback.onNewDataCollected(new ArrayList() {{
                            addAll((Collection) results.first);
                            addAll(buckets);
                        }});

                        // The flush happens only when the callback reports success and the
                        // executable is batched; on failure the batch is left in place.
                        if (success && executionResult instanceof BatchExecutable) {
                            ((BatchExecutable) executionResult).flush();
                        }


                    } catch (Exception e) {
                        this.callback.onError(e, e.getMessage());
                    }
                } else {
                    this.callback.onError(null, "No action found to perform");
                }
            } else {
                this.callback.onError(null, "No parser available for this device");
            }

            // Here callback is the trigger parameter, not the CollectCallback field. It runs after
            // every outcome, errors included, and still inside the lock; this is what releases
            // updateSync.
            if (callback != null) {
                callback.perform();
            }
        }
    }
}
